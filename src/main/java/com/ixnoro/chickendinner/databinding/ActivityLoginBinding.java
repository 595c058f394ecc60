/*
 * Finds the login layout's email and password fields once, in the constructor; each stays null if
 * the root holds no view with that id.
 */
package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

import com.ixnoro.chickendinner.R;

/**
 * Binding of layout/activity_login: its views with ids, looked up once.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final EditText etEmailAddress;
    public final EditText etPassword;

    protected ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observed local fields, so nothing here is watched.
        super(bindingComponent, root, 0);
        etEmailAddress = root.findViewById(R.id.etEmailAddress);
        etPassword = root.findViewById(R.id.etPassword);
    }
}
