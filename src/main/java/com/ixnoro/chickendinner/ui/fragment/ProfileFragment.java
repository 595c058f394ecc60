/*
 * Shows the signed-in player's profile and grid of uploaded screenshots, and uploads new ones.
 * onCreateView binds views through setUiAction, then, only when online and signed in to Firebase,
 * calls updateUi, which fetches the player and images and fills the header through update(). The
 * floating button opens a bottom sheet whose camera or gallery choice starts an activity for a
 * result. onActivityResult re-encodes the picked image and hands it to putFileToFirebase, which
 * stores it, fetches its download URL and calls postToServer. postToServer records it as "pending"
 * and reloads through updateUi. The images list is shared with the adapter, and imageUri survives
 * recreation through the saved state.
 */
package com.ixnoro.chickendinner.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.adapter.ImageAdapter;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.model.Image;
import com.ixnoro.chickendinner.model.PlayerUpdate;
import com.ixnoro.chickendinner.operation.BasicValidation;
import com.ixnoro.chickendinner.operation.ProjectUtils;
import com.ixnoro.chickendinner.operation.RecyclerTouchListener;
import com.ixnoro.chickendinner.response.CreateResponse;
import com.ixnoro.chickendinner.response.ImageResponse;
import com.ixnoro.chickendinner.response.UniquePlayerWithImage;
import com.ixnoro.chickendinner.ui.activity.EditProfileActivity;
import com.ixnoro.chickendinner.ui.activity.ImagePreviewActivity;
import com.ixnoro.chickendinner.ui.activity.LoginActivity;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

public class ProfileFragment extends Fragment {
    private Context context;
    View view;
    private RecyclerView recyclerView;
    private ProgressDialog dialog;
    private SlidingUpPanelLayout panelLayout;
    private ImageView ivLogin;
    private FloatingActionButton fab;
    private TextView tvTotalDinner;
    private FirebaseAuth auth;
    private Dialog rulesDialog;
    /**
     * Camera output target, set when the capture intent is built; onActivityResult reads the photo
     * back from here, so it is saved in onSaveInstanceState.
     */
    private Uri imageUri;
    /**
     * Last successful server response, null until one arrives; the listeners and update() read
     * only the first entry of its player details.
     */
    private UniquePlayerWithImage uniquePlayerWithImage;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvUploadDinner;
    private ImageAdapter adapter;
    private StorageReference reference;
    private TextView tvPlayerName;
    private TextView tvPlayerRank;
    private ImageView ivProfileImage;
    private CircleImageView ivBadge;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivYouTube;
    private ImageView ivUpdateProfile;
    private ImageView clickHere;
    private Thread thread;
    private BottomSheet.Builder builder;
    /**
     * Set from the Firebase user in onCreateView and sent with each upload and profile edit.
     */
    String email;
    /**
     * Stays "Unknown" until a response carries at least one player detail; sent with uploads and
     * passed to the edit screen.
     */
    String name = "Unknown";
    /**
     * The same list instance is given to ImageAdapter, so changing it and calling
     * notifyDataSetChanged updates the grid; updateUi appends to it, so callers clear it first.
     */
    private List<ImageResponse> images = new ArrayList<>();
    /**
     * Request codes for startActivityForResult, also passed to the permission check;
     * onActivityResult switches on them.
     */
    private final int PICK_FROM_CAMERA = 1;
    private final int PICK_FROM_GALLERY = 2;
    /**
     * Created only when online and signed in, the same condition under which the floating button
     * gets its listener, so the bottom sheet actions can call loadAd without a null check.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        // view must be assigned before setUiAction(), updateUi() and showLoginMessage(), because
        // all three look up children through it.
        view = inflater.inflate(R.layout.fragment_profile, parent, false);
        // A camera shot taken while this screen was recreated is read back from the saved uri.
        if (savedInstance != null) {
            imageUri = savedInstance.getParcelable("imageUri");
        }
        setUiAction();
        auth = FirebaseAuth.getInstance();
        //Check If Internet Connection is Available
        if (ProjectUtils.checkInternetConnection(context)) {

            //Check if user is logged in or not
            if (auth.getCurrentUser() != null) {
                updateUi();
                // Only a listener is set here; loading starts when a camera or gallery pick
                // begins, and the ad is shown after the server answers.
                mInterstitialAd = new InterstitialAd(context, getString(R.string.interstitial_placement_id));
                mInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }
                });
                // Kept in the field for the upload path; updateUi reads the address again for
                // itself.
                email = Objects.requireNonNull(auth.getCurrentUser()).getEmail();
                tvTotalDinner.setText("Tap to View Chicken Dinners.");

                //Configure RecyclerView
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                recyclerView.setHasFixedSize(true);
                adapter = new ImageAdapter(context, images);
                recyclerView.setAdapter(adapter);
                // Any tap opens the preview with the whole list; the tapped position is not passed
                // on.
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView,
                        new RecyclerTouchListener.ClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                Intent intent = new Intent(context, ImagePreviewActivity.class);
                                intent.putExtra("images", (Serializable) images);
                                startActivity(intent);
                            }

                            @Override
                            public void onLongClick(View view, int position) {

                            }
                        }));

                //Swipe Refresh Layout Method
                refreshLayout.setOnRefreshListener(() -> {
                    images.clear();
                    updateUi();
                });

                //Social Media IconsClick Listener
                ivFacebook.setOnClickListener(v -> {
                    if (uniquePlayerWithImage.getPlayerDetails().size() <= 0) {
                        Toast.makeText(context, "An unknown error occurred. Try again later.", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        openWebPage(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerFacebook());
                    }
                });

                ivYouTube.setOnClickListener(v -> {
                    if (uniquePlayerWithImage.getPlayerDetails().size() <= 0) {
                        Toast.makeText(context, "An unknown error occurred. Try again later.", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        openWebPage(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerYouTube());
                    }
                });

                ivTwitter.setOnClickListener(v -> {
                    if (uniquePlayerWithImage.getPlayerDetails().size() <= 0) {
                        Toast.makeText(context, "An unknown error occurred. Try again later.", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        openWebPage(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerTwitter());
                    }
                });

                ivUpdateProfile.setOnClickListener(v -> {
                    // The icon shows before the first answer, which may never come.
                    if (uniquePlayerWithImage == null || uniquePlayerWithImage.getPlayerDetails().size() <= 0) {
                        Toast.makeText(context, "An unknown error occured. Try again later.", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        // The edit screen gets the name from the last response, the email from
                        // Firebase and the three social links, plus the profile image separately.
                        Intent intent = new Intent(context, EditProfileActivity.class);
                        intent.putExtra("player", new PlayerUpdate(name, email, uniquePlayerWithImage.getPlayerDetails()
                                .get(0).getPlayerFacebook(), uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerTwitter(),
                                uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerYouTube()));
                        intent.putExtra("playerImg", uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerImage());
                        startActivity(intent);
                    }
                });

                //Sliding Up Panel Listener Method
                panelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                                    SlidingUpPanelLayout.PanelState newState) {

                        // On each expand the total is read from the last response; with zero or
                        // fewer dinners the upload hints appear and the rules dialog opens again,
                        // every time the panel is expanded.
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            if (uniquePlayerWithImage != null && uniquePlayerWithImage.getPlayerDetails().size() > 0) {
                                tvTotalDinner.setText("Total Chicken Dinner (" + uniquePlayerWithImage.getPlayerDetails().
                                        get(0).getNumberOfDinner() + ")");
                                if (uniquePlayerWithImage.getPlayerDetails().get(0).getNumberOfDinner() <= 0) {
                                    tvUploadDinner.setVisibility(View.VISIBLE);
                                    clickHere.setVisibility(View.VISIBLE);
                                    showAlertDialog();

                                } else {
                                    tvUploadDinner.setVisibility(View.GONE);
                                    clickHere.setVisibility(View.GONE);
                                }
                            }

                        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            tvTotalDinner.setText("Tap to View Chicken Dinners.");
                        }
                    }
                });

                // The sheet and its actions are built in setUiAction.
                fab.setOnClickListener(v -> builder.show());
            } else {
                showLoginMessage();
            }
        } else {
            showLoginMessage();
            Toast.makeText(context, "Network Connection Not Available.", Toast.LENGTH_SHORT).show();
        }


        // Wired in every branch; finishing the host activity means Back does not return to this
        // screen after login.
        ivLogin.setOnClickListener(v -> {
            startActivity(new Intent(context, LoginActivity.class));
            Objects.requireNonNull(getActivity()).finish();
        });
        return view;
    }

    /**
     * Builds a new dialog on each call. requestWindowFeature must come before setContentView, and
     * the transparent background lets the layout draw its own shape. Because it is not cancelable,
     * only the Thanks button closes it.
     */
    private void showAlertDialog() {
        rulesDialog = new Dialog(context);
        Objects.requireNonNull(rulesDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rulesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rulesDialog.setContentView(R.layout.rules_dialog);
        TextView rules1 = rulesDialog.findViewById(R.id.rules1);
        TextView rules2 = rulesDialog.findViewById(R.id.rules2);
        TextView rules3 = rulesDialog.findViewById(R.id.rules3);
        TextView rules4 = rulesDialog.findViewById(R.id.rules4);
        TextView rules5 = rulesDialog.findViewById(R.id.rules5);
        TextView note = rulesDialog.findViewById(R.id.note);
        Button button = rulesDialog.findViewById(R.id.thanks);
        rules1.setText("1. Only PUBG Chicken Dinner Winner Screenshot are Acceptable. Other Images (Ex: Personal Photo,Pet Animal,Instrument) Will be Rejected.");
        rules2.setText("2. Your Screenshot Must Have Squad/Duo/Solo, Kill, Damage Information.");
        rules3.setText("3. Edited Chicken Dinner Screenshot Will be Rejected.");
        rules4.setText("4. Profile PUBG Name and Screenshot PUBG Name Must be Same. Otherwise Image Will be Rejected.");
        rules5.setText("5. If You Upload Same Screenshot Multiple Time, We Will Keep Only One and Others Will be Rejected.");
        note.setText("If you do not follow these rules your uploaded image will not be accepted and won't show in your profile.");
        button.setOnClickListener(v -> rulesDialog.cancel());
        rulesDialog.show();
        rulesDialog.setCancelable(false);
    }

    private void openWebPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(context, "No app present to handle this request.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onAttach runs before onCreateView, so context is already set when the view code uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Swaps the login message for the profile panels, then asks the server for the player and
     * images by email. enqueue returns at once, so the thread ends right after starting the call;
     * the callbacks update the views, the shared list and the cached response.
     */
    private void updateUi() {
        view.findViewById(R.id.rl_loginMsz).setVisibility(View.GONE);
        view.findViewById(R.id.sliding_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_chicken).setVisibility(View.VISIBLE);
        view.findViewById(R.id.card1).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pubg).setVisibility(View.VISIBLE);
        // This local copy shadows the field and is captured by the inner classes.
        String email = Objects.requireNonNull(auth.getCurrentUser()).getEmail();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Call<UniquePlayerWithImage> call = APIClient.getInstance()
                        .getUniquePlayerWithImage(email);
                call.enqueue(new Callback<UniquePlayerWithImage>() {
                    @Override
                    public void onResponse(Call<UniquePlayerWithImage> call, Response<UniquePlayerWithImage> response) {
                        // Stops the spinner when the call came from a swipe refresh.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // An unsuccessful status leaves everything but the spinner unchanged and
                        // shows no message.
                        if (response.isSuccessful()) {
                            uniquePlayerWithImage = response.body();
                            // Appends, which is why the refresh and post-upload paths clear the
                            // list before calling here.
                            images.addAll(uniquePlayerWithImage.getImages());
                            adapter.notifyDataSetChanged();
                            // With no player details the images still show, but the header, name
                            // and icons keep their earlier values.
                            if (uniquePlayerWithImage.getPlayerDetails().size() <= 0) {
                                Toast.makeText(context, "An Unknown error occurred. Try again later.",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                name = uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerName();
                                update();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UniquePlayerWithImage> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        thread.start();
    }

    private void showLoginMessage() {
        view.findViewById(R.id.rl_loginMsz).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_chicken).setVisibility(View.GONE);
        view.findViewById(R.id.card1).setVisibility(View.GONE);
    }

    /**
     * Fills the header from the first player detail; callers ensure at least one exists. The
     * string "none" marks a missing image or link. With no image the previous picture stays, and
     * each social icon is shown or hidden to match.
     */
    private void update() {
        tvPlayerName.setText(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerName());
        tvPlayerRank.setText("Rank #" + uniquePlayerWithImage.getPlayerDetails().get(0).getRank());
        // The badge is chosen by BasicValidation from the dinner count.
        BasicValidation.setPlayerBadge(ivBadge, uniquePlayerWithImage.getPlayerDetails()
                .get(0).getNumberOfDinner());
        if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerImage().equals("none")) {
            Glide.with(context).load(Uri.parse(uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerImage()))
                    .into(ivProfileImage);
        }
        if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerFacebook().equals("none")) {
            ivFacebook.setVisibility(View.VISIBLE);
        } else {
            ivFacebook.setVisibility(View.GONE);
        }
        if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerTwitter().equals("none")) {
            ivTwitter.setVisibility(View.VISIBLE);
        } else {
            ivTwitter.setVisibility(View.GONE);
        }
        if (!uniquePlayerWithImage.getPlayerDetails().get(0).getPlayerYouTube().equals("none")) {
            ivYouTube.setVisibility(View.VISIBLE);
        } else {
            ivYouTube.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after the view is inflated and before the listeners in onCreateView use these
     * fields. getActivity must be non-null here. The bottom sheet's listener receives the menu
     * item id of the chosen row.
     */
    private void setUiAction() {
        panelLayout = view.findViewById(R.id.sliding_layout);
        ivLogin = view.findViewById(R.id.iv_login);
        tvTotalDinner = view.findViewById(R.id.tv_totalDinner);
        tvUploadDinner = view.findViewById(R.id.tv_uploadDinner);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_dinner);
        refreshLayout = view.findViewById(R.id.refresh);
        ivUpdateProfile = view.findViewById(R.id.ivUpdateProfile);
        tvPlayerName = view.findViewById(R.id.tv_playerName);
        tvPlayerRank = view.findViewById(R.id.tv_playerRank);
        ivProfileImage = view.findViewById(R.id.ivProfile);
        ivBadge = view.findViewById(R.id.iv_badge);
        ivFacebook = view.findViewById(R.id.iv_facebook);
        ivTwitter = view.findViewById(R.id.iv_twitter);
        ivYouTube = view.findViewById(R.id.iv_youtube);
        clickHere = view.findViewById(R.id.clickHere);
        reference = FirebaseStorage.getInstance().getReference();
        builder = new BottomSheet.Builder(Objects.requireNonNull(getActivity())).sheet(R.menu.menu_cards);
        builder.title("Select Image From");
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.camera_cards:
                        // Both the camera and the storage checks must pass before the camera
                        // opens; if either fails, nothing is launched on this tap.
                        if (ProjectUtils.hasPermissionInManifest(getActivity(), PICK_FROM_CAMERA,
                                Manifest.permission.CAMERA)) {
                            if (ProjectUtils.hasPermissionInManifest(getActivity(), PICK_FROM_GALLERY,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                mInterstitialAd.loadAd();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The capture app writes into this file, so it is created
                                // beforehand when missing.
                                File file = ProjectUtils.getOutputMediaFile(PICK_FROM_CAMERA);
                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // From Android N on, a file URI handed to another app throws, so a
                                // FileProvider content URI is used; its authority must match a
                                // provider declared for this package.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    imageUri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                                            getActivity().getApplicationContext()
                                                    .getPackageName() + ".fileprovider", file);
                                } else {
                                    imageUri = Uri.fromFile(file);
                                }

                                // With EXTRA_OUTPUT set, the photo goes to imageUri rather than
                                // the result intent, which is why onActivityResult reads the
                                // field.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, PICK_FROM_CAMERA);
                            }
                        }
                        break;

                    case R.id.gallery_cards:
                        if (ProjectUtils.hasPermissionInManifest(getActivity(), PICK_FROM_GALLERY,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            mInterstitialAd.loadAd();
                            // Any image type can be picked through a chooser; only storage
                            // permission is checked.
                            Intent intent_upload = new Intent();
                            intent_upload.setType("image/*");
                            intent_upload.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent_upload, "Select Picture"), PICK_FROM_GALLERY);
                        }
                        break;

                    case R.id.cancel_cards:
                        // Only a dismiss listener is attached; no upload starts.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
            }

        });
    }

    /**
     * Both pick paths do the same steps: show a blocking progress dialog, decode the image, pass
     * it to getResizedBitmap (1200 for camera shots, 700 for gallery picks), store the result
     * through getImageUri and upload it. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputStream is = null;
        Bitmap bmp;
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Second-precision timestamp naming the stored object, as "images/JPEG_" plus
                    // yyyyMMdd_HHmmss.
                    @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(new Date());
                    // Indeterminate and not cancelable, so it stays up until the upload or server
                    // callbacks dismiss it.
                    dialog = ProgressDialog.show(context, "Uploading Image...", "Please Wait", true, false);
                    try {
                        is = context.getContentResolver().openInputStream(imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                    // The stream is decoded before it is closed; when opening failed, is stays
                    // null and is passed on as it is.
                    bmp = ProjectUtils.getResizedBitmap(BitmapFactory.decodeStream(is), 1200);
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // imageUri now points at the re-encoded copy rather than the camera file.
                    imageUri = ProjectUtils.getImageUri(context, bmp);

                    putFileToFirebase(imageUri, timeStamp);

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(context, "Canceled", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unknown Error Occured", Toast.LENGTH_SHORT).show();
                }
                break;


            case PICK_FROM_GALLERY:
                // A gallery result needs both RESULT_OK and a non-null intent, because the picked
                // URI comes from data.getData().
                if (resultCode == RESULT_OK && data != null) {
                    dialog = ProgressDialog.show(context, "Uploading Image...", "Please Wait", true,
                            false);
                    Uri uri = data.getData();
                    @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                            .format(new Date());
                    try {
                        is = context.getContentResolver().openInputStream(uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    bmp = ProjectUtils.getResizedBitmap(BitmapFactory.decodeStream(is), 700);
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    putFileToFirebase(ProjectUtils.getImageUri(context, bmp), timeStamp);

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(context, "Canceled", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unknown Error Occured", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Two steps on the same storage path: upload the file, then ask for its download URL, and only
     * with a URL call postToServer, which dismisses the progress dialog. If the URL request fails,
     * the uploaded object is deleted so no orphan remains. If the upload fails, the dialog is
     * dismissed and the error shown.
     */
    private void putFileToFirebase(final Uri uri, final String timeStamp) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // putFile returns a task at once; the listeners carry the rest of the work, so the
                // thread only starts it.
                reference.child("images/JPEG_" + timeStamp).putFile(uri)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                reference.child("images/JPEG_" + timeStamp).getDownloadUrl().addOnCompleteListener(new OnCompleteListener<Uri>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Uri> task) {
                                        if (task.isSuccessful()) {
                                            Uri downloadUrl = task.getResult();
                                            Log.e("Durl", downloadUrl.toString());
                                            Log.e("email", email);
                                            postToServer(email, name, downloadUrl.toString(), "pending");
                                        } else {
                                            dialog.dismiss();
                                            Toast.makeText(context, "Unknown Error Occured. Please try again.", Toast.LENGTH_SHORT).show();
                                            reference.child("images/JPEG_" + timeStamp).delete();
                                        }
                                    }
                                });
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Log.e("upload", e.getMessage());
                        Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        thread.start();

    }


    /**
     * Registers the uploaded image with the server under status "pending". The ad is shown if
     * loaded whatever the outcome, and on success the list is cleared and reloaded so the grid
     * reflects the server.
     */
    private void postToServer(String email, String name, String imagePath, String status) {
        Call<CreateResponse> call = APIClient.getInstance()
                .createImage(new Image(email, name, imagePath, status));
        call.enqueue(new Callback<CreateResponse>() {
            @Override
            public void onResponse(Call<CreateResponse> call, Response<CreateResponse> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (mInterstitialAd.isAdLoaded()) {
                    mInterstitialAd.show();
                }
                if (response.isSuccessful()) {
                    new AlertDialog.Builder(context)
                            .setMessage("Image sent for review. It will take maximum 10 minutes to publish.")
                            .setPositiveButton("Ok", null)
                            .show();
                    images.clear();
                    updateUi();
                } else {
                    Toast.makeText(context, "Upload failed. Try again later.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateResponse> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pairs with the restore in onCreateView; the screen can be recreated while the camera app is
     * in front, and the photo would otherwise be lost.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onDestroy() {
        // Null when the screen was created offline or signed out, since the ad is built only in
        // that branch.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }
}
