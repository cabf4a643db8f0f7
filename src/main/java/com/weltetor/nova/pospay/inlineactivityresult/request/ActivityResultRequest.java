/*
 * Factory that cannot be instantiated and wraps an Intent into a Request for an activity result.
 */
package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.content.Intent;

public class ActivityResultRequest {
    /**
     * The private constructor means callers can only use the static factory method.
     */
    private ActivityResultRequest() { }

    public static Request forIntent(Intent intent) {
        return new RequestActivityForResult(intent, null);
    }
}
