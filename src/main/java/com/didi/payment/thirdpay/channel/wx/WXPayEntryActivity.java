/*
 * Activity that receives the WeChat SDK's intents and turns a response into a WXPayResult for the
 * listener held by WXPayManager. onCreate and onNewIntent pass the intent to an IWXAPI built from
 * the app id that registerApp stored. The SDK then calls back onReq or onResp, and both finish the
 * activity.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.PayLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PayLog.logWithCaller("WXPay", "WXPay onCreate");
        // Portrait is forced on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 将方向固定为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // If registerApp has not run, getAppId returns null and that null is passed to
        // createWXAPI.
        api = WXAPIFactory.createWXAPI(this, WXPayManager.getInstance().getAppId());
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PayLog.logWithCaller("WXPay", "WXPay onNewIntent");
        // setIntent comes first so that later getIntent calls return the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        PayLog.logWithCaller("WXPay", "WXPay onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        PayLog.logWithCaller("WXPay", "WXPay onOpenResponse");
        // With no listener the response is dropped, but the activity still finishes below.
        if (WXPayManager.getInstance().getPayListener() != null) {
            WXPayResult wxPayResult = new WXPayResult();
            if (baseResp != null) {
                wxPayResult.errCode = baseResp.errCode;
                wxPayResult.errStr = baseResp.errStr;
                wxPayResult.transaction = baseResp.transaction;
                wxPayResult.openId = baseResp.openId;
            } else {
                // Responses from the SDK keep their own code and message; only a missing response
                // gets this fixed pair.
                wxPayResult.errCode = -9999999; //显示区分微信SDK回调的baseResp为空的情况
                wxPayResult.errStr = "resp == null";
            }
            WXPayManager.getInstance().getPayListener().onPayResult(wxPayResult);
        }
        finish();
    }

}
