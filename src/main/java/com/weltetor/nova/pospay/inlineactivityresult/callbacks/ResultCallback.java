/*
 * Contract with one method for an activity result that is delivered and one for a result that is
 * cancelled.
 */
package com.weltetor.nova.pospay.inlineactivityresult.callbacks;

import com.weltetor.nova.pospay.inlineactivityresult.ActivityResult;

public interface ResultCallback {
    void onReceive(ActivityResult result);
    void onCancel(ActivityResult result);
}
