/*
 * Tests the Profile tab: own details and the editor link, the rules dialog on an empty dinner
 * list, and the signed-out login prompt. It also covers error answers and dinner pictures going
 * from gallery or camera through review to publication. signedInProfile signs Ann up, seeds her
 * beside Bob with 5 dinners, switches the pager to the Profile page and waits for her name. Every
 * test that uses it starts from loaded data. Upload tests grant permissions first, choose a
 * source, then feed the result back to home or to a recreated home.
 */
package com.ixnoro.chickendinner.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.storage.FirebaseStorage;
import com.ixnoro.chickendinner.AppTestBase;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.response.ImageResponse;
import com.ixnoro.chickendinner.ui.activity.EditProfileActivity;
import com.ixnoro.chickendinner.ui.activity.LoginActivity;
import com.ixnoro.chickendinner.ui.fragment.ProfileFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private View signedInProfile(int dinners) throws Exception {
        signUp("ann@example.com", "secret1");
        seed("ann@example.com", "Ann", dinners);
        seed("bob@example.com", "Bob", 5);
        View root = tab(ProfileFragment.class);
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1, false);
        waitFor(() -> text(root, R.id.tv_playerName).equals("Ann"));
        return root;
    }

    private static RecyclerView dinners(View root, int count) {
        RecyclerView grid = root.findViewById(R.id.rv_dinner);
        waitFor(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void signedInShowsOwnDetailsAndTheEditIconOpensTheEditor() throws Exception {
        View root = signedInProfile(2);
        // Bob's 5 dinners beat Ann's 2, so Ann is ranked second.
        assertEquals("Rank #2", text(root, R.id.tv_playerRank));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_facebook).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_loginMsz).getVisibility());
        dinners(root, 2);

        root.findViewById(R.id.ivUpdateProfile).performClick();
        EditProfileActivity edit = next(home, EditProfileActivity.class);
        assertEquals("Ann", text(edit.getWindow().getDecorView(), R.id.etName));
        assertEquals("facebook.com/Ann", text(edit.getWindow().getDecorView(), R.id.etFacebook));
    }

    @Test
    public void expandingThePanelWithNoDinnersShowsTheRules() throws Exception {
        View root = signedInProfile(0);
        SlidingUpPanelLayout panel = root.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        waitFor(() -> {
            // The panel only settles as computeScroll runs and the clock moves, so each poll steps
            // it 100 ms; the rules dialog is expected once it is expanded with no dinners.
            panel.computeScroll();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rules.findViewById(R.id.rules1)).getText().toString().startsWith("1. "));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_uploadDinner).getVisibility());
        rules.findViewById(R.id.thanks).performClick();
        assertTrue(!rules.isShowing());
    }

    @Test
    public void signedOutShowsOnlyTheLoginMessageWhoseIconOpensLogin() {
        View root = tab(ProfileFragment.class);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_loginMsz).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.card1).getVisibility());
        root.findViewById(R.id.iv_login).performClick();
        next(home, LoginActivity.class);
        // Opening login also finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void anAccountWhosePlayerWasNeverStoredToastsAnErrorAndItsPanelStillOpens() {
        signUp("ann@example.com", "secret1");
        View root = tab(ProfileFragment.class);
        // The account was signed up but never seeded, so the player lookup fails and toasts; the
        // panel must still expand afterwards.
        waitFor(() -> "An Unknown error occurred. Try again later.".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1, false);
        SlidingUpPanelLayout panel = root.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        waitFor(() -> {
            panel.computeScroll();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
        });
    }

    @Test
    public void theEditIconBeforeAnyAnswerToastsAnError() throws Exception {
        signUp("ann@example.com", "secret1");
        answerErrors();
        View root = tab(ProfileFragment.class);
        root.findViewById(R.id.ivUpdateProfile).performClick();
        assertEquals("An unknown error occured. Try again later.", ShadowToast.getTextOfLatestToast());
        // Clicked before any answer arrived, so the editor is not started and no intent waits in
        // home's shadow.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void galleryAndCameraPicturesAreUploadedReviewedAndCounted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The 3 pairs with the 3.5 s sleep below, after which both pictures are expected
        // published.
        useBackend(3);
        View root = signedInProfile(0);

        root.findViewById(R.id.fab).performClick();
        choose(R.id.gallery_cards);
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, galleryPicture());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Image sent for review. It will take maximum 10 minutes to publish.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Right after sending, nothing is published yet.
        assertEquals(0, APIClient.getInstance().getPublishedImages("ann@example.com").execute().body().getData().size());

        root.findViewById(R.id.fab).performClick();
        choose(R.id.camera_cards);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        takePhoto(camera.intent);
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dinner grid stays empty while both pictures are in review.
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.rv_dinner)).getAdapter().getItemCount());

        // Sleeping 3.5 s outlasts the 3 passed to useBackend, so the refresh shows both pictures.
        Thread.sleep(3500);
        pullToRefresh(root.findViewById(R.id.refresh));
        dinners(root, 2);

        List<ImageResponse> published = APIClient.getInstance().getPublishedImages("ann@example.com").execute().body().getData();
        // One published path names images/JPEG_, and the other is a URI whose path is an existing
        // local file.
        assertTrue(published.get(0).getImagePath().contains("images/JPEG_"));
        assertTrue(new File(Uri.parse(published.get(1).getImagePath()).getPath()).isFile());
    }

    @Test
    public void anUploadWhoseLinkCannotBeHadToastsAndClosesTheDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Files.createTempDirectory("storage").toFile();
        System.setProperty("storage.dir", storage.getPath());
        // storage.dir is set and the static instance cleared before the profile opens, so the
        // upload writes into the temp directory the test watches.
        setStatic(FirebaseStorage.class, "instance", null);
        View root = signedInProfile(0);
        root.findViewById(R.id.fab).performClick();
        choose(R.id.gallery_cards);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, galleryPicture());
        Dialog uploading = ShadowDialog.getLatestDialog();
        File images = new File(storage, "images");
        // Polls every 20 ms, failing after 10 s, until the upload has written a file; deleting it
        // leaves no link to fetch, which should close the dialog with the error toast.
        for (long end = System.currentTimeMillis() + 10000; images.list() == null || images.list().length == 0; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        for (File upload : images.listFiles()) {
            upload.delete();
        }
        waitFor(() -> !uploading.isShowing());
        assertEquals("Unknown Error Occured. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraShotTakenWhileHomeWasRecreatedIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View root = signedInProfile(0);
        root.findViewById(R.id.fab).performClick();
        choose(R.id.camera_cards);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        takePhoto(camera.intent);
        // Home is recreated between the shot and its result, so the new instance must still know
        // where the photo was saved.
        home = homeController.recreate().get();
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCancelledPickToastsCanceled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View root = signedInProfile(0);
        root.findViewById(R.id.fab).performClick();
        choose(R.id.gallery_cards);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Idling the looper lets the cancelled result's Canceled toast be shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
    }
}
