/*
 * Routes an owner's lifecycle events to a LifecycleObserver, calling its matching no-argument
 * method for ON_CREATE through ON_DESTROY. The adapter keeps the observer it was built with, and
 * callMethods picks the method from the event. When a MethodCallsLogger is passed, each call first
 * needs its approval by method name, so a repeated approval request can stop the same handler from
 * running twice for one event.
 */
package com.quavinex.blackhorse.baseservice.lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    final LifecycleObserver observer;

    LifecycleObserver_LifecycleAdapter(LifecycleObserver lifecycleObserver) {
        this.observer = lifecycleObserver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // The pass flagged onAny dispatches nothing here, so each observer method runs only on the
        // specific-event pass.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || methodCallsLogger.approveCall("onCreate", 1)) {
                this.observer.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || methodCallsLogger.approveCall("onStart", 1)) {
                this.observer.onStart();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || methodCallsLogger.approveCall("onResume", 1)) {
                this.observer.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || methodCallsLogger.approveCall("onPause", 1)) {
                this.observer.onPause();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || methodCallsLogger.approveCall("onStop", 1)) {
                this.observer.onStop();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || methodCallsLogger.approveCall("onDestroy", 1))) {
            this.observer.onDestroy();
        }
    }
}
