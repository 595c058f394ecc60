package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage (a cloud service, not served here). Objects are files under the
 * folder the system property "storage.dir" names, by default chickendinner-storage in the
 * temporary folder of this machine.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final File root = new File(System.getProperty("storage.dir",
            new File(System.getProperty("java.io.tmpdir"), "chickendinner-storage").getPath()));

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
