package com.didi.onehybrid;

import com.didi.onehybrid.jsbridge.InvokeMessage;

/**
 * Told of each bridge call of page script, before it runs and with its result; a listener
 * overrides what it needs.
 */
public abstract class InvokeListener {

    public void onInvoke(InvokeMessage invokeMessage) {
    }

    public void onResult(InvokeMessage invokeMessage) {
    }
}
