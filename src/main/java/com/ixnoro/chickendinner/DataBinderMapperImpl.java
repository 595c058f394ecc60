/*
 * Resolves generated binding classes for five app layouts. getDataBinder turns a layout resource
 * id into a small switch key through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag is
 * the expected "layout/<name>_0" string, and builds the matching binding. getLayoutId goes the
 * other way, from tag to resource id, and convertBrIdToString names binding-variable ids. The
 * tables are static and filled during class initialisation, and collectDependencies returns the
 * library's base-adapters mapper as the one dependency.
 */
package com.ixnoro.chickendinner;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ixnoro.chickendinner.databinding.ActivityEditProfileBindingImpl;
import com.ixnoro.chickendinner.databinding.ActivityLoginBindingImpl;
import com.ixnoro.chickendinner.databinding.ActivityRegisterBindingImpl;
import com.ixnoro.chickendinner.databinding.ActivitySplashScreenBindingImpl;
import com.ixnoro.chickendinner.databinding.DailogPersonalInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Switch keys start at 1 because SparseIntArray.get returns 0 for an absent id, so 0 must mean
     * a layout this mapper does not handle.
     */
    private static final int LAYOUT_ACTIVITYEDITPROFILE = 1;
    private static final int LAYOUT_ACTIVITYLOGIN = 2;
    private static final int LAYOUT_ACTIVITYREGISTER = 3;
    private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 4;
    private static final int LAYOUT_DAILOGPERSONALINFO = 5;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    /**
     * Nested holder, so this table is built only when convertBrIdToString first touches it; the
     * capacity of 2 is just an initial size.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(2);

        static {
            sKeys.put(BR._all, "_all");
        }
    }

    /**
     * Tag-to-resource table for getLayoutId, also built on first use; each key ends in _0, the
     * same string getDataBinder demands on the root view.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(5);

        static {
            sKeys.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_register_0", R.layout.activity_register);
            sKeys.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
            sKeys.put("layout/dailog_personal_info_0", R.layout.dailog_personal_info);
        }
    }

    static {
        // A layout added to the switch also needs an entry here, otherwise get yields 0 and
        // getDataBinder returns null before reaching the switch.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dailog_personal_info, LAYOUT_DAILOGPERSONALINFO);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id from an unrelated layout is absent, maps to 0, fails the positive check and falls
        // through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched, so this is an error rather
            // than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its exact tag: a root from activity_login tagged
            // "layout/activity_login_0" yields ActivityLoginBindingImpl, and any other tag throws
            // IllegalArgumentException naming what was received.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYEDITPROFILE:
                    if ("layout/activity_edit_profile_0".equals(tag)) {
                        return new ActivityEditProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYLOGIN:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYREGISTER:
                    if ("layout/activity_register_0".equals(tag)) {
                        return new ActivityRegisterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYSPLASHSCREEN:
                    if ("layout/activity_splash_screen_0".equals(tag)) {
                        return new ActivitySplashScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
                case LAYOUT_DAILOGPERSONALINFO:
                    if ("layout/dailog_personal_info_0".equals(tag)) {
                        return new DailogPersonalInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dailog_personal_info is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /**
     * No layout here binds from several roots: null comes back for a null or empty array, an
     * unknown layout or a tagged first view, and the exception fires only for a known layout whose
     * first view lacks a tag.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Null or unknown tags give 0; "layout/activity_register_0", for example, gives
     * R.layout.activity_register, unboxed from the map.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Only 0 maps to "_all"; SparseArray.get returns null for every other id.
     */
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
