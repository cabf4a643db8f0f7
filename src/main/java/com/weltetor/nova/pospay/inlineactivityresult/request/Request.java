package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.app.Activity;
import android.content.IntentSender;

/**
 * What to start for a result: an activity intent or an intent sender.
 */
public abstract class Request {

    /**
     * Starts it from activity; the result comes back to activity under requestCode.
     */
    public abstract void start(Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
