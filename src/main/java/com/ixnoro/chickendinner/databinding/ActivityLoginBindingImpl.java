package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Concrete login binding that adds nothing; ActivityLoginBinding's constructor looks up both
 * fields.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
