// Stand-in for the carrier one-key login SDK (a sign-in service): its handler of internal errors,
// which logs them.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public final class ExceptionProcessor {

    private ExceptionProcessor() {
    }

    public static void processException(Throwable e) {
        Log.w("gatewayauth", e);
    }
}
