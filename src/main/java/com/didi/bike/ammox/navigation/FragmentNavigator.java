/*
 * Contract for showing a Fragment by page id with a parent id, and for reporting whether it is
 * visible.
 */
package com.didi.bike.ammox.navigation;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxService;

/**
 * Fragment展示
 */
public interface FragmentNavigator extends AmmoxService {

    boolean isVisible();

    void show(Fragment current, Context activity, String pageId, int parentId);
}
