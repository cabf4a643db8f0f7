/*
 * Pairs a string resource id, used as the row label by PageViewBinder, with a BaseFragment
 * subclass and an optional Bundle. The Bundle stays null when the two-argument constructor is
 * used.
 */
package com.quavinex.blackhorse.debug.page;

import android.os.Bundle;

import com.quavinex.blackhorse.ui.base.BaseFragment;

public class PageItem<T extends BaseFragment> {

    public int pageName;
    public Class<T> targetPage;
    public Bundle bundle;

    public PageItem(int name, Class<T> page) {
        this.pageName = name;
        this.targetPage = page;
    }

    public PageItem(int name, Class<T> page, Bundle bundle) {
        this.pageName = name;
        this.targetPage = page;
        this.bundle = bundle;
    }
}
