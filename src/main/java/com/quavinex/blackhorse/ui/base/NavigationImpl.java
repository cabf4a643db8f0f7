/*
 * Implements the app's navigation interface on top of Router and the singleton PageManager.
 * transition finds a fragment for an intent and accepts only a BaseFragment; showFragment then
 * turns the intent extras into a FragmentIntent with keepPrevious and a mode, and PageManager
 * starts it. Back operations pop the top page of PageManager's current container, while level 2
 * opens home unless HomeFragment already tops the main frame. Dialogs are shown with PageManager's
 * FragmentManager.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.didi.sdk.app.Router;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.home.HomeFragment;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class NavigationImpl implements INavigation {
    private static final String TAG = "NavigationImpl";

    private PageManager mPageManager;

    public NavigationImpl() {
        mPageManager = PageManager.getInstance();
    }

    @Override
    public void registerRoute(IntentFilter intentFilter, Class<? extends Fragment> cls) {
        Router.getInstance().addRoute(intentFilter, cls);
    }

    @Override
    public void transition(BusinessContext activity, Intent intent, TransactionAnimation animation) {
        // The fragment comes from routes added through registerRoute; a null result or a
        // non-BaseFragment is only logged, and no page changes.
        Fragment f = Router.getInstance().getFragment(activity, intent);
        if (f == null) {
            LogHelper.d(TAG, "transition(), fragment is null");
            return;
        }
        if (!(f instanceof BaseFragment)) {
            LogHelper.d(TAG, "transition(), fragment is not instance of BaseFragment");
            return;
        }

        showFragment(intent, (BaseFragment) f, animation);
    }

    @Override
    public void transition(BusinessContext activity, Intent intent) {
        // Same as the three-argument form with TransactionAnimation.DEFAULT.
        transition(activity, intent, TransactionAnimation.DEFAULT);
    }

    private void showFragment(Intent intent, BaseFragment baseFragment,
                              TransactionAnimation animation) {
        // With no extras all three flags keep their defaults, which means add mode and keep the
        // previous page.
        Bundle bundle = intent.getExtras();
        boolean replacePage = false;
        boolean clearTop = false;
        boolean keepPrevious = true;
        if (bundle != null) {
            replacePage = bundle.getBoolean("BUNDLE_KEY_REPLACE_PAGE", false);
            clearTop = bundle.getBoolean("key_clear_top", false);
            keepPrevious = bundle.getBoolean("key_keep_previous", true);
        }
        FragmentIntent fragmentIntent = new FragmentIntent();
        // Only the class of the resolved fragment goes to PageManager, not the instance Router
        // built.
        fragmentIntent.targetClass = baseFragment.getClass();
        fragmentIntent.bundle = bundle;
        fragmentIntent.keepPrevious = keepPrevious;

        // mode: 2 = replace page, 1 = clear top, 0 = add
        if (replacePage) {
            fragmentIntent.mode = 2;
        } else if (clearTop) {
            fragmentIntent.mode = 1;
        } else {
            fragmentIntent.mode = 0;
        }

        mPageManager.startFragment4(fragmentIntent);
    }

    @Override
    public void back() {
        popPage(null);
    }

    @Override
    public void backToLevel(int i) {
        backToLevelWith(i, null);
    }

    @Override
    public void navigateBackTo(String s, int i) {
        navigateBackToWith(s, i, null);
    }

    @Override
    public void navigateBackToWith(String s, int i, Bundle bundle) {

    }

    @Override
    public void popPage(Bundle result) {
        // Pops within whichever container PageManager reports as current.
        mPageManager.doBackIgnoreBackPress(mPageManager.getContainer());
    }

    @Override
    public void backToLevelWith(int i, Bundle result) {
        // Only level 2 is handled specially; any other value, e.g. 3, pops one page.
        if (i != 2) {
            popPage(result);
        } else if (!(PageManager.getInstance().getTopFragment(R.id.bh_main_frame) instanceof HomeFragment)) {
            BizRouter.home().open(result);
        }
    }

    @Override
    public void showPopup(int layoutResId, PopupWindow popupWindow, int gravity, int leftMargin, int topMargin) {

    }

    @Override
    public void showDialog(DialogFragment dialog) {
        FragmentManager fm = mPageManager.getFragmentManager();
        // A dialog that is already added is not shown again, and a null FragmentManager skips the
        // call; the dialog is shown with a null tag.
        if (!dialog.isAdded() && fm != null) {
            dialog.show(fm, null);
        }
    }

    /**
     * Dismiss the dialog fragment, allowing state loss.
     */
    @Override
    public void dismissDialog(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public String getFragmentName(Fragment f) {
        Bundle arguments = f.getArguments();
        // A name stored in the arguments takes priority over the generated one.
        if (arguments != null && arguments.containsKey("BUNDLE_KEY_FRAGMENT_NAME")) {
            return arguments.getString("BUNDLE_KEY_FRAGMENT_NAME");
        }

        // The identity hash tells apart instances of the same class, e.g. "...HomeFragment@1234".
        return f.getClass().getName() + "@" + System.identityHashCode(f);
    }
}
