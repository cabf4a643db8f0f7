package com.didi.onecar.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A {@link PageModel} of a page that is a fragment.
 */
public class FragmentPageModel extends PageModel {
    private final Fragment mFragment;

    public FragmentPageModel(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
