package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's credential (a sign-in service, not served here): an email
 * and password to re-authenticate with.
 */
public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
