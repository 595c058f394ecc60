package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's email provider (a sign-in service, not served here).
 */
public class EmailAuthProvider {
    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
