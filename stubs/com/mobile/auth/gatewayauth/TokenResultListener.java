// Stand-in for the carrier one-key login SDK (a sign-in service): the login-token callback, each
// side with the SDK's JSON answer.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
