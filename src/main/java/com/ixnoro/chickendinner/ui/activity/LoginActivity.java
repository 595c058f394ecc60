/*
 * Signs a user in with email and password through Firebase Auth, and skips straight to
 * HomeActivity when a user is already signed in. login reads and trims the two bound fields and
 * checks them with BasicValidation. It keeps a progress dialog up while the sign-in call runs. On
 * success it clears the first-launch flag in PrefManager and replaces this screen with
 * HomeActivity. On failure it logs the error, toasts its message and stays here.
 */
package com.ixnoro.chickendinner.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.databinding.ActivityLoginBinding;
import com.ixnoro.chickendinner.operation.BasicValidation;
import com.ixnoro.chickendinner.operation.PrefManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class LoginActivity extends AppCompatActivity {
    /**
     * Generated binding for activity_login; login reads etEmailAddress and etPassword from it and
     * passes the same views to BasicValidation.
     */
    ActivityLoginBinding binding;
    private FirebaseAuth mAuth;
    private PrefManager prefManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mAuth = FirebaseAuth.getInstance();
        prefManager = new PrefManager(this);
        // The check runs after setContentView, so the layout is inflated even when the screen
        // closes at once; finish keeps this screen off the back stack under HomeActivity.
        if (mAuth.getCurrentUser() != null) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    public void signup(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void back(View view) {
        super.onBackPressed();
    }

    public void login(View view) {
        // The dialog is shown before validation, so the invalid branch at the end must dismiss it.
        // The last argument false makes it non-cancelable, so only these callbacks close it.
        progressDialog = ProgressDialog.show(this, "Authenticating...", "Please Wait", true, false);
        String email = binding.etEmailAddress.getText().toString().trim();
        // Trimming applies to the password too, so leading or trailing spaces never reach
        // Firebase.
        String password = binding.etPassword.getText().toString().trim();
        if (BasicValidation.validate(email, password, binding.etEmailAddress, binding.etPassword)) {
            mAuth.signInWithEmailAndPassword(email, password)
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(LoginActivity.this, "Success", Toast.LENGTH_SHORT).show();
                            // Clearing the flag makes SplashScreenActivity forward to HomeActivity
                            // on later launches.
                            prefManager.setFirstTimeLaunch(false);
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(getClass().getSimpleName(),e.getMessage());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to makeText.
                    Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }
}
