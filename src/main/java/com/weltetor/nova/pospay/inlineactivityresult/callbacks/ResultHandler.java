/*
 * Single-method contract that receives an activity result once it is delivered.
 */
package com.weltetor.nova.pospay.inlineactivityresult.callbacks;

import com.weltetor.nova.pospay.inlineactivityresult.ActivityResult;

public interface ResultHandler {
    void onReceive(ActivityResult result);
}
