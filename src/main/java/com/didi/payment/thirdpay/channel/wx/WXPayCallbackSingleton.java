/*
 * Keeps the WX channel's shared app id and result callback in an instance held by SingletonHolder,
 * and turns client responses into WXPayResult objects for that callback. WXPayImpl stores the app
 * id here in registerApp, and sets or clears the callback through addCallback and removeCallback.
 * setCallback also installs the handler that WXEntryDispatcher calls with each response. That
 * handler reads mCallback when a response arrives, so it reports to whichever callback is current
 * at that time.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;

import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.SingletonHolder;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayCallbackSingleton {
    private IWXPayCallback mCallback;
    private String mAppId;

    private WXPayCallbackSingleton() {
    }

    public static WXPayCallbackSingleton getInstance() {
        return SingletonHolder.getInstance(WXPayCallbackSingleton.class);
    }

    public static void release() {
        SingletonHolder.remove(WXPayCallbackSingleton.class);
    }

    /**
     * Every call, setCallback(null) included, replaces the dispatcher's handler. With a null
     * callback, responses are dropped but the entry activity is still finished.
     */
    public void setCallback(IWXPayCallback callback) {
        mCallback = callback;
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {
            @Override
            public void onReq(BaseReq baseReq, Activity activity) {

            }

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                if (mCallback != null) {
                    WXPayResult result = new WXPayResult();
                    if (baseResp != null) {
                        // 19: mini program launch response
                        if (baseResp.getType() == 19) {
                            // For this type, a source field equal to the expected marker string
                            // forces ERR_OK with an empty errStr, whatever baseResp.errCode says.
                            // Otherwise the response's own code and text pass through.
                            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                            String extraData = launchMiniProResp.extMsg;
                            boolean isSus = false;
                            String openId = null;
                            try {
                                // A null extMsg parses as {}, so getString("source") throws and
                                // the catch leaves isSus false and openId null. Because openId is
                                // read after source, a missing source also leaves openId null even
                                // when openId is present.
                                JSONObject json = new JSONObject(extraData == null ? "{}" : extraData);
                                String from = json.getString("source");
                                if ("DiDiPayAuth".equals(from)) {
                                    isSus = true;
                                }
                                openId = json.getString("openId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isSus) {
                                result.errCode = BaseResp.ErrCode.ERR_OK;
                                result.errStr = "";
                            } else {
                                result.errCode = baseResp.errCode;
                                result.errStr = baseResp.errStr;
                            }
                            result.openId = openId;
                        } else {
                            // Other response types copy the code, text, transaction and openId
                            // straight from the response.
                            result.errCode = baseResp.errCode;
                            result.errStr = baseResp.errStr;
                            result.transaction = baseResp.transaction;

                            result.openId = baseResp.openId;
                        }
                    } else {
                        // A null response still reaches the callback, with -9999999 and a fixed
                        // message.
                        result.errCode = -9999999;
                        result.errStr = "resp == null";
                    }
                    mCallback.onResult(result);
                }
                // Runs whether or not a callback is set, so the activity passed in is finished
                // after each response.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public IWXPayCallback getCallback() {
        return mCallback;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }
}
