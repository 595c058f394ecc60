package com.ixnoro.chickendinner.operation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Network, permission and picture helpers for the screens.
 */
public class ProjectUtils {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Returns true when the permission is granted; otherwise asks for it under requestCode and
     * returns false.
     */
    public static boolean hasPermissionInManifest(Activity activity, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * A new file for the camera's picture, in the Pictures folder the FileProvider shares.
     */
    public static File getOutputMediaFile(int type) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        folder.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(folder, "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Scales the longer side down to maxSize, keeping the aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        float scale = Math.min(1f, (float) maxSize / Math.max(image.getWidth(), image.getHeight()));
        return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
                Math.round(image.getHeight() * scale), true);
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache and returns its file uri.
     */
    public static Uri getImageUri(Context context, Bitmap image) {
        File file = new File(context.getCacheDir(), "JPEG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }
}
