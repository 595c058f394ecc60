package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's upload (a cloud service, not served here): uploads complete at
 * once, so only the snapshot type of a finished upload is needed.
 */
public class UploadTask {
    public static class TaskSnapshot {
    }
}
