package com.didi.sdk.wechatbase;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Told what WeChat sent back to the app's WeChat entry activity: a request, or the response to
 * the app's own request (a payment, a sign-in, a share).
 */
public interface DiDiWxEventHandler {

    void onReq(BaseReq req, Activity activity);

    void onResp(BaseResp resp, Activity activity);
}
