/*
 * Main activity that forwards its lifecycle to an ActivityDelegateManager and registers state
 * listeners with AppLifecycleManager. onCreate builds and initializes the delegate before
 * super.onCreate, then dispatches create after it, while the other forwarding overrides call the
 * superclass first and then the delegate. The listeners added in onCreate are removed in
 * onDestroy.
 */
package com.didi.sdk.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.delegate.ActivityDelegateManager;

/**
 * AppLifecycleManager.isMainActivity matches this exact class, so each instance updates that
 * manager's createdCount and taskId.
 */
public class NimbleMainActivity extends FragmentActivity {

    /**
     * Created in onCreate; every dispatch call below assumes it is non-null.
     */
    private ActivityDelegateManager delegate;
    private AppLifecycleManager.StateListener stateListener;
    private AppLifecycleManager.StateListener noOpListener;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built and initialized before super.onCreate, so it is ready before the superclass does
        // any setup.
        delegate = new ActivityDelegateManager(this);
        delegate.ensureInitialized();
        super.onCreate(savedInstanceState);
        setActive(false);
        // Dispatched only after the superclass has finished its own onCreate work.
        delegate.dispatchCreate();
        AppLifecycleManager.getInstance().addStateListener(noOpListener);
        // The listener is an inner class holding this activity, so it must be removed in onDestroy
        // or the manager keeps the activity reachable.
        registerStateListener();
        initNoOpListener();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.dispatchWindowFocusChanged(hasFocus);
    }

    private boolean active = false;

    private void setActive(boolean active) {
        this.active = active;
    }

    private void registerStateListener() {
        stateListener = new AppLifecycleManager.StateListener() {
            @Override
            public void onStateChanged(int state) {

            }
        };
        AppLifecycleManager.getInstance().addStateListener(stateListener);
    }

    private void initNoOpListener() {
        noOpListener = new AppLifecycleManager.StateListener() {
            @Override
            public void onStateChanged(int state) {

            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.dispatchResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.dispatchStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.dispatchPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.dispatchDestroy();
        // Matches the adds in onCreate; removing a listener that is not in the list does nothing.
        AppLifecycleManager.getInstance().removeStateListener(stateListener);
        AppLifecycleManager.getInstance().removeStateListener(noOpListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when a new intent reaches an existing instance; the delegate receives it after
        // the superclass.
        delegate.dispatchNewIntent(intent);
    }
}
