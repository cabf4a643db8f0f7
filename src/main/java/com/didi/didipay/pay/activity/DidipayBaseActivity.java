package com.didi.didipay.pay.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the wallet pay pages: on creation the page registers its event listeners and, while it
 * is alive, starts its requests (its views and first loads); the listeners are unregistered when
 * the page is destroyed.
 */
public abstract class DidipayBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerListeners();
        if (isActivityAlive()) {
            startRequests();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }

    /** Builds the page's views and starts its first requests. */
    abstract void startRequests();

    /** Registers the page's event listeners; the base page has none. */
    void registerListeners() {
    }

    /** Unregisters what {@link #registerListeners()} registered; the base page has none. */
    void unregisterListeners() {
    }

    /** Whether the page is neither finishing nor destroyed. */
    boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }
}
