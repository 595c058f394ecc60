/*
 * Exposes no views: the splash layout's binding only keeps the root, passed with zero observed
 * fields to ViewDataBinding.
 */
package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout/activity_splash_screen.
 */
public abstract class ActivitySplashScreenBinding extends ViewDataBinding {
    protected ActivitySplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
