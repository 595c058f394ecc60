package com.ixnoro.chickendinner.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Concrete personal-info dialog binding; it only forwards the component and root view upward.
 */
public class DailogPersonalInfoBindingImpl extends DailogPersonalInfoBinding {
    public DailogPersonalInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
