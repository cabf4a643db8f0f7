/*
 * Shows one routed page at a time in a fixed container. showPage builds a fragment from the bean's
 * URI, attaches the bean's info as arguments, replaces whatever the container holds and notifies
 * listeners. popPage removes the tracked fragment and reports an empty page.
 */
package com.didi.drouter.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class RouterPageSingle extends RouterPageAbs {

    private final int containerId;
    private Fragment fragment;
    private final FragmentManager manager;

    public RouterPageSingle(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public void showPage(IPageBean pageBean) {
        fragment = newFragment(pageBean.getPageUri());
        putArgsForFragment(fragment, pageBean.getPageInfo());
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        notifyPageChanged(pageBean, 3);
    }

    @Override
    public void popPage() {
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            notifyPageChanged(new IPageBean.EmptyPageBean(), 2);
            // Clearing the field turns a second popPage into a no-op.
            fragment = null;
        }
    }
}
