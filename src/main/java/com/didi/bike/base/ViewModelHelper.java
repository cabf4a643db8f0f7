package com.didi.bike.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

public class ViewModelHelper {

    /**
     * Returns null when the fragment is null or not attached to an activity, so callers must check
     * for null.
     */
    public static final <T extends BaseViewModel> T getViewModel(Fragment f, Class<T> viewModelClass) {
        if (f == null || f.getActivity() == null) {
            return null;
        }
        return ViewModelProviders.of(f).get(viewModelClass);
    }

    /**
     * Returns null for a null activity; otherwise scopes the view model to that activity.
     */
    public static final <T extends BaseViewModel> T getViewModel(FragmentActivity a, Class<T> viewModelClass) {
        if (a == null) {
            return null;
        }
        return ViewModelProviders.of(a).get(viewModelClass);
    }
}
