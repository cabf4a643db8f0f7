/*
 * Holds shared payment state: the result listener, the app id from registerApp, and whether a
 * response callback has been added to WechatCallbackRegistry. The channel and the entry activity
 * reach this state only through getInstance. The callback built in setPayListener turns each SDK
 * response into a WXPayResult for the current listener and finishes the activity passed with it.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;

import com.didi.payment.thirdpay.api.WxPayRequest;
import com.didi.payment.thirdpay.util.InstanceFactory;
import com.didi.sdk.wechatbase.WechatCallback;
import com.didi.sdk.wechatbase.WechatCallbackRegistry;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayManager {
    private WxPayRequest payListener;
    private String appId;
    /**
     * Set on the first setPayListener call and never cleared, so this object adds at most one
     * callback.
     */
    private boolean callbackRegistered;

    private WXPayManager() {
    }

    public static WXPayManager getInstance() {
        return InstanceFactory.getInstance(WXPayManager.class);
    }

    /**
     * The first call adds a callback to the registry; later calls only replace the listener.
     * The callback reads the current payListener field, so it reports to the newest listener.
     */
    public void setPayListener(WxPayRequest payListener) {
        this.payListener = payListener;
        if (callbackRegistered) {
            return;
        }
        callbackRegistered = true;
        WechatCallbackRegistry.addWXCallback(new WechatCallback() {
            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                // With no listener the response is dropped, but the activity is still finished
                // below.
                if (WXPayManager.this.payListener != null) {
                    WXPayResult wxPayResult = new WXPayResult();
                    if (baseResp != null) {
                        // A mini program launch response carries its result in extMsg as JSON
                        // rather than in the usual fields.
                        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                            String extMsg = launchMiniProResp.extMsg;
                            boolean didi = false;
                            String wxOpenId = null;
                            try {
                                // A null extMsg is parsed as an empty object, so
                                // getString("source") throws JSONException, leaving didi false and
                                // wxOpenId null.
                                JSONObject object = new JSONObject(extMsg == null ? "{}" : extMsg);
                                didi = "DiDiPayAuth".equals(object.getString("source"));
                                // If "source" matches but "openId" is missing, didi is already
                                // true when the exception is caught, so success is reported with a
                                // null openId.
                                wxOpenId = object.getString("openId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // When the source matches, success (code 0, empty errStr) is reported
                            // whatever errCode the SDK gave; otherwise the SDK's own code and
                            // message pass through.
                            if (didi) {
                                wxPayResult.errCode = 0;
                                wxPayResult.errStr = "";
                            } else {
                                wxPayResult.errCode = baseResp.errCode;
                                wxPayResult.errStr = baseResp.errStr;
                            }
                            // openId comes from extMsg, not baseResp.openId, and transaction stays
                            // unset on this path.
                            wxPayResult.openId = wxOpenId;
                        } else {
                            wxPayResult.errCode = baseResp.errCode;
                            wxPayResult.errStr = baseResp.errStr;
                            wxPayResult.transaction = baseResp.transaction;
                            wxPayResult.openId = baseResp.openId;
                        }
                    } else {
                        wxPayResult.errCode = -9999999; //显示区分微信SDK回调的baseResp为空的情况
                        wxPayResult.errStr = "resp == null";
                    }
                    WXPayManager.this.payListener.onPayResult(wxPayResult);
                }
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onReq(BaseReq baseReq, Activity activity) {
            }
        });
    }

    public WxPayRequest getPayListener() {
        return payListener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
