/*
 * Hybrid bridge module for the security features of payment pages: encrypting and decrypting data
 * held by the page, reporting the security strategy, refreshing the public key, taking a page
 * screenshot and driving a secure keyboard. Each entry point first initializes Raven tracking and
 * the SM utilities from the web view's context. Encryption and decryption fetch the page's
 * temporary parameters by evaluating a script and hand the value to callback objects. The keyboard
 * flow keeps the page callback and a per-session uuid in fields shared by the create and message
 * actions, and relays keyboard events from the event bus back to that callback.
 */
package com.didi.didipay.web.hybird;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayWebCallbackModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DidiPayApolloUtils;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.web.hybird.callback.DecryptCallback;
import com.didi.didipay.web.hybird.callback.EncryptCallback;
import com.didi.didipay.web.hybird.callback.VerifyResultHandler;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.unifylogin.api.LoginManager;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二方包依赖,新oneHybrid框架注册时,是按照类名分析的,
 * 对于二方包依赖的jar里面的module,需要注意混淆问题,按照原规则得到的类名,会发生变化
 */
public class DidipaySMModule extends BaseHybridModule {

    private FusionWebView mWebView;// webview控件
    /**
     * Page callback from the latest callSecurityKeyboard call; keyboard events arriving on the
     * event bus are forwarded to it.
     */
    private JsCallback smCallback;
    /**
     * Session id made by each keyboard create action and stamped as signTag on later message
     * payloads; it is null until a create has run.
     */
    private String uuid;

    public DidipaySMModule(DidipayHybirdContainer mContainer) {
        super((ErrorViewHandler) mContainer);
        mWebView = mContainer.getWebView();

        if (mWebView != null) {
            RavenTracker.initRaven(mWebView.getContext());
            DidipaySMUtils.init(mWebView.getContext());
        }
    }

    public DidipaySMModule(HybridContainer container) {
        super((ErrorViewHandler) container);
        this.mWebView = container.getWebView();

        if (mWebView != null) {
            RavenTracker.initRaven(mWebView.getContext());
            DidipaySMUtils.init(mWebView.getContext());
        }
    }
    /**
     * 接收键盘回传的结果并转发给 H5 回调
     */
    private DidipayEventBus.EventListener<Object> keyboardMessageSocket = new DidipayEventBus.EventListener<Object>() {
        @Override
        public void onEvent(String event, Object data) {
            // The event data must be a JSON string; any other type throws ClassCastException,
            // which this listener does not catch.
            String resultData = (String) data;
            DidipayWebCallbackModel resultModel = new Gson().fromJson(resultData, DidipayWebCallbackModel.class);
            if (resultModel == null) {
                return;
            }

            JSONObject dataObj = null;

            // A missing resultMap reaches the page as data null.
            if (resultModel.resultMap == null) {
                dataObj = null;
            } else {
                dataObj = new JSONObject(resultModel.resultMap);
            }

            JSONObject result = new JSONObject();
            try {
                result.put("code", resultModel.code.getCode());
                result.put("msg", resultModel.message);
                result.put("data", dataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Events that arrive before any keyboard call has set smCallback are dropped.
            if(smCallback!=null){
                smCallback.onCallBack(result);
            }
        }
    };

    /**
     * The key becomes a script literal passed to a page function that returns the stored temporary
     * parameters, and EncryptCallback receives that value. Only JSONException, for example from a
     * missing paramsKey, is caught here.
     */
    @JsInterface(value = "encryptSecurityL3Data")
    public void securityL3DataEncrypt(JSONObject params, JsCallback callbackFunction) {
        try {
            if (mWebView != null) {
                RavenTracker.initRaven(mWebView.getContext());
                DidipaySMUtils.init(mWebView.getContext());
            }
            Object paramsKey = params.get("paramsKey");
            mWebView.evaluateJavascript("javascript:window.__get_bridge_temp_params__(" + toJsLiteral(paramsKey) + ")", new EncryptCallback(callbackFunction));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like encryption but also requires encryptKeyId, which DecryptCallback receives
     * together with the value the page returns.
     */
    @JsInterface(value = "decryptSecurityL3Data")
    public void securityL3dataDecrypt(JSONObject params, JsCallback callbackFunction) {
        try {
            if (mWebView != null) {
                RavenTracker.initRaven(mWebView.getContext());
                DidipaySMUtils.init(mWebView.getContext());
            }
            Object paramsKey = params.get("paramsKey");
            String encryptKeyId = params.getString("encryptKeyId");
            mWebView.evaluateJavascript("javascript:window.__get_bridge_temp_params__(" + toJsLiteral(paramsKey) + ")", new DecryptCallback(callbackFunction, encryptKeyId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a value into script source: null and JSONObject.NULL become null, numbers and booleans
     * keep their text, and anything else becomes a quoted, escaped string. For example 42 gives
     * 42, while the text a"b gives "a\"b", so quotes inside the key stay inside the string
     * literal.
     */
    private static String toJsLiteral(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Answers with one field holding the security status; when anything throws, the page gets no
     * callback.
     */
    @JsInterface(value = "getNativeApolloStrategies")
    public void getNativeApolloStrategies(JSONObject params, final JsCallback callbackFunction) {
        try {
            if (mWebView != null) {
                RavenTracker.initRaven(mWebView.getContext());
                DidipaySMUtils.init(mWebView.getContext());
            }
            JSONObject result = new JSONObject();
            result.put("didipay_security_strategy", DidiPayApolloUtils.getSecurityStatus());

            callbackFunction.onCallBack(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the request to a new VerifyResultHandler; this method keeps no reference to it and
     * answers nothing itself.
     */
    @JsInterface(value = "refreshPublicKey")
    public void refreshPublicKey(JSONObject params, final JsCallback callbackFunction) {
        try {
            if (mWebView != null) {
                RavenTracker.initRaven(mWebView.getContext());
                DidipaySMUtils.init(mWebView.getContext());
            }
            new VerifyResultHandler(params, callbackFunction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the web view at half width and height in RGB_565, PNG-encodes it and returns it under
     * screenshotBase64. For a 1080 by 1920 view the bitmap is 540 by 960, and scaling the canvas
     * by 0.5 makes the whole view fit. A view under 2 pixels in either dimension gives a zero size
     * that createBitmap rejects, and then the page gets a result without the field.
     */
    @JsInterface(value = "getCurPageScreenshot")
    public void getCurPageScreenshot(JSONObject params, final JsCallback callBack) {
        try {
            if (mWebView != null) {
                RavenTracker.initRaven(mWebView.getContext());
                DidipaySMUtils.init(mWebView.getContext());
            }
            RavenTrackUtils.trackEvent("tech_web_bridge_getCurPageScreenshot_Start", params);
            JSONObject result = new JSONObject();
            try {
                Bitmap bitmap = Bitmap.createBitmap(mWebView.getWidth() / 2, mWebView.getHeight() / 2, Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bitmap);
                c.scale(0.5f, 0.5f);
                mWebView.draw(c);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                // Base64.DEFAULT wraps its output with line breaks, so the page receives a
                // multi-line string.
                String base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                result.put("screenshotBase64", base64);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RavenTrackUtils.trackEvent("tech_web_bridge_getCurPageScreenshot_Complete", result);
            callBack.onCallBack(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type create opens the keyboard and type message forwards a payload to it. Every call
     * registers the event listener and replaces smCallback, so only the latest call's callback
     * receives keyboard events.
     */
    @JsInterface(value = "callSecurityKeyboard")
    public void callSecurityKeyBoard(JSONObject params, final JsCallback callBack) {
        try {
            if (mWebView != null) {
                RavenTracker.initRaven(mWebView.getContext());
                DidipaySMUtils.init(mWebView.getContext());
            }
            DidipayEventBus.getInstance().register("hummerMessageSocket", keyboardMessageSocket);

            smCallback = callBack;
            String keyBoardAction = params.optString("type");

            if (TextUtils.equals(keyBoardAction, "create")) {

                int usageScene = params.optInt("usageScene");
                JSONObject obj = params.optJSONObject("extInfo");
                boolean showForgeDetPwd = params.optBoolean("showForgotPwd");

                DDPSDKVerifyPwdPageParams param = new DDPSDKVerifyPwdPageParams();

                String token = params.optString("token");
                // An empty or absent token falls back to the logged-in user's token.
                String paramsToken = TextUtils.isEmpty(token) ? LoginManager.getInstance().getToken() : token;
                param.token = paramsToken;
                Map<String, String> extInfoMap = DidipayTransUtil.getExtInfo(obj);

                // extInfo always gets a map, even when the page sends none.
                if (extInfoMap == null) {
                    extInfoMap = new HashMap<>();
                }
                param.extInfo = extInfoMap;
                // A new uuid is made for each create; later messages carry it until the next
                // create.
                uuid = UUID.randomUUID().toString();
                param.usageScene = usageScene;
                param.showForgotPwd = showForgeDetPwd;
                DidipayPageSDK.showSMKeyboard(mWebView.getContext(), param, 1, uuid, new DidipayPageSDK.CallBack2() {
                    @Override
                    public void onComplete(DDPSDKCode code, String msg, Map resultMap) {
                        // The page gets code, msg and data, and the listener is unregistered on
                        // both the normal and the failing path; on failure the page gets an empty
                        // object.
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", code.getCode());
                            result.put("msg", msg);
                            result.put("data", resultMap == null ? null : new JSONObject(resultMap));
                            callBack.onCallBack(result);

                            DidipayEventBus.getInstance().unregister("hummerMessageSocket", keyboardMessageSocket);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onCallBack(new JSONObject());

                            DidipayEventBus.getInstance().unregister("hummerMessageSocket", keyboardMessageSocket);
                        }
                    }
                });
            }

            if (TextUtils.equals(keyBoardAction, "message")) {
                JSONObject payload = params.optJSONObject("payload");
                if (payload != null) {
                    // If no create has run, uuid is null, and JSONObject.put with a null value
                    // removes signTag instead of setting it.
                    payload.put("signTag", uuid);
                }

                // A payload that is absent or is not an object is not posted.
                if (payload != null) {
                    DidipayEventBus.getInstance().post("securityKeyBoardSocket", payload);
                }
            }
        } catch (Exception e) {

            // Errors are reported to Raven as well as printed, and the page callback is not
            // called.
            RavenTracker.trackException("KeyboardWithSecurity_Bridge_Error", e, null);

            e.printStackTrace();
        }
    }

}
