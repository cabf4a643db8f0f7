/*
 * Default navigator that never shows anything: show ignores its arguments and isVisible always
 * returns false, so callers always see the fragment as hidden.
 */
package com.didi.bike.ammox.navigation;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment展示
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class FragmentNavigatorImpl implements FragmentNavigator {
    @Override
    public void init2(Context activity) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void show(Fragment current, Context activity, String pageId, int parentId) {

    }
}
