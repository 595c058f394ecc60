/*
 * Keeps only a display name from its builder, unlike Firebase's request, which also takes a photo
 * uri.
 */
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's profile change (a sign-in service, not served here).
 */
public class UserProfileChangeRequest {
    private final String displayName;

    private UserProfileChangeRequest(String displayName) {
        this.displayName = displayName;
    }

    String getDisplayName() {
        return displayName;
    }

    public static class Builder {
        private String displayName;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(displayName);
        }
    }
}
