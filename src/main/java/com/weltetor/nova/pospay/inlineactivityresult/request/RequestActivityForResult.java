package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An activity to start for its result, with its launch options (may be null).
 */
public class RequestActivityForResult extends Request {

    private final Intent intent;
    private final Bundle options;

    public RequestActivityForResult(Intent intent, Bundle options) {
        this.intent = intent;
        this.options = options;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
