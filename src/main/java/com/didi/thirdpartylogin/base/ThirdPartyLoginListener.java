package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.model.ThirdPartyLoginResp;

/**
 * The result of a login with another party: its token, or the failure, then the end of the try.
 */
public interface ThirdPartyLoginListener {

    void onSucess(String token, String clientId);

    void onFailure(Exception e);

    void onFinish(ThirdPartyLoginResp resp);
}
