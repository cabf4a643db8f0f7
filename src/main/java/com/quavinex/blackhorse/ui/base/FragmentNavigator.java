package com.quavinex.blackhorse.ui.base;

import androidx.fragment.app.Fragment;

/**
 * Page navigation for a page that knows only itself: the container it sits in is found from the
 * page's id.
 */
public class FragmentNavigator {

    private FragmentNavigator() {
    }

    /**
     * Pops every page of the container that holds {@code fragment}, back to the container's root.
     */
    public static void popToRoot(Fragment fragment) {
        if (fragment == null || fragment.getId() == 0) {
            return;
        }
        FragmentStack.getInstance().clearFrame(fragment.getId());
    }
}
