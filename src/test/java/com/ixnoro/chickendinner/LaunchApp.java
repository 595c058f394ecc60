/*
 * Starts the backend server and points the app at it by setting the api.url system property to
 * that server's port. It then launches the activity named by the package's launch intent under
 * Robolectric with native graphics. Finally it draws that activity's window into a bitmap and
 * writes the bitmap out as a PNG. The property is set before the activity is built, so anything
 * the launch reads from it already names the running server.
 */
package com.ixnoro.chickendinner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (the README's start command): brings the backend stand-in
 * up beside it, starts the manifest's launcher activity as a device would, and saves a picture of
 * the screen it reaches as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Port falls back to 8080 and the second argument to 600 when -Dbackend.port or
        // -Dbackend.review.seconds are not given; the URL below uses getPort() so it matches the
        // port the server reports.
        BackendServer server = new BackendServer(Integer.getInteger("backend.port", 8080),
                Long.getLong("backend.review.seconds", 600));
        System.setProperty("api.url", "http://localhost:" + server.getPort() + "/");
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the manifest's launcher, so no activity is named here; with
        // no launcher this returns null and the next line throws NullPointerException.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible; idling the main looper
        // afterwards runs posted work so the captured frame includes it.
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which exists only because setup() made
        // the activity visible; a zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + type.getSimpleName() + "; its picture is target/screen.png");
        server.stop();
    }
}
