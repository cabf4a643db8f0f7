package com.didi.bike.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModelStoreOwner;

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

    /**
     * For a presenter's lifecycle owner: a fragment or an activity scopes the view model as above,
     * any other view-model store owner scopes it to itself, and anything else gives null.
     */
    public static final <T extends BaseViewModel> T getViewModel(LifecycleOwner owner, Class<T> viewModelClass) {
        if (owner instanceof Fragment) {
            return getViewModel((Fragment) owner, viewModelClass);
        }
        if (owner instanceof FragmentActivity) {
            return getViewModel((FragmentActivity) owner, viewModelClass);
        }
        if (owner instanceof ViewModelStoreOwner) {
            return new ViewModelProvider((ViewModelStoreOwner) owner).get(viewModelClass);
        }
        return null;
    }
}
