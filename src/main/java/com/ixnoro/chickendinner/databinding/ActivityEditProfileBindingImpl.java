package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Concrete edit-profile binding that adds nothing; ActivityEditProfileBinding's constructor does
 * all the view lookups.
 */
public class ActivityEditProfileBindingImpl extends ActivityEditProfileBinding {
    public ActivityEditProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
