/*
 * Finds the edit-profile layout's name field, three link fields and round profile picture once, in
 * the constructor, so screens reach them as final fields instead of searching the view tree again.
 */
package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

import com.ixnoro.chickendinner.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of layout/activity_edit_profile: its views with ids, looked up once.
 */
public abstract class ActivityEditProfileBinding extends ViewDataBinding {
    public final EditText etName;
    public final EditText etFacebook;
    public final EditText etTwitter;
    public final EditText etYouTube;
    public final CircleImageView ivProfile;

    protected ActivityEditProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields, so this binding watches nothing for
        // changes.
        super(bindingComponent, root, 0);
        etName = root.findViewById(R.id.etName);
        etFacebook = root.findViewById(R.id.etFacebook);
        etTwitter = root.findViewById(R.id.etTwitter);
        etYouTube = root.findViewById(R.id.etYouTube);
        ivProfile = root.findViewById(R.id.ivProfile);
    }
}
