/*
 * Contract for asking for a temporary WeChat user code; the code arrives later through a callback.
 */
package com.didi.sdk.dmc;

import android.content.Context;

import com.didi.sdk.nimble.imc.annotation.ImcProtocol;

@ImcProtocol
public interface WechatUserCodeProtocol {
    void getWechatUserTempCode(Context context, WechatTempCodeCallback cb);
}
