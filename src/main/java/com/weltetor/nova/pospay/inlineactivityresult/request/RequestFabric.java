/*
 * Static factory that wraps an activity-start Intent or an IntentSender launch into a Request
 * object. The Intent overloads build RequestActivityForResult and the IntentSender overload builds
 * RequestIntentSender.
 */
package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class RequestFabric {
    private RequestFabric() {
    }

    /**
     * Same result as create(intent, null).
     */
    public static Request create(Intent intent) {
        return new RequestActivityForResult(intent, null);
    }

    public static Request create(Intent intent, Bundle options) {
        return new RequestActivityForResult(intent, options);
    }

    /**
     * The flag masks, values and options reach RequestIntentSender unchanged.
     */
    public static Request create(IntentSender intentSender, Intent fillInIntent,
                                 int flagsMask, int flagsValues, int extraFlags, Bundle options) {
        return new RequestIntentSender(intentSender,
                fillInIntent,
                flagsMask,
                flagsValues,
                extraFlags,
                options);
    }
}
