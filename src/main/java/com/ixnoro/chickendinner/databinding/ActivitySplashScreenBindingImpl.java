package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Concrete splash binding with no members of its own; it only forwards the component and root
 * view.
 */
public class ActivitySplashScreenBindingImpl extends ActivitySplashScreenBinding {
    public ActivitySplashScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
