/*
 * Lets the signed-in player edit their name and three social links, change their profile picture,
 * and change their password. onCreate reads the player record and current image from the launching
 * intent, fills the form through updateUi, and builds the bottom sheet that changeImage opens to
 * start a camera or gallery pick. onActivityResult decodes and resizes the chosen picture;
 * putFileToFirebase uploads it to Firebase Storage under a timestamped name; postImageToServer
 * then sends the download URL to the backend. showPersonalInfoDialog validates edits into
 * updateRequest for postInfoToServer, and showPasswordChangeDialog hands off to changePassword,
 * which re-authenticates through Firebase Auth first. The progress dialog in `dialog` is shown
 * before each image upload and info save and is closed by their callbacks.
 */
package com.ixnoro.chickendinner.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.databinding.ActivityEditProfileBinding;
import com.ixnoro.chickendinner.model.PlayerUpdate;
import com.ixnoro.chickendinner.operation.BasicValidation;
import com.ixnoro.chickendinner.operation.CustomTextViewBold;
import com.ixnoro.chickendinner.operation.ProjectUtils;
import com.ixnoro.chickendinner.response.CreateResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {

    /**
     * The activity itself, set in onCreate. The anonymous callbacks use it for toasts, progress
     * dialogs and the content resolver.
     */
    private Context context;
    private ActivityEditProfileBinding binding;
    /**
     * Shared by the image and info flows. Each flow replaces it with a new ProgressDialog, and the
     * callbacks dismiss whichever one is stored here at that moment.
     */
    private ProgressDialog dialog;
    private BottomSheet.Builder builder;
    /**
     * The file the camera app writes into. It is set when the camera option is chosen and kept
     * across recreation by onSaveInstanceState. After a capture, onActivityResult replaces it with
     * the Uri of the resized copy.
     */
    private Uri imageUri;
    /**
     * Used both as activity request codes and as the request codes passed to
     * hasPermissionInManifest. The camera path also uses PICK_FROM_GALLERY for its storage
     * permission check.
     */
    private final int PICK_FROM_CAMERA = 1;
    private final int PICK_FROM_GALLERY = 2;
    /**
     * Holds only the most recently started background thread; each upload or save overwrites it.
     */
    private Thread thread;
    /**
     * Root of Firebase Storage. Profile images are stored under playerImages/JPEG_<timestamp>.
     */
    private StorageReference reference;
    private Dialog dialog_changePersonalInfo;
    private EditText etName, etFb, etTw, etYT;
    private CustomTextViewBold tvSave, tvCancle;
    /**
     * The last profile the server accepted, first taken from the "player" intent extra. It
     * supplies the email for every request and prefills both the page and the info dialog.
     */
    PlayerUpdate playerUpdate;
    /**
     * The request filled by the personal info dialog. It starts with only the email, and its other
     * fields are set when Save passes validation.
     */
    private PlayerUpdate updateRequest;
    /**
     * The value "none" means there is no picture. Any other value is parsed as a Uri and loaded
     * with Glide.
     */
    String playerImg = "none";
    private Dialog dialog_changePassword;
    private EditText etOldPass, etNewPass, etConfPass;
    private CustomTextViewBold tvYesPas, tvNoPas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);


        context = this;
        // A camera shot taken while this screen was recreated is read back from the saved uri.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        // The launching intent must carry a PlayerUpdate under "player", and a string under
        // "playerImg". Without them, the getPlayerEmail call below and playerImg.equals in
        // updateUi would throw a NullPointerException.
        playerUpdate = (PlayerUpdate) getIntent().getSerializableExtra("player");
        playerImg = getIntent().getStringExtra("playerImg");


        // Only the email is copied here. Name and links are filled when the personal info dialog
        // is saved.
        updateRequest = new PlayerUpdate();
        updateRequest.setPlayerEmail(playerUpdate.getPlayerEmail());


        Log.e("image", playerImg);

        reference = FirebaseStorage.getInstance().getReference();


        updateUi();

        // The sheet's items come from menu_cards, and the listener switches on their ids. The
        // sheet is not shown here; changeImage shows it.
        builder = new BottomSheet.Builder(this).sheet(R.menu.menu_cards);
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case R.id.camera_cards:
                        // The camera path needs both camera and storage permission. If either
                        // check returns false, no intent is started and the user has to pick
                        // again.
                        boolean isHaveCameraPermission = ProjectUtils.hasPermissionInManifest(EditProfileActivity.this, PICK_FROM_CAMERA,
                                android.Manifest.permission.CAMERA);
                        boolean isHaveSdPermission = ProjectUtils.hasPermissionInManifest(EditProfileActivity.this, PICK_FROM_GALLERY,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (isHaveCameraPermission && isHaveSdPermission) {
                            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // Creates an empty target file for the camera. If creation fails, the
                            // IOException is only logged and the capture is still started.
                            File photo = ProjectUtils.getOutputMediaFile(PICK_FROM_CAMERA);
                            if (!photo.exists()) {
                                try {
                                    photo.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                imageUri = FileProvider.getUriForFile(context, getApplicationContext().getPackageName() + ".fileprovider", photo);
                            } else {
                                imageUri = Uri.fromFile(photo);
                            }
                            // With EXTRA_OUTPUT set, the camera writes the full image to imageUri
                            // instead of returning it in the result intent. That is why the camera
                            // result branch reads imageUri and ignores data.
                            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(i, PICK_FROM_CAMERA);
                        }
                        break;
                    case R.id.gallery_cards:
                        boolean isHaveGalleryStoragePermission = ProjectUtils.hasPermissionInManifest(EditProfileActivity.this, PICK_FROM_GALLERY,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (isHaveGalleryStoragePermission) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_GALLERY);
                        }
                        break;
                    case R.id.cancel_cards:
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                            }
                        });
                        break;
                }
            }
        });


    }

    /**
     * The camera app may run long enough for this activity to be destroyed. Saving the target Uri
     * lets onCreate restore it, so onActivityResult can still find the captured file.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Copies playerUpdate into the main form. A link stored as "none" leaves its field empty. A
     * Glide failure is only logged, and the default image stays.
     */
    private void updateUi() {

        binding.etName.setText(playerUpdate.getPlayerName());

        if (!playerUpdate.getPlayerFacebook().equals("none")) {

            binding.etFacebook.setText(playerUpdate.getPlayerFacebook());
        }

        if (!playerUpdate.getPlayerTwitter().equals("none")) {
            binding.etTwitter.setText(playerUpdate.getPlayerTwitter());

        }
        if (!playerUpdate.getPlayerYouTube().equals("none")) {
            binding.etYouTube.setText(playerUpdate.getPlayerYouTube());

        }

        if (!playerImg.equals("none")) {
            try {
                Glide.with(this).load(Uri.parse(playerImg)).into(binding.ivProfile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both pick results follow the same steps: open the image through the content resolver, decode
     * it, resize it, save the result through getImageUri, and upload it. The camera branch passes
     * 1200 to getResizedBitmap and the gallery branch passes 700.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Second-resolution timestamp that becomes part of the storage name. Two
                    // uploads in the same second get the same name.
                    final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    // Indeterminate and not cancelable (last argument false), so it stays on
                    // screen until a Firebase or server callback dismisses it.
                    dialog = ProgressDialog.show(context, "Uploading Image...", "Please Wait", true, false);
                    InputStream imageStream = null;
                    // If the file cannot be opened, the exception is only logged and imageStream
                    // stays null.
                    try {
                        imageStream = context.getContentResolver().openInputStream(
                                imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    try {
                        if (imageStream != null) {
                            imageStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap resized = ProjectUtils.getResizedBitmap(selectedImage, 1200);
                    // Replacing imageUri means the upload, and the preview later set in
                    // postImageToServer, both use the resized copy rather than the original
                    // capture.
                    imageUri = ProjectUtils.getImageUri(context, resized);
                    putFileToFirebase(imageUri, timeStamp);

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(context, "Canceled", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unknown Error Occured", Toast.LENGTH_SHORT).show();

                }
                break;
            case PICK_FROM_GALLERY:
                // A gallery result needs the intent because the picked Uri is carried in data. The
                // camera branch has no such check because it reads imageUri.
                if (resultCode == RESULT_OK && data != null) {
                    dialog = ProgressDialog.show(context, "Uploading Image...", "Please Wait", true, false);
                    Uri mImageUri = data.getData();
                    final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    InputStream imageStream = null;
                    try {
                        imageStream = context.getContentResolver().openInputStream(
                                mImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    try {
                        if (imageStream != null) {
                            imageStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap resized = ProjectUtils.getResizedBitmap(selectedImage, 700);
                    Uri tempUri = ProjectUtils.getImageUri(context, resized);
                    putFileToFirebase(tempUri, timeStamp);

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(context, "Canceled", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unknown Error Occured", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Runs in three stages: upload the file, fetch its download URL, then pass that URL to
     * postImageToServer. The Firebase Task listeners are added without an executor, so they run on
     * the main thread even though they are registered from the new thread. That is what lets them
     * touch dialog, toasts and views.
     */
    private void putFileToFirebase(final Uri uri, final String timeStamp) {

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                reference.child("playerImages/JPEG_" + timeStamp).putFile(uri)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // The download URL is requested from the same path the file was
                                // just written to.
                                reference.child("playerImages/JPEG_" + timeStamp).getDownloadUrl().addOnCompleteListener(new OnCompleteListener<Uri>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Uri> task) {
                                        if (task.isSuccessful()) {
                                            Uri downloadUrl = task.getResult();
                                            Log.e("Durl", downloadUrl.toString());
                                            // The local uri is passed along so the profile view
                                            // can show the new picture without downloading it
                                            // again.
                                            postImageToServer(uri, downloadUrl.toString());
                                        } else {
                                            // If no URL could be obtained, the uploaded object is
                                            // deleted so storage does not keep an image that the
                                            // profile never references.
                                            dialog.dismiss();
                                            Toast.makeText(context, "Unknown Error Occured. Please try again.", Toast.LENGTH_SHORT).show();
                                            reference.child("playerImages/JPEG_" + timeStamp).delete();
                                        }
                                    }
                                });
                            }
                        })

                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                // Only the message is shown. Nothing was stored, so there is
                                // nothing to delete.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Log.e("upload", exception.getMessage());
                                Toast.makeText(context, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        thread.start();
    }

    /**
     * Sends the player's email and the new download URL to the backend. Retrofit on Android
     * delivers enqueue callbacks on the main thread. When the HTTP status is not successful, the
     * progress dialog is dismissed and no message or image change follows.
     */
    private void postImageToServer(final Uri uri, String downloadUrl) {
        Call<CreateResponse> changeImageRequest = APIClient.getInstance().updatePlayerImage(playerUpdate.getPlayerEmail(), downloadUrl);
        changeImageRequest.enqueue(new Callback<CreateResponse>() {
            @Override
            public void onResponse(Call<CreateResponse> call, Response<CreateResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.isSuccessful()) {

                    // Shows the local resized copy that was uploaded, not the remote URL.
                    binding.ivProfile.setImageURI(uri);
                    Toast.makeText(context, "Image Changed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "Failed to update. Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void changeImage(View view) {
        builder.show();
    }

    /**
     * Builds a new dialog on every call, so the EditText and button fields always refer to the
     * latest dialog's views. requestWindowFeature has to come before setContentView, because
     * Android rejects window features once content has been added.
     */
    public void showPersonalInfoDialog(View view) {
        dialog_changePersonalInfo = new Dialog(this);
        Objects.requireNonNull(dialog_changePersonalInfo.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_changePersonalInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_changePersonalInfo.setContentView(R.layout.dailog_personal_info);
        etName = dialog_changePersonalInfo.findViewById(R.id.input_name);
        etFb = dialog_changePersonalInfo.findViewById(R.id.input_fb);
        etTw = dialog_changePersonalInfo.findViewById(R.id.input_twitter);
        etYT = dialog_changePersonalInfo.findViewById(R.id.input_ytUrl);
        tvSave = dialog_changePersonalInfo.findViewById(R.id.tvYes);
        tvCancle = dialog_changePersonalInfo.findViewById(R.id.tvNo);

        // Prefills from playerUpdate, the last saved profile. Values from a save that failed are
        // therefore not shown again.
        dialogViewUpdate(playerUpdate);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_changePersonalInfo.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is required. Each link is optional: an empty link is stored as "none",
                // and a non-empty link must contain its site's domain. The first invalid link sets
                // an error and returns before anything is sent. For example, with name "Ann",
                // Facebook "facebook.com/ann" and Twitter "abc", updateRequest gets the name and
                // the Facebook link, Twitter shows an error, and no request is made. The next save
                // overwrites every field again.
                if (!BasicValidation.isEmpty(etName.getText().toString())) {
                    updateRequest.setPlayerName(etName.getText().toString());
                    if (!BasicValidation.isEmpty(etFb.getText().toString())) {
                        if (etFb.getText().toString().contains("facebook.com")) {
                            updateRequest.setPlayerFacebook(etFb.getText().toString());
                        } else {
                            etFb.setError("Not a valid profile url");
                            return;
                        }
                    } else {
                        updateRequest.setPlayerFacebook("none");
                    }
                    if (!BasicValidation.isEmpty(etTw.getText().toString())) {
                        if (etTw.getText().toString().contains("twitter.com")) {
                            updateRequest.setPlayerTwitter(etTw.getText().toString());
                        } else {
                            etTw.setError("Not a valid profile url");
                            return;
                        }
                    } else {
                        updateRequest.setPlayerTwitter("none");
                    }
                    if (!BasicValidation.isEmpty(etYT.getText().toString())) {
                        if (etYT.getText().toString().contains("youtube.com")) {
                            updateRequest.setPlayerYouTube(etYT.getText().toString());
                        } else {
                            etYT.setError("Not a valid profile url");
                            return;
                        }
                    } else {
                        updateRequest.setPlayerYouTube("none");
                    }

                    // Dismissed by postInfoToServer's callbacks, whatever the outcome.
                    dialog = ProgressDialog.show(context, "Updating...", "Please Wait", true, false);

                    postInfoToServer(updateRequest);


                } else {
                    etName.setError("Can't be empty.");
                }
            }
        });

        dialog_changePersonalInfo.show();

    }

    /**
     * The parameter shadows the field of the same name. Links stored as "none" leave their inputs
     * empty.
     */
    private void dialogViewUpdate(PlayerUpdate playerUpdate) {

        etName.setText(playerUpdate.getPlayerName());
        if (!playerUpdate.getPlayerYouTube().equals("none")) {

            etYT.setText(playerUpdate.getPlayerYouTube());
        }
        if (!playerUpdate.getPlayerTwitter().equals("none")) {
            etTw.setText(playerUpdate.getPlayerTwitter());

        }
        if (!playerUpdate.getPlayerFacebook().equals("none")) {
            etFb.setText(playerUpdate.getPlayerFacebook());
        }
    }

    /**
     * On a successful response, the info dialog closes and each value is copied into the main
     * form, with "none" shown as an empty field. On an unsuccessful status or a network failure,
     * only a toast appears and the info dialog stays open so the user can retry.
     */
    private void postInfoToServer(final PlayerUpdate playerUpdates) {
        Log.e("player", playerUpdates.getPlayerEmail());
        Log.e("player", playerUpdates.getPlayerFacebook());
        Log.e("player", playerUpdates.getPlayerTwitter());
        Log.e("player", playerUpdates.getPlayerYouTube());
        Log.e("player", playerUpdates.getPlayerName());



        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The call is enqueued from a new thread, but Retrofit's Android callback executor
                // runs onResponse and onFailure on the main thread, so they can update views.
                Call<CreateResponse> changeInfo = APIClient.getInstance().updatePlayerInfo(playerUpdates);
                changeInfo.enqueue(new Callback<CreateResponse>() {
                    @Override
                    public void onResponse(Call<CreateResponse> call, Response<CreateResponse> response) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (response.isSuccessful()) {

                            dialog_changePersonalInfo.dismiss();

                            if (!playerUpdates.getPlayerYouTube().equals("none")) {

                                binding.etYouTube.setText(playerUpdates.getPlayerYouTube());
                            }else{
                                binding.etYouTube.setText("");
                            }

                            if (!playerUpdates.getPlayerTwitter().equals("none")) {
                                binding.etTwitter.setText(playerUpdates.getPlayerTwitter());

                            }else{
                                binding.etTwitter.setText("");
                            }
                            if (!playerUpdates.getPlayerFacebook().equals("none")) {
                                binding.etFacebook.setText(playerUpdates.getPlayerFacebook());
                            }else{
                                binding.etFacebook.setText("");
                            }

                            binding.etName.setText(playerUpdates.getPlayerName());

                            // playerUpdate keeps what the server confirmed. Later saves fill a new
                            // updateRequest, so a save that fails leaves playerUpdate as it is.
                            playerUpdate = playerUpdates;
                            updateRequest = new PlayerUpdate();
                            updateRequest.setPlayerEmail(playerUpdate.getPlayerEmail());

                            Toast.makeText(context, "Update Success.", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, "hoyni", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<CreateResponse> call, Throwable t) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        Toast.makeText(context, "Update Failed. Try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Builds a new password dialog on each call, like showPersonalInfoDialog.
     */
    public void showPasswordChangeDialog(View view) {
        dialog_changePassword = new Dialog(this);
        Objects.requireNonNull(dialog_changePassword.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_changePassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_changePassword.setContentView(R.layout.dailog_password);

        etOldPass = dialog_changePassword.findViewById(R.id.input_oldPassword);
        etNewPass = dialog_changePassword.findViewById(R.id.input_newPass);
        etConfPass = dialog_changePassword.findViewById(R.id.input_confirmPass);

        tvYesPas = dialog_changePassword.findViewById(R.id.tvYesPass);
        tvNoPas = dialog_changePassword.findViewById(R.id.tvNoPass);

        tvNoPas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_changePassword.dismiss();
            }
        });
        tvYesPas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so only the first empty field gets an error. A change
                // is attempted only when the new and confirm values are exactly equal, compared
                // case-sensitively.
                if (BasicValidation.isEmpty(etOldPass.getText().toString())) {
                    etOldPass.setError("Can't be empty");
                } else if (BasicValidation.isEmpty(etNewPass.getText().toString())) {
                    etNewPass.setError("Can't be empty");
                } else if (BasicValidation.isEmpty(etConfPass.getText().toString())) {
                    etConfPass.setError("Can't be empty");
                } else {
                    if (etNewPass.getText().toString().equals(etConfPass.getText().toString())) {
                        changePassword(etOldPass.getText().toString(), etNewPass.getText().toString());
                    } else {
                        etNewPass.setError("Password doesn't match");
                        etConfPass.setError("Password doesn't match");
                    }
                }
            }
        });
        dialog_changePassword.show();
    }

    /**
     * FirebaseAuth must have a signed-in user, because getCurrentUser is used without a null
     * check. The credential pairs the stored email with the old password the user typed.
     */
    private void changePassword(String oldPass, final String newPass) {

        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        AuthCredential credential = EmailAuthProvider.getCredential(playerUpdate.getPlayerEmail(), oldPass);

        // Re-authenticate with the old password before the password can be changed
        user.reauthenticate(credential)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // If re-authentication fails, the password dialog stays open and a toast
                        // says the old password did not match. If updatePassword runs, the dialog
                        // closes whether it succeeds or fails.
                        if (task.isSuccessful()) {
                            user.updatePassword(newPass).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        Toast.makeText(EditProfileActivity.this, "Password updated.", Toast.LENGTH_SHORT).show();
                                        dialog_changePassword.dismiss();
                                    } else {
                                        dialog_changePassword.dismiss();
                                        Toast.makeText(EditProfileActivity.this, "Failed to updated. Try again later.", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        } else {
                            Toast.makeText(context, "Password doesn't match.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
