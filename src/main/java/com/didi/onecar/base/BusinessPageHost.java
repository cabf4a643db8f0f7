/*
 * Opens pages and goes back through the business context's navigation, for a page known only by a
 * business context and an optional fragment. navigateTo builds an Intent aimed at the fragment
 * class, with args as extras, and hands it to the navigation's transition; goBack and goBackRoot
 * pop its back stack. Each of these does nothing while the business context or its navigation is
 * null. When the fragment is attached, it serves as the context and starts activities for results.
 */
package com.didi.onecar.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

/**
 * A page host for a business with no page of its own at hand: it opens pages and goes back
 * through the business context's navigation, from the fragment it is given, if any.
 */
public class BusinessPageHost implements PageHost, BaseView {

    private final BusinessContext mBusinessContext;
    private final Fragment mFragment;

    public BusinessPageHost(BusinessContext businessContext, Fragment fragment) {
        mBusinessContext = businessContext;
        mFragment = fragment;
    }

    public BusinessContext getBusinessContext() {
        return mBusinessContext;
    }

    @Override
    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public Fragment getPage() {
        return getFragment();
    }

    private INavigation navigation() {
        return mBusinessContext == null ? null : mBusinessContext.getNavigation();
    }

    /**
     * Prefers the fragment's context, which is null while it is detached, and falls back to the
     * business context's; the result is null with neither.
     */
    private Context context() {
        Fragment fragment = getFragment();
        if (fragment != null && fragment.getContext() != null) {
            return fragment.getContext();
        }
        return mBusinessContext == null ? null : mBusinessContext.getContext();
    }

    @Override
    public void navigateTo(Class<? extends Fragment> clazz, Bundle args) {
        INavigation navigation = navigation();
        Context context = context();
        // With nothing to route through, the call is dropped without an error; a null args only
        // leaves the intent without extras.
        if (navigation == null || context == null || clazz == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        if (args != null) {
            intent.putExtras(args);
        }
        navigation.transition(mBusinessContext, intent);
    }

    @Override
    public void goBack(Bundle bundle) {
        INavigation navigation = navigation();
        if (navigation != null) {
            navigation.popBackStack(bundle);
        }
    }

    @Override
    public void goBackRoot(Bundle bundle) {
        INavigation navigation = navigation();
        if (navigation != null) {
            navigation.popBackStack(1, bundle);
        }
    }

    /** Starts an activity for a result from the page's activity, or plainly from the context. */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Fragment fragment = getFragment();
        // A fragment that is not added has no activity to start from, so the call falls through to
        // the context path.
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, requestCode, options);
            return;
        }
        Context context = context();
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, options);
        } else if (context != null) {
            // A context that is not an activity cannot receive a result, so the intent is only
            // started, with FLAG_ACTIVITY_NEW_TASK as Android requires outside an activity; the
            // request code goes unused.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
        }
    }
}
