/*
 * Holds every argument of Activity.startIntentSenderForResult except the request code, which start
 * supplies, and passes them on unchanged.
 */
package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * An intent sender to start for its result, as Activity.startIntentSenderForResult takes it.
 */
public class RequestIntentSender extends Request {

    private final IntentSender intentSender;
    private final Intent fillInIntent;
    /**
     * flagsMask picks which Intent flags of the sender's intent change, and flagsValues gives
     * their new values.
     */
    private final int flagsMask;
    private final int flagsValues;
    private final int extraFlags;
    private final Bundle options;

    public RequestIntentSender(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues,
                               int extraFlags, Bundle options) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
        this.extraFlags = extraFlags;
        this.options = options;
    }

    @Override
    public void start(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // SendIntentException from this call reaches the caller, for example when the sender can
        // no longer be sent.
        activity.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues,
                extraFlags, options);
    }
}
