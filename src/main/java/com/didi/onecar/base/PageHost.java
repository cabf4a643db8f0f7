package com.didi.onecar.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A page that can also open other pages: {@link com.didi.bike.base.navigation.PageNavigator}
 * opens through it.
 */
public interface PageHost extends PageContainer {

    /** The fragment of the page; null once it has left. */
    Fragment getPage();

    /** Opens the page fragment clazz with args. */
    void navigateTo(Class<? extends Fragment> clazz, Bundle args);

    /** The same as {@link #navigateTo}, under the name the routers use. */
    default void startFragment(Class<? extends Fragment> clazz, Bundle args) {
        navigateTo(clazz, args);
    }
}
