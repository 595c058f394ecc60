package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Concrete register binding that adds nothing; ActivityRegisterBinding's constructor looks up the
 * three fields.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {
    public ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
