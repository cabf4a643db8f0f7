package com.quavinex.blackhorse.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.quavinex.blackhorse.ui.utils.FragmentUtils;
import com.quavinex.blackhorse.utils.log.Logger;

/**
 * A page that shows a stack of child pages in a container of its own layout. Child pages are
 * found by their service name (or given by class), each is put on the child back stack, and a
 * result that a child forwards to its parent arrives in onCommand.
 */
public abstract class BaseSupportSubFragment extends BaseFragment {
    private static final String TAG = "BaseSupportSubFragment";

    /**
     * The id of the view in this page's layout that holds the child pages.
     */
    protected abstract int getSubContainerId();

    /**
     * The child page on top, or null when none is shown.
     */
    protected Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(getSubContainerId());
    }

    protected int getChildPageCount() {
        return getChildFragmentManager().getBackStackEntryCount();
    }

    /**
     * Shows the child page registered under the name; an unknown name is logged and ignored.
     */
    protected void showChildPage(String name, Bundle args) {
        Fragment page = ServiceLoader.load(Fragment.class, name).get();
        if (page == null) {
            Logger.log(TAG, "no page registered as " + name);
            return;
        }
        showChildPage(page, args);
    }

    protected void showChild(Class<? extends Fragment> pageClass) {
        showChild(pageClass, null);
    }

    protected void showChild(Class<? extends Fragment> pageClass, Bundle args) {
        Fragment page;
        try {
            page = pageClass.newInstance();
        } catch (Exception e) {
            Logger.log(TAG, "can't create " + pageClass.getName() + ": " + e);
            return;
        }
        showChildPage(page, args);
    }

    private void showChildPage(Fragment page, Bundle args) {
        page.setArguments(args);
        String tag = FragmentUtils.getFragmentName(page);
        getChildFragmentManager().beginTransaction()
                .replace(getSubContainerId(), page, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Pops the top child page; the page below it receives the bundle as its result.
     */
    protected void popChildPage(Bundle result) {
        FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved() || fm.getBackStackEntryCount() == 0) {
            return;
        }
        fm.popBackStackImmediate();
        Fragment current = getCurrentFragment();
        if (result != null && current instanceof BaseFragment) {
            ((BaseFragment) current).dispatchResult(result.getInt("key_request_code"), result);
        }
    }

    /**
     * Ends this page together with its child pages.
     */
    protected void finishPage() {
        finish2();
    }

    /**
     * What a child forwards to its parent (forwardToParent, notifyParent) is a command here.
     */
    @Override
    protected void onChildResult(int requestCode, Bundle result) {
        onCommand(requestCode, result);
    }

    protected void onCommand(int code, Bundle bundle) {
    }
}
