package com.didi.onecar.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Leaves a page given by its fragment: through the page itself when it is a {@link PageContainer},
 * otherwise by popping the back stack of the fragment manager that holds it.
 */
public class PageBackRouter {

    public void goBack(Fragment page) {
        goBack(page, null);
    }

    public void goBack(Fragment page, Bundle bundle) {
        if (page instanceof PageContainer) {
            ((PageContainer) page).goBack(bundle);
            return;
        }
        FragmentManager manager = managerOf(page);
        if (manager != null) {
            manager.popBackStack();
        }
    }

    public void goBackRoot(Fragment page) {
        goBackRoot(page, null);
    }

    /** Goes back to the first page of the stack that holds this page. */
    public void goBackRoot(Fragment page, Bundle bundle) {
        if (page instanceof PageContainer) {
            ((PageContainer) page).goBackRoot(bundle);
            return;
        }
        FragmentManager manager = managerOf(page);
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private static FragmentManager managerOf(Fragment page) {
        return page != null && page.isAdded() ? page.getParentFragmentManager() : null;
    }
}
