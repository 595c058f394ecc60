/*
 * Drives the login and register screens under Robolectric by typing into their fields and clicking
 * their buttons, then checks toasts, field errors, whether the screen finishes and which Firebase
 * user is signed in. Each test builds a fresh, set-up activity, and the helper type writes text
 * straight into a field by view id. Outcomes that arrive through the sign-in service are awaited
 * with waitFor before any assertion, while field errors from input checks are asserted right after
 * the click.
 */
package com.ixnoro.chickendinner.ui;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.ixnoro.chickendinner.AppTestBase;
import com.ixnoro.chickendinner.R;
import com.ixnoro.chickendinner.apiconfig.APIClient;
import com.ixnoro.chickendinner.response.UniquePlayerResponseWithoutImage;
import com.ixnoro.chickendinner.ui.activity.HomeActivity;
import com.ixnoro.chickendinner.ui.activity.LoginActivity;
import com.ixnoro.chickendinner.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /**
     * Casts the found view to EditText, so the id must name an EditText in that activity's layout
     * or the cast throws.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signsInWithTheRightPasswordAfterAWrongOneIsToasted() throws Exception {
        signUp("ann@example.com", "secret1");
        signOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.etEmailAddress, "ann@example.com");
        type(login, R.id.etPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The password is invalid.", ShadowToast.getTextOfLatestToast());
        // The failed attempt must leave the same screen open, since the retry below clicks on it
        // again.
        assertFalse(login.isFinishing());

        // Only the password changes; the email typed earlier is still in its field.
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Waiting on a toast would not work here, because the earlier error toast is still the
        // latest one, so finishing is the sign of success.
        waitFor(login::isFinishing);
        next(login, HomeActivity.class);
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void anUnknownEmailIsToastedAndBadInputNeverReachesTheAuth() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmailAddress, "nobody@example.com");
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("There is no user with this email address.", ShadowToast.getTextOfLatestToast());

        // The password secret1 stays in place, so any error can come only from the email check.
        type(login, R.id.etEmailAddress, "not-an-email");
        login.findViewById(R.id.btnLogin).performClick();
        // No wait comes first: the error must be set during the click itself, and no user may be
        // signed in after either attempt.
        assertNotNull(((EditText) login.findViewById(R.id.etEmailAddress)).getError());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void linksOpenRegisterAndGoBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click opens a new activity, and the back link is then tried on the first login
        // screen, which must finish itself.
        login.findViewById(R.id.tvSignup).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        register.findViewById(R.id.tvLogin).performClick();
        next(register, LoginActivity.class);
        login.findViewById(R.id.tvBack).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void registersTheAccountAndThePlayerThenOpensHome() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etFullName, "Ann");
        type(register, R.id.etEmailAddress, "ann@example.com");
        type(register, R.id.etPassword, "secret1");
        register.findViewById(R.id.btnRegister).performClick();
        // Both checks below run only after the screen has finished, so the display name and the
        // backend player must be in place by then.
        waitFor(register::isFinishing);
        next(register, HomeActivity.class);

        assertEquals("Ann", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // Asks the backend through the app's own API client with the name Ann and expects the
        // first match to carry the registered email.
        UniquePlayerResponseWithoutImage found = APIClient.getInstance().getUniquePlayerWithoutImage("Ann").execute().body();
        assertEquals("ann@example.com", found.getPlayerDetails().get(0).getPlayerEmail());
    }

    @Test
    public void anEmptyNameOrATakenEmailStopsTheRegistration() throws Exception {
        signUp("ann@example.com", "secret1");
        signOut();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The full name is left empty, so this click must stop at the input checks with an error
        // on that field.
        type(register, R.id.etEmailAddress, "ann@example.com");
        type(register, R.id.etPassword, "other12");
        register.findViewById(R.id.btnRegister).performClick();
        assertNotNull(((EditText) register.findViewById(R.id.etFullName)).getError());

        type(register, R.id.etFullName, "Ann Again");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        // The taken-email failure must neither finish the screen nor start another activity.
        assertFalse(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());

        seed("cy@example.com", "Cy", 0);
        type(register, R.id.etEmailAddress, "cy@example.com");
        register.findViewById(R.id.btnRegister).performClick();
        // The latest dialog closing is awaited rather than a toast, because the taken-email toast
        // is still the latest one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unknown Error Occured.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(FirebaseAuth.getInstance().createUserWithEmailAndPassword("cy@example.com", "other12").isSuccessful());
        assertFalse(register.isFinishing());
    }
}
