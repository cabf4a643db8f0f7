/*
 * Returns the fragment-scoped view model of the given class, or null when the fragment is null or
 * has no activity, so callers must check for null.
 */
package com.quavinex.blackhorse.biz.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

public class ViewModelUtils {

    public static final <T extends BaseViewModel> T getViewModel(Fragment fragment, Class<T> clazz) {
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        return ViewModelProviders.of(fragment).get(clazz);
    }
}
