/*
 * Lifecycle observer tied to one activity, which it uses as the context for every service lookup.
 * On create it fetches the Router service and calls init on it. On destroy it calls hideLoading on
 * the WebViewService and then calls clearCache on ServiceManager, so the last lookup happens
 * before the clear.
 */
package com.quavinex.blackhorse.ui;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.router.Router;
import com.quavinex.blackhorse.baseservice.webview.WebViewService;

public class MainActivityDelegate implements DefaultLifecycleObserver {
    private Activity activity;

    private static final String TAG = MainActivityDelegate.class.toString();

    public MainActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        ServiceManager.getInstance().getService(activity, Router.class).init();
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Runs before clearCache, so this lookup still goes through the service cache.
        ServiceManager.getInstance().getService(activity, WebViewService.class).hideLoading();
        ServiceManager.getInstance().clearCache();
    }
}
