/*
 * Contract that yields a token for an Activity and builds a string map of request parameters for
 * an app id.
 */
package com.didi.paysdk_business_base.auth;

import android.app.Activity;

import java.util.Map;

public interface AuthProvider {

    String requestToken(Activity activity, String method, boolean forceCoBrandShow);

    Map<String, String> buildParams(Activity activity, String appId, boolean isSessionChanged);
}
