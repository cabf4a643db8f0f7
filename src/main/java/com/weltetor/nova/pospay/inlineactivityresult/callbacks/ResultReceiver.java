/*
 * Single-method contract that is handed the activity result when it fails.
 */
package com.weltetor.nova.pospay.inlineactivityresult.callbacks;

import com.weltetor.nova.pospay.inlineactivityresult.ActivityResult;

public interface ResultReceiver {
    void onFailure(ActivityResult result);
}
