/*
 * Verifies the payment password through DidipayServiceBridge.verifyPwd. The token comes from the
 * params, or from PayParamUtils when the params have none, and the returned code is mapped to 0, 2
 * or 1.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.didipay.pay.DidipayServiceBridge;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.utils.PayParams;

import java.util.HashMap;
import java.util.Map;

public class VerifyPasswordPayMethod extends PayMethod {


    public VerifyPasswordPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    protected void verify(Map<String, Object> params, final ResultCallback callback) {
        DDPSDKVerifyPwdPageParams verifyPwdPageParams = new DDPSDKVerifyPwdPageParams();
        PayParams payParams = new PayParams(params);
        if (payParams.has("token")) {
            verifyPwdPageParams.token = payParams.getString("token", "");
        } else {
            verifyPwdPageParams.token = PayParamUtils.getParam(context, "token");
        }
        DidipayServiceBridge.verifyPwd(context, verifyPwdPageParams, new PayCallback() {
            @Override
            public void onComplete(DDPSDKCode code, String data, Map extra) {
                // A null code or the fail code reports 1, success reports 0, and cancel reports 2.
                // Any other code reports nothing at all.
                if (code != null && (code.getCode() != DDPSDKCode.DDPSDKCodeFail.getCode())) {
                    if (code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        PayParams params = new PayParams(extra);
                        Map<String, Object> bundle = null;
                        // bundle stays null when extra has no token, and the callback then gets a
                        // null extra.
                        if (params.has("token")) {
                            bundle = new HashMap<>();
                            bundle.put("token", params.getString("token", ""));
                        }
                        notifyResult(0, bundle, callback);
                    } else if (code.getCode() == DDPSDKCode.DDPSDKCodeCancel.getCode()) {
                        notifyResult(2,null, callback);
                    }
                } else {
                    notifyResult(1,null, callback);
                }
            }
        });
    }

    /**
     * The callback runs directly on whatever thread verifyPwd answers on, not posted to the main
     * thread as in the other methods.
     */
    private void notifyResult(int result, Map<String, Object> extra, ResultCallback callback) {

        if (callback != null) {
            callback.onResult(result, null, extra);
        }
    }
}
