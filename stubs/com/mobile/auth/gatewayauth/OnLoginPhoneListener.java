// Stand-in for the carrier one-key login SDK (a sign-in service): the masked-phone callback.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

public interface OnLoginPhoneListener {
    void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo);

    void onGetFailed(String result);
}
