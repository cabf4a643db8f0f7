/*
 * Handler bound to the main thread's Looper, so posted work runs on the UI thread.
 */
package com.didi.bike.utils.handler;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
