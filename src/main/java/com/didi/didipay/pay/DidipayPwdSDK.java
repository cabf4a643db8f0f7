/*
 * Opens the password component for the scene named by params.bizType. Set, change and forget all
 * go to one password page, and verify goes to the native verify-password page. The caller's params
 * are copied field by field into the page-specific params object, and the page result is forwarded
 * unchanged to the caller's callback.
 */
package com.didi.didipay.pay;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPasswordParams;
import com.didi.didipay.pay.model.pay.DDPSDKPsdComponentParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.ContextUtils;

public class DidipayPwdSDK {

    /**
     * Adds nothing to PayCallback; it gives callers a type scoped to this SDK.
     */
    public interface CallBack extends PayCallback {

    }

    /**
     * The callback is optional. It is called once with a failure code when context or params is
     * null, and otherwise from the opened page.
     */
    public static void openPwdComponent(Context context, DDPSDKPasswordParams params, CallBack callBack) {
        if (context != null && params != null) {
            RavenTracker.initRaven(context);
            OmegaUtils.checkChannelId(ContextUtils.getActivityName(context), params);
            // Any bizType other than these four opens no page and never calls the callback.
            switch (params.bizType) {
                case SET:
                case CHANGE:
                case FORGET:
                    DDPSDKPsdComponentParams params1 = new DDPSDKPsdComponentParams();
                    // A single page serves the set, change and forget flows; the scene string
                    // taken from bizType tells it which one to run.
                    params1.pwdScene = params.bizType.getType();
                    params1.token = params.token;
                    params1.usageScene = params.usageScene;
                    params1.extInfo = params.extInfo;
                    params1.setUtmInfo(params.getUtmInfo());
                    DidipayPageSDK.openPageWithParams(context, params1, (code, desc, data) -> {
                        if (callBack != null) {
                            callBack.onComplete(code, desc, data);
                        }
                    });
                    break;
                case VERIFY:
                    DDPSDKVerifyPwdPageParams verifyPwdPageParams = new DDPSDKVerifyPwdPageParams();
                    verifyPwdPageParams.usageScene = params.usageScene;
                    verifyPwdPageParams.token = params.token;
                    verifyPwdPageParams.extInfo = params.extInfo;
                    verifyPwdPageParams.setUtmInfo(params.getUtmInfo());
                    verifyPwdPageParams.pwdPageStyle = params.pwdPageStyle;
                    verifyPwdPageParams.agreementParams = params.agreementParams;
                    // The bio scene is fixed for every verify request made through this method,
                    // whatever the caller passed.
                    verifyPwdPageParams.bioScene = "3";
                    DidipayPageSDK.verifyPwdNativeWithParams(context, verifyPwdPageParams, (code, desc, data) -> {
                        if (callBack != null) {
                            callBack.onComplete(code, desc, data);
                        }
                    });
                    break;
                default:
                    // Leaves the method without opening a page or reporting a result.
                    break;
            }
        } else {
            if (callBack != null) {
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "context或params参数为null", null);
            }
        }
    }

}
