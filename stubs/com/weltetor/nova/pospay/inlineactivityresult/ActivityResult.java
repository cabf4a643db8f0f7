// Replacement for the inline activity-result helper's result (its package came without files):
// the request code, the result code and the data that an activity answered with.
package com.weltetor.nova.pospay.inlineactivityresult;

import android.app.Activity;
import android.content.Intent;

public class ActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    public boolean isOk() {
        return resultCode == Activity.RESULT_OK;
    }
}
