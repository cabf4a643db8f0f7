/*
 * Reads fragments off a FragmentManager's back stack by their position from the top, using each
 * entry's name as a fragment tag. It ends a fragment either through BaseFragment or by removing it
 * directly.
 */
package com.quavinex.blackhorse.ui.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quavinex.blackhorse.ui.base.BaseFragment;

public class FragmentUtils {

    private FragmentUtils() {
    }

    private static Fragment getFragment(FragmentManager fragmentManager, int index) {
        if (fragmentManager == null) {
            return null;
        }
        int count = fragmentManager.getBackStackEntryCount();
        // index counts from the top, with 1 as the newest entry. For example, with count 1 and
        // index 2, 1 <= 1 holds, so the method returns null.
        if (count <= index - 1) {
            return null;
        }
        FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(count - index);
        // The entry's name is used as the tag, so a lookup succeeds only if that entry was added
        // with its fragment's tag as its name.
        String tag = entry.getName();

        return fragmentManager.findFragmentByTag(tag);
    }

    public static Fragment getCurrentFragment(FragmentManager fragmentManager) {
        return getFragment(fragmentManager, 1);
    }

    public static Fragment getLastFragment(FragmentManager fragmentManager) {
        return getFragment(fragmentManager, 2);
    }

    public static int getFragmentCount(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return 0;
        }
        return fragmentManager.getBackStackEntryCount();
    }

    public static String getFragmentName(Fragment fragment) {
        // The identity hash suffix keeps two instances of the same class apart.
        return fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
    }

    /**
     * Ends a page: a BaseFragment finishes through its container, any other fragment is removed
     * from its manager.
     */
    public static void finish(Fragment fragment) {
        // instanceof is false for null, and the else branch also checks for null, so a null
        // fragment is ignored.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).finish2();
        } else if (fragment != null && fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
