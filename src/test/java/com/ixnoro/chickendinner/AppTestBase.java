package com.ixnoro.chickendinner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.model.Image;
import com.ixnoro.chickendinner.model.Player;
import com.ixnoro.chickendinner.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend stand-in (no review delay) that APIClient points at, a fresh auth
 * stand-in with nobody signed in, and file provider uris of its own folders. Real graphics and
 * drawn frames, so pictures decode and view animations end as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected BackendServer server;
    protected ActivityController<HomeActivity> homeController;
    protected HomeActivity home;

    @Before
    public void startBackend() throws Exception {
        ShadowView.setUseRealDrawTraversals(true);
        useBackend(0);
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Points APIClient at a new backend stand-in with this review delay. */
    protected void useBackend(long reviewSeconds) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new BackendServer(0, reviewSeconds);
        System.setProperty("api.url", "http://localhost:" + server.getPort() + "/");
        setStatic(APIClient.class, "instance", null);
    }

    /** Points APIClient at a path the backend stand-in doesn't serve: each answer is an error status. */
    protected void answerErrors() throws Exception {
        System.setProperty("api.url", "http://localhost:" + server.getPort() + "/missing/");
        setStatic(APIClient.class, "instance", null);
    }

    /** Registers a player on the backend with this many dinner images, published at once. */
    protected static void seed(String email, String name, int dinners) throws IOException {
        assertTrue(APIClient.getInstance().createPlayer(new Player(email, name, "none", 0,
                "facebook.com/" + name, "none", "none")).execute().isSuccessful());
        for (int i = 0; i < dinners; i++) {
            APIClient.getInstance().createImage(new Image(email, name, "file:///dinner" + i + ".jpg", "pending")).execute();
        }
    }

    /** Makes an account in the auth stand-in, signed in. */
    protected static void signUp(String email, String password) {
        assertTrue(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).isSuccessful());
    }

    /** Nobody signed in, the accounts kept. */
    protected static void signOut() throws Exception {
        Field field = FirebaseAuth.class.getDeclaredField("currentUser");
        field.setAccessible(true);
        field.set(FirebaseAuth.getInstance(), null);
    }

    /** Home, started as the app starts it, and the view of its tab of this type. */
    protected View tab(Class<? extends Fragment> type) {
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /**
     * A finger's pull down from the top of the refresh layout, through its window's view tree,
     * once the answers already in have been shown.
     */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        float x = at[0] + refresh.getWidth() / 2f;
        float y = at[1] + 10;
        View window = refresh.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 210, MotionEvent.ACTION_UP, x, y + 400, 0));
        assertTrue(refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks the item from the bottom sheet that is showing. */
    protected static void choose(int itemId) {
        GridView items = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i) instanceof MenuItem && ((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, itemId);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture as the gallery hands it back. */
    protected static Intent galleryPicture() throws IOException {
        File file = File.createTempFile("picture", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** A photo written where the camera intent asks, as the camera writes it. */
    protected static void takePhoto(Intent camera) throws IOException {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                .openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, as the backend answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger's tap on the row at the position, as RecyclerTouchListener sees it. */
    protected static void tapRow(RecyclerView list, int position) {
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
