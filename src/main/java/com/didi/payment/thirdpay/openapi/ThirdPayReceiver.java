/*
 * Converts WeChat and QQ SDK responses into the module's result objects and hands each one to the
 * callback stored in the matching singleton. Every method does nothing when no callback is set. A
 * null response becomes code -9999999, the same code the WeChat channel uses when an SDK call
 * throws.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.qq.QQPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.channel.wx.WXPayCallbackSingleton;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ThirdPayReceiver {

    /**
     * Copies errCode and errStr unchanged, so the callback sees the SDK's own codes.
     */
    public static void onWXPayResp(BaseResp baseResp) {
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult payResult = new WXPayResult();
            if (baseResp != null) {
                payResult.errCode = baseResp.errCode;
                payResult.errStr = baseResp.errStr;
            } else {
                payResult.errCode = -9999999;
                payResult.errStr = "";
            }

            WXPayCallbackSingleton.getInstance().getCallback().onResult(payResult);
        }
    }


    /**
     * The QQ response uses retCode and retMsg, which map onto errCode and errStr.
     */
    public static void onQQPayResp(BaseResponse baseResponse) {
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayResult payResult = new QQPayResult();
            if (baseResponse != null) {
                payResult.errCode = baseResponse.retCode;
                payResult.errStr = baseResponse.retMsg;
            } else {
                payResult.errCode = -9999999;
                payResult.errStr = "";
            }

            QQPayCallbackSingleton.getInstance().getCallback().onResult(payResult);
        }
    }


    /**
     * For a mini program launch response, success is decided by the JSON in extMsg rather than by
     * the SDK errCode. Any other response type copies code, text, transaction and openId.
     */
    public static void onWXMiniAppResp(BaseResp baseResp) {
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult payResult = new WXPayResult();
            if (baseResp != null) {

                if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {

                    // The cast is only reached after the type check above, so it matches the
                    // response class.
                    WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData = launchMiniProResp.extMsg;

                    // the mini program reports success through source "DiDiPayAuth" in extMsg
                    boolean isSuccess = false;
                    try {
                        // A null extMsg is parsed as an empty object. getString then throws for
                        // the missing "source" key, the exception is caught, and isSuccess stays
                        // false. Malformed JSON follows the same path. For example,
                        // {"source":"other"} is not a success, so errCode comes from the SDK.
                        JSONObject jsonObject = new JSONObject(extraData == null ? "{}" : extraData);
                        String source = jsonObject.getString("source");
                        if ("DiDiPayAuth".equals(source)) {
                            isSuccess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (isSuccess) {
                        payResult.errCode = 0;
                        payResult.errStr = "";
                    } else {
                        // Without the success marker, the SDK's own code and text are passed
                        // through.
                        payResult.errCode = baseResp.errCode;
                        payResult.errStr = baseResp.errStr;
                    }

                } else {
                    payResult.errCode = baseResp.errCode;
                    payResult.errStr = baseResp.errStr;
                    payResult.transaction = baseResp.transaction;
                    payResult.openId = baseResp.openId;
                }
            } else {
                payResult.errCode = -9999999;
                // Unlike the two methods above, a null response here carries the text "resp ==
                // null" rather than an empty string.
                payResult.errStr = "resp == null";
            }

            WXPayCallbackSingleton.getInstance().getCallback().onResult(payResult);
        }
    }
}
