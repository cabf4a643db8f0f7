/*
 * Callback that receives the JSON result of a WeChat authorization request.
 */
package com.didi.sdk.dmc;

import com.didi.sdk.nimble.imc.annotation.ImcProtocol;

@ImcProtocol
public interface WechatTempCodeCallback {
    void onResp(String response);
}
