package com.didi.thirdpartylogin.base;

/**
 * The result of one login with another party: its token and the user's id there, or the failure.
 */
public interface ThirdPartyLoginCallback {

    void onSuccess(String token, String openId);

    void onFailure(Exception e);
}
