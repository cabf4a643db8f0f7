/*
 * Sends the password, key, face-authentication and biometric-signing requests of the verify flow
 * through one shared PayRpcService proxy, built from the application context against a fixed base
 * URL. Each public request method builds a HashMap body, runs prepareAndSend (which only does work
 * while the proxy is still null), then calls the matching proxy method with a callback from
 * requestWithTrack. That callback joins the path onto the base URL, records a request track and
 * passes results on to the caller. A failure with code 100021 also starts a background L3 public
 * key refresh. applyAuthenticate saves the biometric scene in AbsParamsHolder, and later
 * getPasswordCtrlInfo calls read it back into extra_info.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.CryptoUtil;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends NetCallbacks, which supplies the context and rpcServiceFactory fields and the
 * createRpcCallback, trackException and reportNullRpcService helpers used below.
 */
public class DidipayVerifyHttpManager extends NetCallbacks
{

    /**
     * Static, so one proxy serves every caller of the singleton; it stays null until attachContext
     * or the prepareAndSend fallback builds it, and every request method dereferences it.
     */
    private static PayRpcService payService;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization runs that creation once even when calls arrive concurrently.
     */
    private static class SingletonHolder
    {
        static DidipayVerifyHttpManager instance = new DidipayVerifyHttpManager();
    }

    public static DidipayVerifyHttpManager getInstance()
    {
        return DidipayVerifyHttpManager.SingletonHolder.instance;
    }

    @Override
    protected <T extends RpcService> void initRpcService() {
        // Rebuilds both factory and proxy if either one is null; when both exist, repeated calls
        // change nothing. context must already be set, because the factory is built from it.
        if (rpcServiceFactory == null || payService == null)
        {
            rpcServiceFactory = new RpcServiceFactory(context);
            payService = rpcServiceFactory.newRpcService(PayRpcService.class, "https://payment.example/usercenter/app");
        }
    }

    public Context getContext()
    {
        return context;
    }


    public void attachContext(Context context)
    {

        // Keeps the application context rather than the one passed in, so an Activity handed in is
        // not held by this long-lived singleton; a null argument throws here before any service is
        // built.
        this.context = context.getApplicationContext();
        initRpcService();
    }

    /**
     * Returns the callback each proxy call receives: the tracked URL is the base URL joined with
     * path, and the caller's callback is null-checked before it is invoked on success or failure.
     */
    private RpcService.Callback<JSONObject> requestWithTrack(String path, final HashMap<String, Object> params,
                                             final Callback callback) {
        String url =
                DidipayUrlUtils.joinUrl("https://payment.example/usercenter/app", path);
        RavenRequestTrack track = RavenTracker.createRequestTrack(url, (Object) params);
        RpcService.Callback<JSONObject> rpcCallback = createRpcCallback(url, params, new Callback() {

            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                if (callback != null)
                    callback.onSuccess(response);
            }


            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    // 错误码 100021 时重新查询 L3 公钥
                    if (code == 100021)
                    {
                        queryL3PublicKey(null);

                        // The server's message for 100021 is replaced by the same fixed string
                        // used for the local -20001 failures below, while the code itself is
                        // passed through unchanged.
                        msg = "\u7f51\u7edc\u5f02\u5e38";
                    }
                    callback.onFailure(code, msg);
                }
            }
        }, track);

        return rpcCallback;
    }

    /**
     * Sends the caller's params unchanged as the body of a sign-with-assigned-pay-channel request.
     */
    public void unifiedPay(HashMap<String, Object> params, Callback callback)
    {
        prepareAndSend("signed", params);
        payService.signWithAssignedPayChannel(params, requestWithTrack("user/api/pay/password/verify", params, callback));
    }


    public void verifyPassword(HashMap<String, Object> params, DDPSDKVerifyPwdPageParams pwdPageParams, Callback callback
    ) {
        // The caller's map is changed in place: usage_scene is added, replacing any existing
        // value, only when page params are given.
        if (pwdPageParams != null)
        {
            params.put("usage_scene", pwdPageParams.usageScene);
        }

        prepareAndSend("verifyPassword", params);
        payService.verifyPassword(params, requestWithTrack("user/api/pay/password/verify", params, callback));
    }

    public void verifyPasswordWithVersion(HashMap<String, Object> params, DDPSDKVerifyPwdPageParams pwdPageParams,
                                          Callback callback) {
        if (pwdPageParams != null)
        {
            params.put("usage_scene", pwdPageParams.usageScene);
        }

        // Same as verifyPassword except that the body also carries a fixed sdk_version, again
        // written into the caller's map.
        params.put("sdk_version", "0.8.0");

        prepareAndSend("verifyPassword", params);
        payService.verifyPassword(params, requestWithTrack("user/api/pay/password/verify", params, callback));
    }

    public void getRandomId(String mzmk, String serverPubKeyId, String clientSource, Callback callback)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdk_version", "0.8.0");
        // TextUtils.isEmpty covers both null and "", so clientSource null or "" sends
        // client_source "2", while a value such as "5" is sent as is.
        if (TextUtils.isEmpty(clientSource))
        {
            params.put("client_source", "2");
        }
        else
        {
            params.put("client_source", clientSource);
        }

        params.put("mzmk", mzmk);
        params.put("server_pub_key_id", serverPubKeyId);

        prepareAndSend("getRandomId", params);
        payService.getRandomIdWithToken(params, requestWithTrack("/user/api/data/get_random_id_with_token", params, callback));
    }

    public void queryServerPublicKey(String clientSource, Callback callback)
    {
        HashMap<String, Object> params = new HashMap<>();
        // client_source is put even when null; unlike getRandomId, no default is applied here.
        params.put("client_source", clientSource);

        prepareAndSend("getPublicKey", params);
        payService.queryServerPublicKey(params, requestWithTrack("/user/api/data/server_pub_key/query",
                params,
                callback));
    }

    /**
     * Fetches the L3 server public key and stores it through DidipaySMUtils before the caller
     * hears of success. callback may be null, as in the 100021 refresh from requestWithTrack,
     * where only the stored key changes.
     */
    public void queryL3PublicKey(final Callback callback)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_source", "2");

        prepareAndSend("queryPublicKey", params);
        payService.queryL3ServerPublicKey(params, requestWithTrack("/user/api/data/l3/server_pub_key/query", params,
                new Callback()
        {

            @Override
            public void onSuccess(DidipayVerifyBaseResponse response)
            {

                try
                {
                    // getString throws if either field is absent, and a null data object throws on
                    // access; both cases land in the catch, so a partial reply never reaches
                    // setPubKeyData.
                    JSONObject result = response.data;
                    String serialNo = result.getString("dd_Serial_No");
                    String base64Key = result.getString("public_key_data");
                    DidipaySMUtils.setPubKeyData(getContext(), base64Key, serialNo);
                    if (callback != null)
                    {
                        callback.onSuccess(response);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The caller gets the local code -20001 with the fixed message, and the
                    // exception is also recorded through trackException against the endpoint path.
                    if (callback != null)
                    {
                        callback.onFailure(-20001, "\u7f51\u7edc\u5f02\u5e38");
                    }
                    trackException("/user/api/data/l3/server_pub_key/query", null, e);
                }
            }


            @Override
            public void onFailure(int code, String msg)
            {
                if (callback != null)
                    callback.onFailure(code, msg);
            }
        }));

    }

    public void getPasswordCtrlInfo(DDPSDKVerifyPwdPageParams pwdPageParams, Callback callback)
    {
        HashMap<String, Object> params = new HashMap<>();
        // Each of these body parts is optional: usage_scene only with page params, enc_key_id only
        // when a public key is stored, device_no only when the device id is non-empty.
        if (pwdPageParams != null)
        {
            params.put("usage_scene", pwdPageParams.usageScene);
        }
        DidipayEncKey didipayEncKey = PreferencesUtil.getInstance(context).getPublicKey();
        if (didipayEncKey != null)
        {
            params.put("enc_key_id", didipayEncKey.enc_key_id);
        }
        String mobileToken = Omega.getOmegaId();
        if (!TextUtils.isEmpty(mobileToken))
        {
            params.put("device_no", mobileToken);
        }
        //注入生物识别场景标识
        Map<String, String> extraInfo = new HashMap<>();
        if (!TextUtils.isEmpty(AbsParamsHolder.getInstance().getBiometricPayScene()))
        {
            extraInfo.put("biometric_pay_scene", AbsParamsHolder.getInstance().getBiometricPayScene());
        }
        // extra_info is always sent, as an empty map when no scene was stored by an earlier
        // applyAuthenticate.
        params.put("extra_info", extraInfo);

        prepareAndSend("getPsdCtrlInfo", params);
        payService.queryPasswordCtrl(params, requestWithTrack("user/api/pay/password/ctrl", params, callback));
    }

    public void getPasswordEncryptKey(DDPSDKVerifyPwdPageParams pwdPageParams, Callback callback)
    {
        HashMap<String, Object> params = new HashMap<>();
        if (pwdPageParams != null)
        {
            params.put("usage_scene", pwdPageParams.usageScene);
        }

        prepareAndSend("getPsdEncryptKey", params);
        payService.getPasswordEncKey(params, requestWithTrack("user/api/pay/password/get_enc_key", params, callback));
    }

    /**
     * 生物识别申请认证
     */
    public void applyAuthenticate(DDPSDKFaceParams params, Callback callback)
    {
        // params must be non-null. os_type goes out as the string "2", and device_no inside
        // extra_info is put even when the id is null.
        HashMap<String, Object> request = new HashMap<>();
        request.put("usage_scene", params.usageScene);
        request.put("client_source", params.clientSource);
        request.put("app_source", params.appSource);
        request.put("os_type", String.valueOf(2));
        request.put("app_version", WsgSecInfo.appVersionName(context));

        // 设置biometric_pay_scene
        Map<String, String> extraInfo = new HashMap<>();
        // Saving the scene here lets a later getPasswordCtrlInfo send the same
        // biometric_pay_scene; it is saved before sending, so it stays set even if this request
        // fails.
        AbsParamsHolder.getInstance().setBiometricPayScene(params.biometricScene);
        extraInfo.put("biometric_pay_scene", params.biometricScene);
        extraInfo.put("device_no", Omega.getOmegaId());
        // 设置金额
        if (!TextUtils.isEmpty(params.amount)) {
            extraInfo.put("amount", params.amount);
        }
        request.put("extra_info", extraInfo);

        prepareAndSend("authenticate", request);
        payService.applyAuthenticate(request, requestWithTrack("/user/api/user/authenticate/apply", request, callback));
    }

    /**
     * 根据密码页参数构造刷脸参数并申请认证
     */
    public void startFaceAuth(Context context, DDPSDKVerifyPwdPageParams pageParams, Callback callback)
    {
        // Updates the stored application context and builds the proxy if it is still missing,
        // before applyAuthenticate uses it.
        DidipayVerifyHttpManager.getInstance().attachContext(context);
        DDPSDKFaceParams authParams = new DDPSDKFaceParams();
        authParams.usageScene = String.valueOf(30);
        authParams.clientSource = String.valueOf(2);
        authParams.appSource = AbsParamsHolder.getInstance().getPayType();
        // An explicit bioScene takes priority; otherwise usage scene 7 maps to "1", 6 to "2" and 0
        // to "3". For example usageScene 6 with an empty bioScene gives "2"; any other scene
        // leaves the field untouched.
        if (!TextUtils.isEmpty(pageParams.bioScene))
        {
            authParams.biometricScene = pageParams.bioScene;
        }
        else
        {
            switch (pageParams.usageScene)
            {
                case 7:
                    authParams.biometricScene = "1";
                    break;
                case 6:
                    authParams.biometricScene = "2";
                    break;
                case 0:
                    authParams.biometricScene = "3";
                    break;
                default:
                    break;
            }
        }
        // amount is copied only when extInfo exists; applyAuthenticate then puts it in extra_info
        // only if it is non-empty.
        if (pageParams != null && pageParams.extInfo != null)
        {
            authParams.amount = pageParams.extInfo.get("amount");
        }
        applyAuthenticate(authParams, callback);
    }

    /**
     * 上报刷脸认证结果
     *
     * @param params 刷脸参数
     */
    public void notifyFaceResult(DDPSDKFaceParams params, Callback callback)
    {
        // This form sends auth_type 1 with the session id and auth scene;
        // notifyFaceResultEncrypted sends auth_type 2 and adds an encrypted device number.
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("session_id", params.faceSessionId);
        requestParams.put("auth_scene", params.authScene);
        requestParams.put("auth_type", 1);
        prepareAndSend("faceNotify", requestParams);
        payService.notifyAuthResult(requestParams,
                requestWithTrack("/user/api/user/auth/result/notify", requestParams, callback));
    }

    public void notifyFaceResultEncrypted(String faceSessionId, Callback callback)
    {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("session_id", faceSessionId);
        requestParams.put("auth_type",
                2);
        requestParams.put("usage_scene",
                30);

        // 生成随机密钥并加密设备号
        String mzmkEncrypt = CryptoUtil.generateKey();
        String mobileToken = Omega.getOmegaId();
        if (mobileToken == null)
        {
            mobileToken = "";
        }
        else
        {
            mobileToken = Omega.getOmegaId();
        }

        // A missing or empty device id is sent as "" without encryption; otherwise the id is
        // encrypted with the fresh random key, which is wrapped below.
        if (!TextUtils.isEmpty(mobileToken))
        {
            mobileToken = CryptoUtil.encrypt(mobileToken, mzmkEncrypt);
        }
        else
        {
            mobileToken = "";
        }
        requestParams.put("device_no", mobileToken);


        DidipayEncKey didipayEncKey = PreferencesUtil.getInstance(context).getPublicKey();
        try
        {
            // If wrapping fails, or no enc key is stored, the caller is told and nothing is sent.
            mzmkEncrypt = com.valrelin.function.utils.RsaEncryptor.encrypt(mzmkEncrypt, didipayEncKey.enc_key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (callback != null)
            {
                callback.onFailure(-20001, "\u7f51\u7edc\u5f02\u5e38");
            }
            return;
        }
        // Sent with the encrypted device_no: the wrapped random key, the id of the stored key that
        // wrapped it, and enc_alg_type 1.
        requestParams.put("enc_key", mzmkEncrypt);
        requestParams.put("enc_key_id", didipayEncKey.enc_key_id);
        requestParams.put("enc_alg_type", 1);

        prepareAndSend("faceNotify", requestParams);
        payService.notifyAuthResult(requestParams,
                requestWithTrack("/user/api/user/auth/result/notify", requestParams, callback));
    }

    public void signBiometricPay(String sessionId, Callback callback)
    {
        // Every field except token is fixed: sessionId becomes token, and device_no is put even
        // when the id is null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("os_type", 2);
        params.put("device_no", Omega.getOmegaId());
        params.put("status", 1);
        params.put("token", sessionId);
        params.put("apply_channel", "PAYED");
        params.put("apply_type", "TouchID");
        params.put("usage_scene", 6);

        prepareAndSend("signBiometricPay", params);
        payService.signBiometricPay(params, requestWithTrack("/user/api/user/authenticate/sign_biometric_pay", params, callback));
    }

    /**
     * Sends nothing itself. It acts only while the proxy is null: it takes DidipayApi's
     * application context if there is one, tries to rebuild the proxy, and reports the
     * null-service event with the request name, params and token. The report is made even when the
     * rebuild succeeds, and synchronized keeps concurrent callers from rebuilding at the same
     * time.
     */
    private synchronized void prepareAndSend(String name, Object params)
    {
        if (payService != null)
            return;

        Context appContext = DidipayApi.getApplicationContext();
        String token = DidipayApi.getToken();
        if (appContext != null)
        {
            // 兜底
            context = appContext;
            initRpcService();
        }
        reportNullRpcService(name, params, token, "DidiPayVerifyHttpManager_null_rpc_service");
    }

}
