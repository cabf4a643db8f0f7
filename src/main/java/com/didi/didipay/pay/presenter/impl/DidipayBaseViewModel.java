package com.didi.didipay.pay.presenter.impl;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Base of the didipay view models: the page adds it as an observer of its lifecycle, so onCreate
 * and onDestroy follow the page's.
 */
public class DidipayBaseViewModel extends AndroidViewModel implements LifecycleObserver {

    public DidipayBaseViewModel(@NonNull Application application) {
        super(application);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
    }
}
