package com.didi.sdk.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The routes of the page navigation: which fragment class answers an intent. An intent that
 * names its component opens that class; else the first route whose filter matches the intent's
 * action, type, data and categories. The fragment gets the intent's extras as its arguments.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();

    private final List<Route> mRoutes = new ArrayList<>();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public synchronized void addRoute(IntentFilter filter, Class<? extends Fragment> cls) {
        if (filter == null || cls == null) {
            return;
        }
        mRoutes.add(new Route(filter, cls));
    }

    /** A new fragment of the class that answers the intent; null when no route does. */
    public Fragment getFragment(BusinessContext businessContext, Intent intent) {
        Class<? extends Fragment> cls = resolve(intent);
        if (cls == null) {
            return null;
        }
        try {
            Fragment fragment = cls.newInstance();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                fragment.setArguments(extras);
            }
            return fragment;
        } catch (Exception e) {
            Log.w(TAG, "can't create " + cls.getName(), e);
            return null;
        }
    }

    private synchronized Class<? extends Fragment> resolve(Intent intent) {
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        if (component != null) {
            for (Route route : mRoutes) {
                if (route.cls.getName().equals(component.getClassName())) {
                    return route.cls;
                }
            }
            try {
                Class<?> named = Class.forName(component.getClassName());
                if (Fragment.class.isAssignableFrom(named)) {
                    return named.asSubclass(Fragment.class);
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "no page class " + component.getClassName());
            }
            return null;
        }
        for (Route route : mRoutes) {
            if (route.filter.match(intent.getAction(), intent.getType(), intent.getScheme(),
                    intent.getData(), intent.getCategories(), TAG) >= 0) {
                return route.cls;
            }
        }
        return null;
    }

    private static final class Route {
        final IntentFilter filter;
        final Class<? extends Fragment> cls;

        Route(IntentFilter filter, Class<? extends Fragment> cls) {
            this.filter = filter;
            this.cls = cls;
        }
    }
}
