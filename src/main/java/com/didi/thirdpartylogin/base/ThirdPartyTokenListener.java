package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.model.TokenStatus;

/**
 * What a login page hears while another party's token is fetched for the passport's auth request.
 */
public interface ThirdPartyTokenListener {

    void onTokenSuccess(String token, String openId);

    void onTokenFailure(Exception e);

    /** When the fetch started, and whether a token was already at hand (pre state). */
    void onTokenStatus(TokenStatus status);
}
