/*
 * Singleton registry that maps fragment container ids to NavigationImpl objects and also holds the
 * id of the main container. getNavigation with a FragmentManager creates and caches one navigation
 * per container. The other methods only look up an existing entry, and when none is registered
 * they do nothing, return null or return zero. Counting and clearing walk the FragmentManager back
 * stack and match its entries to BaseFragments by container id.
 */
package com.quavinex.blackhorse.ui.base;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.app.INavigation;
import com.didi.sdk.app.NavigationImpl;
import com.quavinex.blackhorse.ui.utils.FragmentUtils;

public class NavigationManager {
    private final SparseArray<NavigationImpl> mNavigationMap = new SparseArray<>();
    private int mMainContainerId;

    private NavigationManager() {
    }

    public int getMainContainerId() {
        return mMainContainerId;
    }

    public void setMainContainerId(int mainContainerId) {
        mMainContainerId = mainContainerId;
    }

    public NavigationImpl getNavigation(FragmentManager fragmentManager, int containerId) {
        NavigationImpl navigation = mNavigationMap.get(containerId);
        // A cached entry is reused only if it wraps the same FragmentManager instance. For
        // example, a call for container 5 with a different manager builds a fresh navigation and
        // stores it over the old one.
        if (navigation == null || navigation.getFragmentManager() != fragmentManager) {
            navigation = new NavigationImpl(fragmentManager, containerId);
            navigation.setUseNewPageAnimation(true);
            mNavigationMap.put(containerId, navigation);
        }
        return navigation;
    }

    /**
     * Lookup only: this returns null unless the two-argument getNavigation has registered this
     * container.
     */
    public NavigationImpl getNavigation(int containerId) {
        return mNavigationMap.get(containerId);
    }

    public void removeNavigation(int containerId) {
        mNavigationMap.remove(containerId);
    }

    public void removeAllNavigation() {
        mNavigationMap.clear();
    }

    public Fragment getCurrentFragment(int containerId) {
        NavigationImpl navigation = mNavigationMap.get(containerId);
        if (navigation == null) {
            return null;
        }
        return FragmentUtils.getCurrentFragment(navigation.getFragmentManager());
    }

    public int getFragmentCount(int containerId) {
        NavigationImpl navigation = mNavigationMap.get(containerId);
        if (navigation == null) {
            return 0;
        }

        int count = 0;
        FragmentManager fragmentManager = navigation.getFragmentManager();
        if (fragmentManager == null) {
            return 0;
        }
        for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(index);
            // Each back stack entry's name is used as a fragment tag. Entries that resolve to
            // null, to a fragment that is not a BaseFragment, or to a fragment from another
            // container are not counted.
            Fragment fragment = fragmentManager.findFragmentByTag(backStackEntry.getName());
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).getContainerId() == containerId) {
                count++;
            }
        }
        return count;
    }

    public void removeAllFragment(int containerId) {
        NavigationImpl navigation = mNavigationMap.get(containerId);
        if (navigation == null) {
            return;
        }
        FragmentManager fragmentManager = navigation.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        for (int index = 0; index < fragmentManager.getBackStackEntryCount(); index++) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(index);
            Fragment fragment = fragmentManager.findFragmentByTag(backStackEntry.getName());
            // Only the first match from the bottom of the back stack is used. One inclusive pop by
            // that fragment's name is issued, and then the method returns.
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).getContainerId() == containerId) {
                navigation.popBackStackImmediate(navigation.getFragmentName(fragment), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
    }

    public void doBack(int containerId) {
        doBack(containerId, null);
    }


    /**
     * Does nothing when no navigation is registered for the id; otherwise data is passed to
     * popBackStack. The one-argument form passes null.
     */
    public void doBack(int mainContainerId, Bundle data) {
        INavigation navigation = mNavigationMap.get(mainContainerId);
        if (navigation == null) {
            return;
        }
        navigation.popBackStack(data);
    }

    public static NavigationManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final NavigationManager INSTANCE = new NavigationManager();
    }


}
