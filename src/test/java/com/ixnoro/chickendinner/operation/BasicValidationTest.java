/*
 * Checks the two static helpers of BasicValidation. validate returns whether an email and password
 * pass, and marks the failing EditText with an error. setPlayerBadge picks a badge drawable from a
 * dinner count. JUnit builds a new instance for each test method, so the two EditTexts start
 * without errors in every test.
 */
package com.ixnoro.chickendinner.operation;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.ixnoro.chickendinner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.hdodenhof.circleimageview.CircleImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasicValidationTest {
    private final EditText email = new EditText(RuntimeEnvironment.getApplication());
    private final EditText password = new EditText(RuntimeEnvironment.getApplication());

    @Test
    public void goodEmailAndPasswordPassUnmarked() {
        assertTrue(BasicValidation.validate("ann@example.com", "secret1", email, password));
        assertNull(email.getError());
        assertNull(password.getError());
    }

    @Test
    public void anEmptyOrMalformedEmailIsMarked() {
        assertFalse(BasicValidation.validate("", "secret1", email, password));
        assertNotNull(email.getError());
        // Both validate calls share this field, so the error is cleared by hand; otherwise the
        // second assertNotNull would pass on the first call's leftover error.
        email.setError(null);
        // A domain with no top-level part is expected to fail just as an empty address does.
        assertFalse(BasicValidation.validate("ann@example", "secret1", email, password));
        assertNotNull(email.getError());
        assertNull(password.getError());
    }

    @Test
    public void anEmptyPasswordIsMarked() {
        assertFalse(BasicValidation.validate("ann@example.com", "", email, password));
        assertNotNull(password.getError());
        assertNull(email.getError());
    }

    @Test
    public void eachDinnerTierHasItsBadge() {
        CircleImageView badge = new CircleImageView(RuntimeEnvironment.getApplication());
        // Each pair is a dinner count and its expected drawable, chosen on both sides of each
        // boundary: 0 rookie, 1 to 9 bronze, 10 to 49 silver, 50 and up gold.
        int[][] tiers = {{0, R.drawable.badge_rookie}, {1, R.drawable.badge_bronze}, {9, R.drawable.badge_bronze},
                {10, R.drawable.badge_silver}, {49, R.drawable.badge_silver}, {50, R.drawable.badge_gold}};
        for (int[] tier : tiers) {
            BasicValidation.setPlayerBadge(badge, tier[0]);
            // The bitmap shadow's getCreatedFromResId tells which resource the drawable was
            // decoded from, which is how the badges are told apart; the message names the failing
            // count.
            assertEquals("dinners " + tier[0], tier[1],
                    shadowOf(((BitmapDrawable) badge.getDrawable()).getBitmap()).getCreatedFromResId());
        }
    }
}
