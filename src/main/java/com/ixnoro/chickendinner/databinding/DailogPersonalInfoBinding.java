/*
 * Exposes no views: the personal-info dialog's binding only keeps the root, passed with zero
 * observed fields to ViewDataBinding.
 */
package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout/dailog_personal_info.
 */
public abstract class DailogPersonalInfoBinding extends ViewDataBinding {
    protected DailogPersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
