/*
 * Requests runtime permissions through a Fragment that it holds only weakly, so the helper never
 * keeps a finished fragment alive.
 */
package com.didi.onecar.base;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

class PermissionHelper {

    private final WeakReference<Fragment> mFragment;

    PermissionHelper(Fragment fragment) {
        mFragment = new WeakReference<>(fragment);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        Fragment fragment = mFragment.get();
        // If the fragment has already been collected, the request is dropped without any error or
        // callback.
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

}
