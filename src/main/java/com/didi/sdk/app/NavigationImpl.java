package com.didi.sdk.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavinex.blackhorse.ui.base.NavigationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of one fragment container: each page is a fragment put in the container and
 * kept on the FragmentManager's back stack under its name ({@link #getFragmentName}). Levels count
 * the host as level 1: the main frame's first page (the home) is level 2 and stands under the back
 * stack, so Back on it leaves. While the host is paused, page changes wait for {@link #onResume()}.
 */
public class NavigationImpl implements INavigation {

    /** With this extra set, a page is added over the current one instead of replacing it. */
    private static final String KEY_TRANSACTION_ADD = "BUNDLE_KEY_TRASACTION_ADD";
    /** With this extra set, a page opens without animation. */
    private static final String KEY_NO_PAGE_ANIMATION = "BUNDLE_KEY_NO_PAGE_ANIMATION";
    /** The name of the page on the back stack, when a caller chooses it. */
    private static final String KEY_FRAGMENT_NAME = "BUNDLE_KEY_FRAGMENT_NAME";
    /** The page fragment's class name, for {@link #startPage(Bundle)}. */
    private static final String KEY_FRAGMENT_CLASS = "BUNDLE_KEY_FRAGMENT_CLASS";

    private final transient FragmentManager mFragmentManager;
    private final int mContainerId;
    private boolean mUseNewPageAnimation;
    private boolean mPaused;
    private final transient List<Runnable> mPending = new ArrayList<>();
    /** The main frame's first page, under the back stack; null until one opens, and after {@link #clearTo}(2). */
    private transient Fragment mRoot;

    public NavigationImpl(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** Whether pages open with {@link TransactionAnimation#DEFAULT} when none is given. */
    public void setUseNewPageAnimation(boolean use) {
        mUseNewPageAnimation = use;
    }

    public String getFragmentName(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments != null && arguments.containsKey(KEY_FRAGMENT_NAME)) {
            return arguments.getString(KEY_FRAGMENT_NAME);
        }
        return fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
    }

    public void onPause() {
        mPaused = true;
    }

    /** Runs the page changes asked for while paused. */
    public void onResume() {
        mPaused = false;
        List<Runnable> pending = new ArrayList<>(mPending);
        mPending.clear();
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }

    private void run(Runnable runnable) {
        if (mPaused) {
            mPending.add(runnable);
        } else {
            runnable.run();
        }
    }

    public boolean popBackStackImmediate(String name, int flags) {
        return mFragmentManager.popBackStackImmediate(name, flags);
    }

    /** Closes the pages from level up; at level 2 the first page too, in whose place the next page opened stands. */
    public void clearTo(final int level) {
        run(new Runnable() {
            @Override
            public void run() {
                mRoot = level > 2 ? mRoot : null;
            }
        });
        popBackStack(level, null);
    }

    @Override
    public void transition(BusinessContext context, Intent intent) {
        Bundle extras = intent.getExtras();
        boolean noAnimation = extras != null && extras.getBoolean(KEY_NO_PAGE_ANIMATION, false);
        transition(context, intent, noAnimation || !mUseNewPageAnimation ? null : TransactionAnimation.DEFAULT);
    }

    @Override
    public void transition(BusinessContext context, Intent intent, final TransactionAnimation animation) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return;
        }
        final Bundle extras = intent.getExtras();
        final Fragment fragment = mFragmentManager.getFragmentFactory()
                .instantiate(Fragment.class.getClassLoader(), component.getClassName());
        fragment.setArguments(extras);
        run(new Runnable() {
            @Override
            public void run() {
                String name = getFragmentName(fragment);
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                if (animation != null) {
                    transaction.setCustomAnimations(animation.enterAnim, animation.exitAnim,
                            animation.popEnterAnim, animation.popExitAnim);
                }
                if (extras != null && extras.getBoolean(KEY_TRANSACTION_ADD, false)) {
                    transaction.add(mContainerId, fragment, name);
                } else {
                    transaction.replace(mContainerId, fragment, name);
                }
                if (mRoot == null && mContainerId == NavigationManager.getInstance().getMainContainerId()) {
                    mRoot = fragment;
                } else {
                    transaction.addToBackStack(name);
                }
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /** Opens the page fragment whose class name args holds under BUNDLE_KEY_FRAGMENT_CLASS. */
    @Override
    public void startPage(Bundle args) {
        String className = args == null ? null : args.getString(KEY_FRAGMENT_CLASS);
        if (className == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("", className));
        intent.putExtras(args);
        transition(null, intent);
    }

    /** Goes back until requestCode pages are left, as the routers ask it. */
    @Override
    public void startPageForResult(int requestCode, Bundle args) {
        popBackStack(requestCode, args);
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        if (!dialog.isAdded()) {
            dialog.show(mFragmentManager, null);
        }
    }

    @Override
    public void dismissDialog(DialogFragment dialog) {
        // a dialog whose fragment manager already let it go (the page closing with its activity) is gone
        if (dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void finishWithResult(int resultCode) {
        popBackStack();
    }

    @Override
    public void finish() {
        popBackStack();
    }

    @Override
    public void startBusinessPage(BusinessContext context, Intent intent) {
        transition(context, intent);
    }

    @Override
    public void startBusinessPageWithAnim(BusinessContext context, Intent intent, AnimConfig anim) {
        transition(context, intent, anim == null ? null
                : new TransactionAnimation(anim.enterAnim, anim.exitAnim, anim.popEnterAnim, anim.popExitAnim));
    }

    @Override
    public void popBackStack() {
        popBackStack(null);
    }

    /** Closes the current page; the result is given to the page below as its new arguments' extras. */
    @Override
    public void popBackStack(final Bundle result) {
        run(new Runnable() {
            @Override
            public void run() {
                int count = mFragmentManager.getBackStackEntryCount();
                if (count == 0) {
                    return;
                }
                mFragmentManager.popBackStack();
                deliver(count - 2, result);
            }
        });
    }

    @Override
    public void popBackStack(final int level, final Bundle result) {
        run(new Runnable() {
            @Override
            public void run() {
                int count = mFragmentManager.getBackStackEntryCount();
                // Each page over the first is one back stack entry: level n keeps the first n - 2
                // entries, and going back stops at the first page (levels 1 and 2).
                int keep = Math.max(level - 2, 0);
                if (count <= keep) {
                    return;
                }
                FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(keep);
                mFragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                deliver(keep - 1, result);
            }
        });
    }

    /** Adds result to the arguments of the page at back stack index (-1: the first page), if it is there. */
    private void deliver(int index, Bundle result) {
        if (result == null || index < -1 || index >= mFragmentManager.getBackStackEntryCount()) {
            return;
        }
        Fragment fragment = index < 0 ? mRoot : mFragmentManager.findFragmentByTag(mFragmentManager.getBackStackEntryAt(index).getName());
        if (fragment != null && fragment.getArguments() != null) {
            fragment.getArguments().putAll(result);
        } else if (fragment != null) {
            fragment.setArguments(new Bundle(result));
        }
    }
}
