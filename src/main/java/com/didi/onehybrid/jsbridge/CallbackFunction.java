package com.didi.onehybrid.jsbridge;

/**
 * Callback that a bridge method receives for a callback argument of page script; calling it sends
 * the arguments back to the page.
 */
public interface CallbackFunction {
    void onCallBack(Object... args);
}
