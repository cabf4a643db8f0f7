/*
 * Gets page-scoped view models through ViewModelProviders, which hands back the instance already
 * held for that fragment or activity or creates one. generate picks an overload from the owner's
 * runtime type. Each method returns null instead of throwing when its input can't give a model, so
 * callers must check the result.
 */
package com.didi.bike.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

public class ViewModelGenerator {

    public static final <T extends BaseViewModel> T getViewModel(Fragment fragment, Class<T> modelClass) {
        // A fragment whose getActivity is null is not attached, so no model is created for it and
        // null comes back.
        if (fragment != null && fragment.getActivity() != null) {
            return ViewModelProviders.of(fragment).get(modelClass);
        }
        return null;
    }

    public static final <T extends BaseViewModel> T getViewModel(FragmentActivity activity, Class<T> modelClass) {
        // A null activity also gives null.
        if (activity != null) {
            return ViewModelProviders.of(activity).get(modelClass);
        }
        return null;
    }

    /**
     * The model of the page that owner stands for: a fragment's or an activity's; null for any
     * other owner.
     */
    public static final <T extends BaseViewModel> T generate(LifecycleOwner owner, Class<T> modelClass) {
        if (owner instanceof Fragment) {
            return getViewModel((Fragment) owner, modelClass);
        }
        if (owner instanceof FragmentActivity) {
            return getViewModel((FragmentActivity) owner, modelClass);
        }
        return null;
    }
}
