/*
 * Opens the DiDiPay password check with a token and turns its completion code into a
 * ResultCallback result. Success gives 0 with the returned token in the data map, cancel gives 2,
 * and a null or failure code gives 1.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayBaseParamUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePayMethod extends PayMethod {

    public ChangePayMethod(int type, Context cxt) {
        super(type, cxt);
    }

    @Override
    protected void verify(Map<String, Object> param, final ResultCallback callback) {
        //参数对象
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        MapParamWrapper paramWrapper = new MapParamWrapper(param);
        // A token in the parameters wins; otherwise the token parameter stored for this context is
        // used.
        if (paramWrapper.contains("token")) {
            params.token = paramWrapper.getString("token", "");
        } else {
            params.token = PayBaseParamUtil.getStringParam(mContext, "token");
        }
        //添加支付完成回调
        DiDiPayCompleteCallBack completeCallBack = new DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String msg, Map ext) {
                // A null code is treated like failure, so the else branch reports 1 for both.
                if (ddpsdkCode != null && ddpsdkCode.getCode() != DDPSDKCode.DDPSDKCodeFail.getCode()) {
                    if (ddpsdkCode.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        Map<String, Object> data = null;
                        MapParamWrapper callbackParam = new MapParamWrapper(ext);
                        // data stays null when ext holds no token, so a success can arrive with a
                        // null data map.
                        if (callbackParam.contains("token")) {
                            data = new HashMap<>();
                            data.put("token", callbackParam.getString("token", ""));
                        }
                        callResult(0, data, callback);
                    } else if (ddpsdkCode.getCode() == DDPSDKCode.DDPSDKCodeCancel.getCode()) {
                        callResult(2, null, callback);
                    }
                } else {
                    callResult(1, null, callback);
                }
            }
        };
        //调用
        DiDiPaySDK.verifyPassword(mContext, params, completeCallBack);
    }
    
    private void callResult(int payRet, Map<String, Object> data, ResultCallback callback) {
        if (callback != null) {
            // data goes in the third argument; the second is always null from this class.
            callback.onResult(payRet, null, data);
        }
    }
}
