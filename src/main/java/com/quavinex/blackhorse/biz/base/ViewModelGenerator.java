/*
 * Fetches a BaseViewModel subclass from the AndroidX ViewModel store of a fragment or an activity.
 * It returns null instead of failing when the host is null, when a fragment has no activity, or
 * when the owner is some other kind. The LifecycleOwner overload sends each call to one of the two
 * typed overloads by its runtime type.
 */
package com.quavinex.blackhorse.biz.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

/**
 *
 * viewModel生成工具类
 *
 */
public class ViewModelGenerator {

    /**
     * Scoped to the fragment itself, so the model lives as long as that fragment, not its
     * activity.
     */
    public static final <T extends BaseViewModel> T getViewModel(Fragment from, Class<T> modelClass){
        // ViewModelProviders.of throws for a fragment with no host activity, so a detached
        // fragment gives null here instead.
        if(from != null && from.getActivity() != null) {
            return ViewModelProviders.of(from).get(modelClass);
        }
        return null;
    }

    /**
     * Scoped to the activity, so each call with the same activity and class returns the same
     * instance.
     */
    public static final <T extends BaseViewModel> T getViewModel(FragmentActivity from, Class<T> modelClass){
        if(from!= null) {
            return ViewModelProviders.of(from).get(modelClass);
        }
        return null;
    }

    /**
     * The model of the page that owner stands for: a fragment's or an activity's; null for any
     * other owner.
     */
    public static final <T extends BaseViewModel> T getViewModel(LifecycleOwner owner, Class<T> modelClass){
        if (owner instanceof Fragment) {
            return getViewModel((Fragment) owner, modelClass);
        }
        if (owner instanceof FragmentActivity) {
            return getViewModel((FragmentActivity) owner, modelClass);
        }
        return null;
    }

}
