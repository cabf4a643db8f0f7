/*
 * Declares signing from an Activity with string parameters, reporting back through ResultCallback.
 */
package com.didi.api.impl;

import android.app.Activity;

import java.util.Map;

public interface SignChannelInter {
    void sign(Activity activity, Map<String, String> context, ResultCallback resultCallback);
}
