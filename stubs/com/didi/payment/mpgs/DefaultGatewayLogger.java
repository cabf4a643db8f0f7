// Replacement for the card gateway SDK's default logger, which no registry serves: writes the trace lines to the Android log.
package com.didi.payment.mpgs;

import android.util.Log;

public class DefaultGatewayLogger implements GatewayLogger {

    private static final String TAG = "Gateway";

    @Override
    public void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
