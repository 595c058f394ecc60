/*
 * Drives the edit-profile screen against the backend and Firebase under Robolectric. Each test
 * signs Ann up, seeds her player, waits for the Profile tab to show her name and clicks its edit
 * icon. It then builds the activity that click asked for. The tests work the personal-info dialog,
 * the password dialog and the photo picker. They check both what the screen shows and what the
 * server returns for the player afterwards. The controller is kept in a field so a test can
 * recreate the editor while a camera result is still pending.
 */
package com.ixnoro.chickendinner.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.ixnoro.chickendinner.AppTestBase;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.response.UniquePlayerResponseWithoutImage;
import com.ixnoro.chickendinner.ui.activity.EditProfileActivity;
import com.ixnoro.chickendinner.ui.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AppTestBase {
    /**
     * Kept so a test can call recreate() on the same controller; edit is then reassigned to the
     * new instance.
     */
    private ActivityController<EditProfileActivity> editor;
    private EditProfileActivity edit;

    private View openEditor() throws Exception {
        signUp("ann@example.com", "secret1");
        seed("ann@example.com", "Ann", 1);
        View profile = tab(ProfileFragment.class);
        // Waiting for the seeded name means the profile's data has arrived; ProfileTest shows that
        // clicking the edit icon before any answer only toasts an error.
        waitFor(() -> text(profile, R.id.tv_playerName).equals("Ann"));
        profile.findViewById(R.id.ivUpdateProfile).performClick();
        // The click only records the intent in home's shadow, so the editor is built from that
        // same intent to receive whatever extras it carries.
        editor = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        edit = editor.get();
        return edit.getWindow().getDecorView();
    }

    private static EditText field(Dialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        field.setText(text);
        return field;
    }

    private UniquePlayerResponseWithoutImage.PlayerDetail stored() throws Exception {
        // Reads the player back from the server rather than the screen, so assertions see what was
        // stored; get(0) expects at least one player for the email.
        return APIClient.getInstance().getUniquePlayerWithImage("ann@example.com").execute().body().getPlayerDetails().get(0);
    }

    @Test
    public void personalInfoRefusesBadInputAndSavesWhatTheServerStores() throws Exception {
        View screen = openEditor();
        screen.findViewById(R.id.btnPersonalInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens prefilled with the facebook value the seeded player holds.
        assertEquals("facebook.com/Ann", ((EditText) dialog.findViewById(R.id.input_fb)).getText().toString());

        EditText name = field(dialog, R.id.input_name, "");
        dialog.findViewById(R.id.tvYes).performClick();
        // An empty name is refused in the dialog itself.
        assertEquals("Can't be empty.", name.getError().toString());

        name.setText("Ann B");
        EditText facebook = field(dialog, R.id.input_fb, "example.org/ann");
        dialog.findViewById(R.id.tvYes).performClick();
        assertEquals("Not a valid profile url", facebook.getError().toString());
        // The server still holds the old name, so a refused form sent no update.
        assertEquals("Ann", stored().getPlayerName());

        facebook.setText("");
        field(dialog, R.id.input_twitter, "twitter.com/annb");
        dialog.findViewById(R.id.tvYes).performClick();
        // Saving is asynchronous, so the test waits for the success toast before reading the
        // screen and the server.
        waitFor(() -> "Update Success.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("Ann B", text(screen, R.id.etName));
        assertEquals("twitter.com/annb", text(screen, R.id.etTwitter));
        assertEquals("", text(screen, R.id.etFacebook));
        assertEquals("Ann B", stored().getPlayerName());
        // An emptied facebook field reaches the server as the string none while the screen shows
        // it empty.
        assertEquals("none", stored().getPlayerFacebook());
        assertEquals("twitter.com/annb", stored().getPlayerTwitter());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndMatchingNewOnes() throws Exception {
        View screen = openEditor();
        screen.findViewById(R.id.btnPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText old = field(dialog, R.id.input_oldPassword, "");
        dialog.findViewById(R.id.tvYesPass).performClick();
        // This local check's message has no full stop, unlike the toast from the asynchronous
        // check further down, which keeps the two cases apart.
        assertEquals("Can't be empty", old.getError().toString());

        old.setText("wrong");
        EditText fresh = field(dialog, R.id.input_newPass, "fresh12");
        EditText confirm = field(dialog, R.id.input_confirmPass, "fresh13");
        dialog.findViewById(R.id.tvYesPass).performClick();
        assertEquals("Password doesn't match", fresh.getError().toString());
        // New and confirm passwords that differ mark the new-password field and nothing is sent,
        // so no toast appears.
        assertNull(ShadowToast.getLatestToast());

        confirm.setText("fresh12");
        dialog.findViewById(R.id.tvYesPass).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Password doesn't match.", ShadowToast.getTextOfLatestToast());
        // With matching new passwords but a wrong old one, the asynchronous reply toasts a
        // mismatch and the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        old.setText("secret1");
        dialog.findViewById(R.id.tvYesPass).performClick();
        waitFor(() -> "Password updated.".equals(ShadowToast.getTextOfLatestToast()));
        // isSuccessful is read at once, without waiting on the task, so the test relies on each
        // sign-in task being complete when returned; the old password must fail and the new one
        // succeed.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1").isSuccessful());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "fresh12").isSuccessful());
    }

    @Test
    public void aNewPhotoIsUploadedAndTheServerKeepsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View screen = openEditor();
        screen.findViewById(R.id.btnChangeImage).performClick();
        choose(R.id.gallery_cards);
        // The picked picture is delivered as the result of the exact intent the editor started, so
        // its request matches.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, galleryPicture());
        waitFor(() -> "Image Changed".equals(ShadowToast.getTextOfLatestToast()));
        // A stored path containing playerImages/JPEG_ shows the upload went to the player-image
        // folder.
        assertTrue(stored().getPlayerImage().contains("playerImages/JPEG_"));
    }

    @Test
    public void aCameraPhotoIsUploadedThoughTheEditorWasRecreatedMeanwhile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View screen = openEditor();
        screen.findViewById(R.id.btnChangeImage).performClick();
        choose(R.id.camera_cards);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        takePhoto(camera);
        // The photo is written before the editor is recreated and the result reaches the new
        // instance, which must still know where the shot was saved for the success toast to
        // appear.
        edit = editor.recreate().get();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> "Image Changed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
