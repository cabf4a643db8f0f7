/*
 * Turns calls made through the business-layer DiDiPayInter interface into calls on the pay SDK,
 * and turns the results back. Most methods follow one path: Gson turns the caller's JSON string
 * into the parameter type the SDK entry point expects, the SDK is called with an anonymous SDK
 * callback, and that callback passes the result to the caller's callback only when it is non-null,
 * after converting the result code with transformCode. The class has no fields, so calls share no
 * state and need no order.
 */
package com.didi.didipaysdk_adapter;

import android.content.Context;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.DidipayApiSDK;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayInter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiDiPayAdapter implements DiDiPayInter {

    /**
     * Payment reports through three separate callbacks instead of a result code, so each one is
     * relayed directly and transformCode is not involved. A null caller callback is allowed: the
     * payment still starts, but its outcome is dropped.
     */
    @Override
    public void startPay(Context context, String json, final DiDiPayCallBack diDiPayCallBack) {
        // The anonymous TypeToken subclass gives Gson the target type; for this non-generic class
        // it resolves to the same type as the class itself.
        DDPSDKPayParams params = GsonUtils.fromJson(json, new TypeToken<DDPSDKPayParams>() {

        }.getType());
        DiDiPaySDK.startPay(context, params, new com.didi.didipay.pay.DiDiPayCallBack() {
            @Override
            public void onSuccess() {
                if (diDiPayCallBack != null) {
                    diDiPayCallBack.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (diDiPayCallBack != null) {
                    diDiPayCallBack.onFailed();
                }
            }

            @Override
            public void onCancel() {
                if (diDiPayCallBack != null) {
                    diDiPayCallBack.onCancel();
                }
            }
        });
    }

    @Override
    public void openCommonPage(Context context, String json, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        // Here the JSON text is parsed with org.json rather than Gson and converted by
        // DidipayTransUtil. A malformed string (JSONException), or any exception thrown
        // synchronously while the page opens, is printed and swallowed, and then the caller's
        // callback is not called.
        try {
            DiDiPaySDK.openCommonPage(context, DidipayTransUtil.getPageParams(new JSONObject(json)), new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
                @Override
                public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                    if (diDiPayCompleteCallBack != null) {
                        diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL, token and extra-info map are passed to the SDK as given; only the result is
     * adapted.
     */
    @Override
    public void openPageByUrl(Context context, String url, String token, Map<String, String> extInfo, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DiDiPaySDK.openPageByUrl(context, url, token, extInfo, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public void openBindCardPage(Context context, String json, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DDPSDKBindCardParams params = GsonUtils.fromJson(json, new TypeToken<DDPSDKBindCardParams>() {
        }.getType());
        DiDiPaySDK.openBindCardPage(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public void openSignPage(Context context, String json, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        // The sign-card page parameters arrive as JSON and are built into DDPSDKSignCardPageParams
        // by Gson before the page opens.
        DDPSDKSignCardPageParams params = GsonUtils.fromJson(json, new TypeToken<DDPSDKSignCardPageParams>() {
        }.getType());
        DiDiPaySDK.openSignPage(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public void verifyPassword(Context context, String json, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DDPSDKVerifyPwdPageParams params = GsonUtils.fromJson(json, new TypeToken<DDPSDKVerifyPwdPageParams>(){}.getType());
        DiDiPaySDK.verifyPassword(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public void startFaceAuth(Context context, String json, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DDPSDKFaceParams params = GsonUtils.fromJson(json, new TypeToken<DDPSDKFaceParams>(){}.getType());
        // Face authentication goes through DidipayFaceSDK and its startFaceAuth2 entry point
        // rather than DiDiPaySDK, but it reports through the same completion callback type, so the
        // result is adapted in the same way.
        DidipayFaceSDK.startFaceAuth2(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public String transPageParams(JSONObject jsonObject) {
        // Runs the same JSON-to-page-parameter conversion that openCommonPage uses, then
        // serializes the result back to a JSON string with Gson, so callers get the converted form
        // without opening a page.
        return GsonUtils.toJson(DidipayTransUtil.getPageParams(jsonObject));
    }

    @Override
    public Map<String, String> getRiskParams(Context context) {
        // Returns the SDK's map as it is, with no filtering or merging done here.
        return DidipayRiskUtil.getRiskParams(context);
    }

    @Override
    public void handleBiometricPay(Context context, String json, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DDPSDKOpenBiometricViewParams params = GsonUtils.fromJson(json, new TypeToken<DDPSDKOpenBiometricViewParams>() {
        }.getType());
        // Biometric payment uses the completion-callback style with a result code, unlike
        // startPay's three-way callback.
        DiDiPaySDK.handleBiometricPay(context, params, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public void signPayChannel(Context context, String signUrl, HashMap<String, Object> extra, HashMap<String, String> headers, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        // This overload passes the signing URL, extra data and headers to DidipayApiSDK. The
        // overload below takes a single params map in place of the URL and extra data.
        DidipayApiSDK.signPayChannel(context, signUrl, extra, headers, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public void signPayChannel(Context context, HashMap<String, Object> params, HashMap<String, String> headers, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DidipayApiSDK.signPayChannel(context, params, headers, new com.didi.didipay.pay.DiDiPayCompleteCallBack() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode, String message, Map map) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(ddpsdkCode), message, map);
                }
            }
        });
    }

    @Override
    public void openResultPageWithParams(Context context, String json, final DiDiPayCompleteCallBack diDiPayCompleteCallBack) {
        DDPSDKPayParams params = GsonUtils.fromJson(json, new TypeToken<DDPSDKPayParams>(){}.getType());
        // The result page uses DidipayPageSDK's own CallBack2 interface. Its onComplete has the
        // same shape as the SDK completion callback, so the same code conversion applies.
        DidipayPageSDK.openResultPageWithParams(context, params, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(com.didi.didipay.pay.model.pay.DDPSDKCode code, String msg, Map extraInfo) {
                if (diDiPayCompleteCallBack != null) {
                    diDiPayCompleteCallBack.onComplete(transformCode(code), msg, extraInfo);
                }
            }
        });
    }

    /**
     * Maps the SDK's result code to the business-layer code by comparing numeric getCode() values
     * rather than object identity, so any instance carrying the success, fail or cancel number
     * maps to that constant. For example, a code whose getCode() equals the SDK's
     * DDPSDKCodeCancel.getCode() returns the business DDPSDKCodeCancel, while a number that
     * matches none of the three falls through to DDPSDKCodeUnknow.
     */
    private com.didi.paysdk_business_base.didipay.DDPSDKCode transformCode(com.didi.didipay.pay.model.pay.DDPSDKCode ddpsdkCode) {
        if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
            return com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeSuccess;
        } else if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeFail.getCode()) {
            return com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeFail;
        } else if (ddpsdkCode.getCode() == com.didi.didipay.pay.model.pay.DDPSDKCode.DDPSDKCodeCancel.getCode()) {
            return com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeCancel;
        } else {
            return com.didi.paysdk_business_base.didipay.DDPSDKCode.DDPSDKCodeUnknow;
        }
    }
}
