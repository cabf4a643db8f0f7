/*
 * Every forward form ends in one private forward that needs an intent naming a class: with a
 * navigation it hands the intent over, otherwise it builds that fragment and replaces the host's
 * container, naming the back-stack entry and tag after the class. goBack and goBackRoot likewise
 * prefer the navigation and fall back to the host's parent fragment manager; goBack with a flag
 * uses only that manager. Each returns false when no path applies.
 */
package com.didi.onecar.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;

/**
 * Switches pages as fragments: through the business context's navigation, else, from a host
 * fragment, in the host's own container with its fragment manager's back stack.
 */
public class BasePagerSwitcher implements IPageSwitcher {

    /**
     * Not final because updateBusinessContext swaps it; every form without an explicit business
     * context reads the current one.
     */
    private BusinessContext mBusinessContext;
    private final Fragment mHost;

    public BasePagerSwitcher(BusinessContext businessContext, Fragment host) {
        mBusinessContext = businessContext;
        mHost = host;
    }

    private static INavigation navigation(BusinessContext businessContext) {
        return businessContext == null ? null : businessContext.getNavigation();
    }

    private Context context(BusinessContext businessContext) {
        Fragment host = getHost();
        // The host's context is preferred while it is attached; a detached host gives null here
        // and the business context's is used.
        if (host != null && host.getContext() != null) {
            return host.getContext();
        }
        return businessContext == null ? null : businessContext.getContext();
    }

    @Override
    public boolean forward(Intent intent) {
        return forward(intent, null);
    }

    @Override
    public boolean forward(Intent intent, Animations animations) {
        return forward(mBusinessContext, intent);
    }

    @Override
    public boolean forward(Class<? extends Fragment> fragment, Bundle bundle) {
        return forward(fragment, bundle, null);
    }

    @Override
    public boolean forward(Class<? extends Fragment> fragment, Bundle bundle, Animations animations) {
        return forward(mBusinessContext, fragment, bundle, animations);
    }

    @Override
    public boolean forward(BusinessContext businessContext, Class<? extends Fragment> fragment, Bundle bundle, Animations animations) {
        Context context = context(businessContext);
        if (fragment == null || context == null) {
            return false;
        }
        Intent intent = new Intent();
        // setClass stores the fragment's class name as the intent's component, which the private
        // forward reads back.
        intent.setClass(context, fragment);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return forward(businessContext, intent);
    }

    private boolean forward(BusinessContext businessContext, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return false;
        }
        // A navigation takes precedence, and the result is true whatever it does with the intent.
        INavigation navigation = navigation(businessContext);
        if (navigation != null) {
            navigation.transition(businessContext, intent);
            return true;
        }
        Fragment host = getHost();
        View view = host == null ? null : host.getView();
        ViewGroup parent = view == null ? null : (ViewGroup) view.getParent();
        // replace needs a container id and getParentFragmentManager needs an added host; a null
        // host yields a null parent, so it is never dereferenced.
        if (parent == null || parent.getId() == View.NO_ID || !host.isAdded()) {
            return false;
        }
        FragmentManager manager = host.getParentFragmentManager();
        Fragment next = manager.getFragmentFactory().instantiate(host.requireContext().getClassLoader(), component.getClassName());
        // Arguments are the intent's extras, null when none were put.
        next.setArguments(intent.getExtras());
        manager.beginTransaction()
                .replace(parent.getId(), next, component.getClassName())
                .addToBackStack(component.getClassName())
                .commitAllowingStateLoss();
        return true;
    }

    @Override
    public boolean goBack() {
        return goBack((Bundle) null);
    }

    @Override
    public boolean goBack(Bundle bundle) {
        INavigation navigation = navigation(mBusinessContext);
        if (navigation != null) {
            navigation.popBackStack(bundle);
            return true;
        }
        Fragment host = getHost();
        // An empty back stack returns false rather than popping nothing.
        if (host == null || !host.isAdded() || host.getParentFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        host.getParentFragmentManager().popBackStack();
        return true;
    }

    @Override
    public boolean goBack(String flag, int resultCode, Bundle bundle) {
        Fragment host = getHost();
        if (host == null || !host.isAdded()) {
            return false;
        }
        FragmentManager manager = host.getParentFragmentManager();
        // Scans newest first. With entries A, B, C and flag B, a copy of the bundle plus
        // resultCode goes into the arguments of the fragment tagged B, and popBackStack(flag, 0)
        // pops C, leaving B on top.
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (flag != null && flag.equals(manager.getBackStackEntryAt(i).getName())) {
                Bundle result = bundle == null ? new Bundle() : new Bundle(bundle);
                result.putInt("resultCode", resultCode);
                Fragment target = manager.findFragmentByTag(flag);
                if (target != null && target.getArguments() != null) {
                    target.getArguments().putAll(result);
                } else if (target != null) {
                    target.setArguments(result);
                }
                manager.popBackStack(flag, 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean goBackRoot() {
        return goBackRoot(null);
    }

    @Override
    public boolean goBackRoot(Bundle bundle) {
        INavigation navigation = navigation(mBusinessContext);
        if (navigation != null) {
            navigation.popBackStack(1, bundle);
            return true;
        }
        Fragment host = getHost();
        if (host == null || !host.isAdded() || host.getParentFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        FragmentManager manager = host.getParentFragmentManager();
        // Pops from the oldest entry inclusively, so entries A, B, C all go and the fragment shown
        // before the first forward returns.
        manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        Fragment host = getHost();
        // Does nothing without an added host; the result comes back to the host's
        // onActivityResult.
        if (host != null && host.isAdded()) {
            host.startActivityForResult(intent, requestCode, bundle);
        }
    }

    @Override
    public void updateBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }

    @Override
    public Fragment getHost() {
        return mHost;
    }
}
