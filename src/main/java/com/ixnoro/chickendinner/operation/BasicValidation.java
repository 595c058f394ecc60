package com.ixnoro.chickendinner.operation;

import android.util.Patterns;
import android.widget.EditText;

import com.ixnoro.chickendinner.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Input checks and the badge for a dinner count.
 */
public class BasicValidation {

    /**
     * Marks an empty or malformed email and an empty password on their fields, and returns whether
     * both are good.
     */
    public static boolean validate(String email, String password, EditText etEmail, EditText etPassword) {
        boolean valid = true;
        if (isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError("Enter a valid email address");
            valid = false;
        }
        if (isEmpty(password)) {
            etPassword.setError("Enter your password");
            valid = false;
        }
        return valid;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * No dinner yet, 1 to 9, 10 to 49, and 50 or more each have their own badge.
     */
    public static void setPlayerBadge(CircleImageView badge, int dinners) {
        if (dinners >= 50) {
            badge.setImageResource(R.drawable.badge_gold);
        } else if (dinners >= 10) {
            badge.setImageResource(R.drawable.badge_silver);
        } else if (dinners >= 1) {
            badge.setImageResource(R.drawable.badge_bronze);
        } else {
            badge.setImageResource(R.drawable.badge_rookie);
        }
    }
}
