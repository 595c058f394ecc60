/*
 * Registers a player in two steps: it creates a Firebase Auth account from email and password,
 * then posts a Player record for the same email and name to the app's server through APIClient.
 * The name from etFullName becomes the Firebase display name and the player name on the server.
 * One progress dialog spans both asynchronous steps and is dismissed by whichever callback ends
 * the flow. Only a successful server response clears the first-launch flag and opens HomeActivity.
 * A non-2xx response undoes the Firebase step.
 */
package com.ixnoro.chickendinner.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.databinding.ActivityRegisterBinding;
import com.ixnoro.chickendinner.model.Player;
import com.ixnoro.chickendinner.operation.BasicValidation;
import com.ixnoro.chickendinner.operation.PrefManager;
import com.ixnoro.chickendinner.response.CreateResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    ActivityRegisterBinding binding;
    private FirebaseAuth mAuth;
    private ProgressDialog progressDialog;
    private PrefManager prefManager;
    /**
     * Built anew on each successful account creation; it is kept only to carry the display name to
     * updateProfile.
     */
    private UserProfileChangeRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        mAuth = FirebaseAuth.getInstance();
        prefManager = new PrefManager(this);
    }

    public void login(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void back(View view) {
        super.onBackPressed();
    }

    public void register(View view) {
        // Shown before any validation, so each of the three branches below dismisses it, either
        // directly or through a later callback.
        progressDialog = ProgressDialog.show(this, "Authentcating...", "Please wait", true, false);
        // The name and email are final because the anonymous success listener captures them for
        // updateProfile and postToServer.
        final String pubgName = binding.etFullName.getText().toString().trim();
        final String email = binding.etEmailAddress.getText().toString().trim();
        String password = binding.etPassword.getText().toString().trim();
        // The name is checked first. An empty name stops here, so BasicValidation never runs and
        // only the name field shows an error.
        if (TextUtils.isEmpty(pubgName)) {
            binding.etFullName.setError("Please enter your PUBG Name");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if (BasicValidation.validate(email, password, binding.etEmailAddress, binding.etPassword)) {
            mAuth.createUserWithEmailAndPassword(email,password)
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult result) {
                            request = new UserProfileChangeRequest.Builder()
                                    .setDisplayName(pubgName)
                                    .build();
                            // The task returned by updateProfile is not waited on, so the server
                            // post below starts without waiting for the display name to be saved.
                            result.getUser().updateProfile(request);
                            // The dialog stays up on this path; postToServer's callbacks dismiss
                            // it.
                            postToServer(email,pubgName);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(RegisterActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void postToServer(final String email, final String pubgName) {
        // The thread only enqueues the call, and enqueue returns at once. The callbacks wrap their
        // UI work in runOnUiThread, so they touch views on the main thread whichever thread
        // Retrofit delivers on.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Apart from email and name, each field is "none" or 0. SearchActivity reads
                // "none" as no value for the player image and link fields.
                APIClient.getInstance().createPlayer(new Player(email,pubgName,"none",0,"none","none","none"))
                        .enqueue(new Callback<CreateResponse>() {
                            @Override
                            public void onResponse(Call<CreateResponse> call, final Response<CreateResponse> response) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        // A non-2xx response keeps the user on this screen and
                                        // deletes the Firebase account created above, so that
                                        // registering again can create both.
                                        if (response.isSuccessful()){
                                            // The status string is written at error level with the
                                            // tag "playerInfo".
                                            Log.e("playerInfo",response.body().getStatus());
                                            // Clearing the flag here, after the server accepted
                                            // the player, lets SplashScreenActivity skip to
                                            // HomeActivity on later launches.
                                            prefManager.setFirstTimeLaunch(false);
                                            startActivity(new Intent(RegisterActivity.this,HomeActivity.class));
                                            finish();
                                        }else {
                                            // getCurrentUser is the account created above, because
                                            // Firebase signs the new user in when it creates the
                                            // account.
                                            mAuth.getCurrentUser().delete();
                                            Toast.makeText(RegisterActivity.this, "Unknown Error Occured.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<CreateResponse> call, final Throwable t) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        // Unlike the non-2xx branch, this path leaves the Firebase
                                        // account in place and only reports the error.
                                        Toast.makeText(RegisterActivity.this, "Unknown Error Occured."+t.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
            }
        });
        thread.start();
    }
}
