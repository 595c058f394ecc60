/*
 * updatePassword and delete always succeed here, whereas Firebase can refuse a weak password or
 * ask for a recent sign-in first.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication's user (a sign-in service, not served here): an account of
 * the in-memory FirebaseAuth stand-in.
 */
public class FirebaseUser {
    private final String email;
    private String password;
    private String displayName;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    boolean hasPassword(String password) {
        return this.password.equals(password);
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (email.equals(credential.email) && hasPassword(credential.password)) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new Exception("The password is invalid."));
    }

    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }

    /** Removes this account and signs it out. */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().remove(this);
        return Tasks.forResult(null);
    }
}
