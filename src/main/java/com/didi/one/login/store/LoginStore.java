package com.didi.one.login.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.location.GeoInfo;
import com.didi.one.login.location.Locator;
import com.didi.one.login.log.TraceUtil;
import com.didi.one.login.model.CaptchaGetParam;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKDTokenParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetServerCodeParam;
import com.didi.one.login.model.GetTmpTokenParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.LoadUserInfoParam;
import com.didi.one.login.model.LoginParam;
import com.didi.one.login.model.NetConstant;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostChangePhoneNumber;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.PostCheckChangePhoneNumber;
import com.didi.one.login.model.PostKDTokenParam;
import com.didi.one.login.model.PostLoginKDParam;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.model.TicketExchangeParam;
import com.didi.one.login.model.TicketRefreshParam;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.net.LoginAPI;
import com.didi.one.login.net.LoginNet;
import com.didi.one.login.store.LoginListeners.KDTokenListener;
import com.didi.one.login.store.LoginListeners.KDTokenListenerWithErrNo;
import com.didi.one.login.store.LoginListeners.KDTokenWithBundleListener;
import com.didi.one.login.store.LoginListeners.LoginListener;
import com.didi.one.login.store.LoginListeners.TmpTokenListener;
import com.didi.one.login.store.LoginListeners.TokenListener;
import com.didi.one.login.store.LoginListeners.UserInfoListener;
import com.didi.one.login.utils.SignatureHelper;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcServiceFactory;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.util.ByteUtils;
import com.didi.sdk.store.util.ParcelableUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.config.Preferences;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All persisted values live in the BaseStore keyed storage; the store name is passed to super in
 * the constructor, and every key used with it is one of the string constants declared below.
 */
public class LoginStore extends BaseStore {
    /**
     * SharedPreferences file that recoverLoginInfo reads the legacy driver user JSON from (key
     * USER); that method clears the whole file after a successful recovery.
     */
    private static final String DRIVE_PREF_FILE = "drive";

    /**
     * Lazily created singleton holder
     */
    private static class SingleTonHolder {
        /**
         * The JVM initializes this nested class only on the first getInstance call and does so
         * exactly once, so the singleton is created lazily and without explicit locking.
         */
        private static LoginStore instance = new LoginStore();
    }

    /**
     * Sent as the role of the test-only server-code request in fetchServerCodeWithContext; it
     * starts at 1 until setMode changes it.
     */
    private int mode = 1;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    private int status = 0;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    private String sourceType = "1";

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public static final String TAG = "LoginStore";
    public static final String SHARED_PREF_FILE = "bts_sharedPref_file";

    /**
     * Order matters: revokeTicket reads getToken() while it builds its request map, before
     * clearTokens runs below, so the server still receives the current ticket. Swapping these
     * calls would send an empty ticket. The logout broadcast goes out before the revoke reply
     * arrives, and the local tokens and ids are removed whatever the server answers.
     */
    public void logout() {
        LoginBroadcastSender.sendLogoutBroadcast(appContext);
        revokeTicket(new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {
                Log.d(TAG, "loginOut onNotify onSuccess: " + data);
            }

            @Override
            public void onFailure(Throwable e) {
                Log.d(TAG, "loginOut onNotify onFail: " + e);
            }
        });
        clearTokens();
        clearUserIds();
    }

    /**
     * Same sequence as logout, except that loginWay first goes back to its initial "1", so
     * getLoginWay reports the default until fetchWay stores a new gatekeeper flag.
     */
    public void resetLoginWayAndLogout() {
        LoginBroadcastSender.sendLogoutBroadcast(appContext);
        loginWay = "1";

        //revoke ticket
        revokeTicket(new ResponseListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {
                Log.d(TAG, "loginOut onNotify onSuccess: " + data);
            }

            @Override
            public void onFailure(Throwable e) {
                Log.d(TAG, "loginOut onNotify onFail: " + e);
            }
        });
        clearTokens();
        clearUserIds();
    }

    /**
     * Removes only the main ticket and the KD token; TMP_TOKEN, its timestamp, PHONE, USER_INFO
     * and the refresh time stay stored.
     */
    public void clearTokens() {
        removeValue(TOKEN);
        removeValue(KD_TOKEN);
    }

    public void clearUserIds() {
        removeValue(UID);
        removeValue(PID);
        removeValue(KD_PID);
        removeValue(KD_UID);
    }

    /**
     * loadValue can return either raw bytes or the stored object. Bytes are turned into a String
     * with the platform default charset, a missing key gives null through the cast, and any other
     * stored type throws ClassCastException.
     */
    private String getPrefString(String key) {
        Object object = getInstance().getPrefObject(key);
        if (object instanceof byte[]) {
            return new String((byte[]) object);
        }
        return (String) object;
    }

    private Object getPrefObject(String key) {
        return loadValue(appContext, key);
    }

    /**
     * 120 * 1000 = 120000 ms, two minutes; shouldRefreshToken compares wall-clock time since
     * TOKEN_REFRESH_TIME against it.
     */
    public static final long TOKEN_REFRESH_INTERVAL = 120 * 1000;
    public static final String SUCCESS = "SUCCESS";
    public static final String RECOVERY_KEY = "recovery_key";
    public static final String RECOVER_VERSION = "recover_version";

    /**
     * Stored as the decimal string of System.currentTimeMillis(); getTokenRefreshTime parses it
     * back and uses 0 when it is missing or not numeric.
     */
    public static final String TOKEN_REFRESH_TIME = "token_refresh_time";
    public static final String TOKEN = "Token";
    public static final String TMP_TOKEN = "tmp_token";
    /**
     * Stored as a long taken from SystemClock.elapsedRealtime(), time since boot rather than
     * wall-clock time, and compared only against that same clock in getNextTmpTokenDelay.
     */
    public static final String TMP_TOKEN_LAST_TIME = "tmp_token_last_time";
    public static final String UID = "uid";

    public static final String PID = "pid";
    public static final String KD_UID = "kd_uid";
    public static final String KD_PID = "kd_pid";
    public static final String KD_TOKEN = "kd_token";
    public static final String PHONE = "phone";
    public static final String USER_INFO = "UserInfo";
    public static final String PASSWORD = "password";
    public static final String PUBLIC_KEY = "pubkey";
    public static final String RSA_KEY = "rsakey";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String POP = "pop";
    public static final String SKIP = "skip";
    public static final String GW = "gw";
    public static final String USER_TYPE = "usertype";
    public static final String COUNTRY_CODE = "country_code";
    public static final String ROLE = "role";
    public static final String SOURCE = "source";
    public static final String LOC_COUNTRY = "loc_country";
    public static final String USER = "user";


    /**
     * ApplicationContext
     */
    private static Context appContext = null;

    public static void setContext(Context context) {
        appContext = context;
    }


    /**
     * UserInfo Listener
     */
    private final ConcurrentLinkedQueue<UserInfoListener> userInfoListeners = new ConcurrentLinkedQueue<>();

    /**
     * Login Listener
     */
    private final ConcurrentLinkedQueue<LoginListener> loginListeners = new ConcurrentLinkedQueue<>();

    /**
     * Token Listener
     * 正常Token回调
     */
    private final ConcurrentLinkedQueue<TokenListener> tokenListeners = new ConcurrentLinkedQueue<>();

    /**
     * TmpToken Listener
     * 临时Token回调
     */
    private final ConcurrentLinkedQueue<TmpTokenListener> tmpTokenListeners = new ConcurrentLinkedQueue<>();

    /**
     * KDToken Listener
     * KD Token回调
     */
    private final ConcurrentLinkedQueue<KDTokenListener> kdTokenListeners = new ConcurrentLinkedQueue<>();

    /**
     * 下发状态
     */
    private String loginWay = "1";
    /**
     * Filled by fetchWay from the reply's usertype. setPassword sends a different tracking event
     * when this equals "0" than for any other value.
     */
    private String loginWayOption = "0";

    /**
     * Each service reference starts null and is created once by the matching init method; the Qa
     * twins are used whenever LoginAPI.isDevMode() is true.
     */
    private LoginNet.PassportService passportService;
    private LoginNet.PassportService passportServiceQa;
    /**
     * These two carry 5-second connection, read and write timeouts, and revokeTicket,
     * ticketExchange and refreshToken use them instead of the default passport services.
     */
    private LoginNet.PassportService passportServiceTimeout;
    private LoginNet.PassportService passportServiceTimeoutQa;
    private LoginNet.CaptchaService captchaService;
    private LoginNet.CaptchaService captchaServiceQa;
    private LoginNet.KDService kdService;
    private LoginNet.KDService kdServiceQa;
    private LoginNet.CommonService commonService;
    private LoginNet.CommonService commonServiceQa;
    private LoginNet.XJService xjService;
    private LoginNet.PassportService passportServiceXj;

    /**
     * Common JSON request headers filled in the constructor; only initKdServices hands this map to
     * the service factory.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    private final HashMap<String, String> rpcOptions = new HashMap<>();

    /**
     * Built during singleton construction from whatever appContext holds at that moment, so a
     * later setContext call does not change the context this factory got.
     */
    private final RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);

    /**
     * TmpToken Timer
     */
    private final Timer timer = new Timer(true);

    /**
     * Timer Task
     */
    private TimerTask tmpTokenTask = null;

    /**
     * Retry budget for refreshToken when a refresh times out with SocketTimeoutException.
     */
    private static int maxRefreshRetries = 3;
    /**
     * Incremented once when refreshToken sends its first request and again on each timeout retry.
     * Nothing in this class sets it back, so all refreshes share the same count: starting from 0,
     * one refresh sends at most three requests (count 1, 2, 3) before the timeout reaches the
     * caller.
     */
    int refreshRetryCount = 0;

    /**
     * Private so getInstance is the only way to get a store; the string passed to super names the
     * BaseStore storage every key lives in.
     */
    private LoginStore() {
        super("com.didi.sdk.login.c.j");
        //put common header param
        headers.put("Cache-Control", "no-cache");
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "*/*");

        // Runs after the field initializers, so headers receives whatever rpcOptions holds at
        // construction time.
        headers.putAll(rpcOptions);

    }

    public static LoginStore getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * Returns the value saved under LAT through saveLocation or putPrefString, or null when
     * nothing was saved.
     */
    public static String getLat() {
        return getInstance().getPrefString(LAT);
    }

    public static String getLng() {
        return getInstance().getPrefString(LNG);
    }

    /** The same as getLat. */
    public static String getLatitude() {
        return getLat();
    }

    /** The same as getLng. */
    public static String getLongitude() {
        return getLng();
    }

    public static String getPhone() {
        return getInstance().getPrefString(PHONE);
    }

    public static String getCountryCode() {
        return getInstance().getPrefString(COUNTRY_CODE);
    }

    public static void setPhone(String phone) {
        getInstance().putString(PHONE, phone);
    }

    public static void setCountryCode(String countryCode) {
        getInstance().putString(COUNTRY_CODE, countryCode);
    }

    public static String getToken() {
        return getInstance().getPrefString(TOKEN);
    }

    public static String getUid() {
        return getInstance().getPrefString(UID);
    }

    public static String getPid() {
        return getInstance().getPrefString(PID);
    }

    public static String getTmpToken() {
        return getInstance().getPrefString(TMP_TOKEN);
    }

    public static String getKdToken() {
        return getInstance().getPrefString(KD_TOKEN);
    }

    public static void fetchKdTokenWithDefaults(KDTokenCallback<ResponseInfo> callback) {
        getInstance().fetchKdToken(appContext, "", "", callback);

    }

    public static String getPop() {
        return getInstance().getPrefString(POP);
    }

    public static String getSkip() {
        return getInstance().getPrefString(SKIP);
    }

    public static String getLoginWay() {
        return getInstance().loginWay;
    }

    public static String getLoginWayOption() {
        return getInstance().loginWayOption;
    }

    public static String getKdPid() {
        return getInstance().getPrefString(KD_PID);
    }

    /**
     * The stored UserInfo may come back from loadValue as marshalled bytes, which are rebuilt with
     * UserInfo.CREATOR, or as the object itself. A missing entry yields null.
     */
    public static UserInfo getUserInfo() {
        UserInfo model = null;
        Object object = getInstance().getPrefObject(USER_INFO);
        if (object instanceof byte[]) {
            model = ParcelableUtil.unmarshall((byte[]) object, UserInfo.CREATOR);
        } else {
            model = (UserInfo) object;
        }
        return model;
    }

    /**
     * Absent entries read as 0, and getNextTmpTokenDelay treats 0 as "refresh immediately". Byte
     * values are decoded with ByteUtils.toLong to match how putLong stored them.
     */
    public static Long getTmpTokenLastTime() {
        Object object = getInstance().getPrefObject(TMP_TOKEN_LAST_TIME);
        if (object == null) {
            return 0L;
        }
        if (object instanceof byte[]) {
            return ByteUtils.toLong((byte[]) object);
        } else {
            return (Long) object;
        }
    }


    /**
     * get RecoveryKey
     *
     * @return
     */
    public static String getRecoveryKey() {
        // Holds SUCCESS after recoverLoginInfo has moved the legacy login data into this store;
        // clearRecoveryKey removes it.
        return getInstance().getPrefString(RECOVERY_KEY);
    }

    //clear recovery key
    public static void clearRecoveryKey() {
        getInstance().removeValue(RECOVERY_KEY);
    }

    public static void setUserInfo(UserInfo model) {
        getInstance().putParcelable(USER_INFO, model);
    }


    /**
     * Does nothing for a null context, and after the first successful scheduling every further
     * call is ignored because tmpTokenTask is already set.
     */
    public static void startTmpTokenRefresh(Context context) {
        getInstance().scheduleTmpTokenRefresh(context);
    }

    /**
     * Uses the static appContext rather than a caller context, so it depends on setContext having
     * been called.
     */
    public static void fetchServerCode(String phone, final ResponseListener<ResponseInfo> callback) {
        getInstance().fetchServerCodeWithContext(appContext, phone, callback);
    }

    //get user information
    public static void fetchUserInfo(final ResponseListener<UserInfo> callback) {
        getInstance().fetchUserInfoWithContext(appContext, callback);
    }

    /**
     * Synchronized so two threads making their first request at the same time cannot each create a
     * service and overwrite the other's. After the first call every field is non-null and the
     * method only runs its null checks.
     */
    private synchronized void initPassportServices() {

        //Use the following way to form multiple service objects for use
        if (passportService == null) {
            passportService = rpcServiceFactory.createService(LoginNet.PassportService.class, LoginAPI.getPassportUrl());
        }

        if (passportServiceQa == null) {
            passportServiceQa = rpcServiceFactory.createService(LoginNet.PassportService.class, "http://passport-qa.example/passport");
        }

        // Timeouts go to the factory as strings of milliseconds: 5 * 1000 = 5000 ms for connect,
        // read and write alike.
        if (passportServiceTimeout == null) {
            Map<String, String> optionsTimeOut = new HashMap<>();
            optionsTimeOut.put("rpc.http.connection.timeout", String.valueOf(5 * 1000));
            optionsTimeOut.put("rpc.http.read.timeout", String.valueOf(5 * 1000));
            optionsTimeOut.put("rpc.http.write.timeout", String.valueOf(5 * 1000));
            passportServiceTimeout = rpcServiceFactory.createService(LoginNet.PassportService.class, LoginAPI.getPassportUrl(), optionsTimeOut);
        }

        if (passportServiceTimeoutQa == null) {
            Map<String, String> optionsTimeOut = new HashMap<>();
            optionsTimeOut.put("rpc.http.connection.timeout", String.valueOf(5 * 1000));
            optionsTimeOut.put("rpc.http.read.timeout", String.valueOf(5 * 1000));
            optionsTimeOut.put("rpc.http.write.timeout", String.valueOf(5 * 1000));
            passportServiceTimeoutQa = rpcServiceFactory.createService(LoginNet.PassportService.class, "http://passport-qa.example/passport", optionsTimeOut);
        }

        if (captchaService == null) {
            captchaService = rpcServiceFactory.createService(LoginNet.CaptchaService.class, LoginAPI.getCaptchaUrl());
        }

        if (captchaServiceQa == null) {
            captchaServiceQa = rpcServiceFactory.createService(LoginNet.CaptchaService.class, "http://203.0.113.10:7022/risk-pic/verification-code/img/create-get.htm");
        }
    }

    /**
     * The KD services are the only ones built with the shared headers map, so the Cache-Control,
     * Content-Type and Accept values apply to gateway calls only.
     */
    private synchronized void initKdServices() {

        if (kdService == null) {
            kdService = rpcServiceFactory.createService(LoginNet.KDService.class, LoginAPI.getDefaultHost(), headers);
        }

        if (kdServiceQa == null) {
            kdServiceQa = rpcServiceFactory.createService(LoginNet.KDService.class, LoginAPI.getTestHost(), headers);
        }
    }

    /**
     * Creates both the SMS gateway service and the separate passport service used for the
     * test-only server-code call in fetchServerCodeWithContext.
     */
    private synchronized void initXjServices() {

        if (xjService == null) {
            xjService = rpcServiceFactory.createService(LoginNet.XJService.class, "https://smsgw.example");
        }

        if (passportServiceXj == null) {
            passportServiceXj = rpcServiceFactory.createService(LoginNet.PassportService.class, "http://passport-qa.example/passport");

        }
    }

    private synchronized void initCommonServices() {

        if (commonService == null) {
            commonService = rpcServiceFactory.createService(LoginNet.CommonService.class, "https://common.example");
        }

        if (commonServiceQa == null) {
            commonServiceQa = rpcServiceFactory.createService(LoginNet.CommonService.class, "http://common-rdtest.example/qa");
        }
    }

    /**
     * The listener queues are ConcurrentLinkedQueue, so network-callback threads can iterate them
     * while other threads add or remove listeners without ConcurrentModificationException. A
     * listener added twice is notified twice, and each remove drops one occurrence.
     */
    public void addUserInfoListener(UserInfoListener listener) {
        userInfoListeners.add(listener);
    }

    public void removeUserInfoListener(UserInfoListener listener) {
        userInfoListeners.remove(listener);
    }

    public void addLoginListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    public void addTokenListener(TokenListener listener) {
        tokenListeners.add(listener);
    }

    public void removeTokenListener(TokenListener listener) {
        tokenListeners.remove(listener);
    }

    public void addTmpTokenListener(TmpTokenListener listener) {
        tmpTokenListeners.add(listener);
    }

    public void removeTmpTokenListener(TmpTokenListener listener) {
        tmpTokenListeners.remove(listener);
    }

    public void addKdTokenListener(KDTokenListener listener) {
        kdTokenListeners.add(listener);
    }

    public void removeKdTokenListener(KDTokenListener listener) {
        kdTokenListeners.remove(listener);
    }

    /**
     * Plain holders with getter and setter; no method shown in this class calls either listener.
     */
    private FurtherAuthListener furtherAuthListener;
    private LoginFinishListener loginFinishListener;

    public FurtherAuthListener getFurtherAuthListener() {
        return furtherAuthListener;
    }

    public void setFurtherAuthListener(FurtherAuthListener furtherAuthListener) {
        this.furtherAuthListener = furtherAuthListener;
    }

    public LoginFinishListener getLoginFinishListener() {
        return loginFinishListener;
    }

    public void setLoginFinishListener(LoginFinishListener loginFinishListener) {
        this.loginFinishListener = loginFinishListener;
    }

    /**
     * Writes through the static appContext; the public putPrefString below uses the caller's
     * context instead.
     */
    private void putString(String key, String value) {
        super.saveString(appContext, key, value);
    }

    /** Stores a value under key, as the pages that read the location extras do. */
    public void putPrefString(Context context, String key, String value) {
        // Same storage write as putString, but with the supplied context, so it works for callers
        // that have a context even if setContext was never called.
        super.saveString(context, key, value);
    }

    /** The same as putPrefString, under the name the full-page login uses for lat and lng. */
    public void saveLocation(Context context, String key, String value) {
        putPrefString(context, key, value);
    }

    /**
     * Unboxes the value, so a null Long throws NullPointerException before anything is saved.
     */
    private void putLong(String key, Long value) {
        super.saveLong(appContext, key, value.longValue());
    }

    private void putParcelable(String key, Parcelable value) {
        super.saveParcelable(appContext, key, value);
    }

    /**
     * Gatekeeper check. On success the reply's gkflag becomes loginWay and its usertype becomes
     * loginWayOption, which getLoginWay, getLoginWayOption and setPassword read later. Those
     * fields change only when a callback was given, and they are set on the network callback
     * thread before the caller's onSuccess is posted.
     */
    public void fetchWay(Context context, final String phone, String imei, String suuid, int role, String countryCode, int source, final ResponseListener<ResponseInfo> callback) {
        // Java checks assert statements only when assertions are enabled, so otherwise a null
        // context gets past here and fails later inside ParamMaker.
        assert context != null;

        GetKeeperParam param = ParamMaker.buildKeeperParam(context, phone, imei, suuid, role, countryCode, source);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "fetchWay success " + data);

                super.onSuccess(request, data);
                if (data != null) {
                    if (callback != null) {
                        loginWay = data.getGkflag();
                        loginWayOption = data.getUsertype();
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                    }

                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "fetchWay onFailure: " + e.getMessage());
                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        };

        // Must come before choosing a service, because the service fields are still null until the
        // first init call.
        initPassportServices();
        Log.d(TAG, "fetchWay param: " + param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.checkGatekeeper(param, rpcCallback);
        } else {
            passportService.checkGatekeeper(param, rpcCallback);
        }
    }


    /**
     * Passes the reply straight to the caller without storing anything; the caller receives it
     * through UiThreadHandler on success or failure.
     */
    public void fetchPublicKey(Context context, final String phone, String imei, String suuid, int role, String countryCode, int source, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        GetPublicKeyParam param = ParamMaker.buildPublicKeyParam(context, phone, imei, suuid, role, countryCode, source);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "fetchPublicKey success: " + data);
                TraceUtil.log("fetchPublicKey success: " + data.toBriefString());
                super.onSuccess(request, data);
                if (data != null) {
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "fetchPublicKey onFailure " + e);
                TraceUtil.log("fetchPublicKey onFailure " + e);
                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });

                }
            }
        };

        initPassportServices();
        Log.d(TAG, "fetchPublicKey param: " + param);
        TraceUtil.log("fetchPublicKey Request：" + param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.fetchPublicKey(param, rpcCallback);
        } else {
            passportService.fetchPublicKey(param, rpcCallback);
        }
    }

    /**
     * set password for new user
     */
    public void setPassword(Context context, String phone, String password, String rsaKey, String cell, String pdefpswd, int role, String countryCode, int source, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        SetPasswordParam param = ParamMaker.buildSetPasswordParam(context, phone, password, rsaKey,cell,pdefpswd, role, countryCode, source);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "setPassword success " + data);
                TraceUtil.log("setPassword success "+data.toBriefString());
                super.onSuccess(request, data);

                // The event name depends on loginWayOption as set by the last fetchWay: "0"
                // selects the first event and any other value the second.
                Map<String, Object> map = new HashMap<>();
                map.put("status", 1);
                if("0".equals(getLoginWayOption())) {
                    OmegaSDK.trackEvent("tone_p_x_psptset_ok_ck", "", map);
                }else{
                    OmegaSDK.trackEvent("tone_p_x_reliefpsptset_ok_ck", "", map);
                }

                if (data != null) {

                    if (callback != null) {
                        //1. login success
                        LoginStore.getInstance().putString(TOKEN, data.getTicket());
                        LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));
                        //2. notify user
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }

                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "setPassword onFailure " + e);
                TraceUtil.log("setPassword onFailure "+e);
                Map<String, Object> map = new HashMap<>();
                map.put("status",0);
                if("0".equals(getLoginWayOption())) {
                    OmegaSDK.trackEvent("tone_p_x_psptset_ok_ck", "", map);
                }else{
                    OmegaSDK.trackEvent("tone_p_x_reliefpsptset_ok_ck", "", map);
                }

                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });

                }
            }
        };

        initPassportServices();
        Log.d(TAG, "setPassword param: " + param);
        TraceUtil.log("setPassword Request: "+param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.setPassword(param, rpcCallback);
        } else {
            passportService.setPassword(param, rpcCallback);
        }
    }

    /**
     * password login
     */
    public void passwordLogin(Context context, String phone, String password, String rsaKey, String cell, String pdefpswd, int role, String countryCode, int source, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        PasswordParam param = ParamMaker.buildPasswordParam(context, phone, password, rsaKey,cell,pdefpswd, role, countryCode, source);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "passwordLogin success " + data);
                TraceUtil.log("passwordLogin success "+data.toBriefString());
                super.onSuccess(request, data);
                Map<String, Object> map = new HashMap<>();

                // errno is read as an int for tracking: empty becomes -1. For example errno "0"
                // tracks status 1, "-414" tracks status 0 plus a separate event, and "5" tracks
                // status -1. A non-numeric errno makes parseInt throw NumberFormatException.
                int errno = Integer.parseInt(TextUtils.isEmpty(data.getErrno())?"-1":data.getErrno());
                if(errno == 0){
                    map.put("status",1);
                }else if(errno == -414){
                    map.put("status",0);
                    OmegaSDK.trackEvent("tone_p_x_pswd_false_sw");
                }else {
                    map.put("status",-1);
                }

                OmegaSDK.trackEvent("tone_p_x_pswd_login_ck", "", map);

                if (data != null) {

                    if (callback != null) {
                        //1. login success
                        LoginStore.getInstance().putString(PHONE, phone);
                        LoginStore.getInstance().putString(COUNTRY_CODE, countryCode);
                        LoginStore.getInstance().putString(TOKEN, data.getTicket());
                        LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));
                        LoginStore.getInstance().putString(UID, data.getUid());
                        LoginStore.getInstance().putString(PID, data.getPid());
                        // A password login clears any POP value left by an earlier SMS or identity
                        // login.
                        removeValue(POP);

                        //2. notify user
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                        //3. notify listener
                        for (LoginListener listener : loginListeners) {
                            listener.onSuccess();
                        }

                    }

                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "passwordLogin onFailure " + e);
                TraceUtil.log("passwordLogin onFailure "+e);
                Map<String, Object> map = new HashMap<>();
                map.put("status",-1);
                OmegaSDK.trackEvent("tone_p_x_pswd_login_ck", "", map);

                // A failed request removes PHONE and TOKEN but keeps UID, PID and the refresh
                // time.
                removeValue(PHONE);
                removeValue(TOKEN);
                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
                for (LoginListener listener : loginListeners) {
                    listener.onFailure();
                }
            }
        };

        initPassportServices();
        Log.d(TAG, "passwordLogin param: " + param);
        TraceUtil.log("passwordLogin Request: "+param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.loginWithPassword(param, rpcCallback);
        } else {
            passportService.loginWithPassword(param, rpcCallback);
        }
    }

    /**
     * password login for Driver
     */
    public void passwordLogin4Driver(Context context, String phone, String password, String rsaKey, String cell, String pdefpswd, String channel, String countryCode, int role, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        Password4DriverParam param = ParamMaker.buildPassword4DriverParam(context, phone, password, rsaKey, cell,pdefpswd, channel, countryCode, role);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "passwordLogin4Driver success " + data);
                TraceUtil.log("passwordLogin4Driver success "+data.toBriefString());
                super.onSuccess(request, data);

                if (data != null) {
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric
                    // errno, and then the caller is not called at all.
                    if (Integer.valueOf(data.getErrno()) == 0) {
                        //1. login success
                        LoginStore.getInstance().putString(PHONE, phone);
                        LoginStore.getInstance().putString(COUNTRY_CODE, countryCode);
                        LoginStore.getInstance().putString(TOKEN, data.getTicket());
                        LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));
                        if (!TextUtils.isEmpty(data.getUid())){
                            LoginStore.getInstance().putString(UID, data.getUid());
                        }
                        removeValue(POP);
                    }

                    //2. notify user
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "passwordLogin4Driver onFailure " + e);
                TraceUtil.log("passwordLogin4Driver onFailure " + e);
                removeValue(PHONE);
                removeValue(TOKEN);
                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(e);
                }

            }
        };

        initPassportServices();
        Log.d(TAG, "Password4DriverParam param: " + param);
        TraceUtil.log("Password4DriverParam Request: " + param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.loginWithDriverPassword(param, rpcCallback);
        } else {
            passportService.loginWithDriverPassword(param, rpcCallback);
        }
    }

    /**
     * 司机信息认证登录
     */
    public void identityAuth4Driver(Context context, String phone, String idcard, String name, String cell, String pdefpswd, String countryCode, int role, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        IdentityAuthParam param = ParamMaker.buildIdentityAuthParam(context, phone, idcard, name, cell, pdefpswd, countryCode, role);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "identityAuth4Driver success " + data);
                TraceUtil.log("identityAuth4Driver success " +data.toBriefString());
                super.onSuccess(request, data);

                if (data != null) {
                    if (Integer.valueOf(data.getErrno()) == 0) {
                        //1. login success
                        LoginStore.getInstance().putString(PHONE, phone);
                        LoginStore.getInstance().putString(COUNTRY_CODE, countryCode);
                        LoginStore.getInstance().putString(TOKEN, data.getTicket());
                        LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));
                        if (!TextUtils.isEmpty(data.getUid())){
                            LoginStore.getInstance().putString(UID, data.getUid());
                        }
                        LoginStore.getInstance().putString(POP, data.getPop());

                    }

                    //2. notify user
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "identityAuth4Driver onFailure " + e);
                TraceUtil.log("identityAuth4Driver onFailure " + e);
                removeValue(PHONE);
                removeValue(TOKEN);
                super.onFailure(request, e);
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(e);
                }

            }
        };

        initPassportServices();
        Log.d(TAG, "identityAuth4Driver param: " + param);
        TraceUtil.log("identityAuth4Driver Request: "+param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.authenticateIdentity(param, rpcCallback);
        } else {
            passportService.authenticateIdentity(param, rpcCallback);
        }
    }

    /**
     * Requests an SMS code; isLogin selects the login endpoint, otherwise the change-phone one.
     */
    public void fetchSmsCode(Context context, String phone, int role, String suuid,int source, boolean isLogin, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        GetCodeParam param = ParamMaker.buildGetCodeParam(context, phone, role, suuid,source);

        // The signature is computed over this Gson serialization of param, so param must not
        // change between here and the send, or the signed text would no longer match the body.
        final String jsonStr = new Gson().toJson(param);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "fetchSMSCode: onResponse: " + data);
                TraceUtil.log("fetchSMSCode: onSuccess: " + data.toBriefString());
                if (data != null) {
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "fetchSMSCode: onErrorResponse: " + e);
                TraceUtil.log("fetchSMSCode: onFailure: " + e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        };

        initPassportServices();
        TraceUtil.log("fetchSMSCode Request: " + param);
        if (LoginAPI.isDevMode()) {
            if (isLogin) {
                passportServiceQa.sendSmsCode(param, SignatureHelper.sign(jsonStr), rpcCallback);
            } else {
                passportServiceQa.sendSmsCodeChangePhone(param, SignatureHelper.sign(jsonStr), rpcCallback);
            }
        } else {
            if (isLogin) {
                passportService.sendSmsCode(param, SignatureHelper.sign(jsonStr), rpcCallback);
            } else {
                passportService.sendSmsCodeChangePhone(param, SignatureHelper.sign(jsonStr), rpcCallback);
            }
        }

    }


    /**
     * SMS login. PHONE is set from phoneParam, not phone, and the ticket, POP, SKIP, UID and PID
     * are stored before anyone is notified, whether or not a callback is given. On success each
     * TokenListener receives the ticket through onError and each LoginListener gets onSuccess. On
     * failure only PHONE is removed, TokenListeners get onSuccess with no argument, and
     * LoginListeners get onFailure.
     */
    public void fetchTokenV2(Context context, String phone, String phoneParam, String sms, String imei, int role, String countryCode, int source, final ResponseListener<ResponseInfo> callback) {
        assert context != null;
        GetTokenParamV2 param = ParamMaker.buildTokenParamV2(context, phone, phoneParam, sms, imei, role, countryCode, source);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "fetchTokenV2: onResponse: " + data);
                TraceUtil.log("fetchTokenV2: onSuccess: " + data.toBriefString());
                if (data != null) {
                    //1. login success
                    LoginStore.getInstance().putString(PHONE, phoneParam);
                    LoginStore.getInstance().putString(COUNTRY_CODE, countryCode);
                    LoginStore.getInstance().putString(TOKEN, data.getTicket());
                    LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));
                    LoginStore.getInstance().putString(POP, data.getPop());
                    LoginStore.getInstance().putString(SKIP, data.getSkip());
                    LoginStore.getInstance().putString(UID, data.getUid());
                    LoginStore.getInstance().putString(PID, data.getPid());

                    //2. notify user
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }
                    //3. notify listeners
                    for (TokenListener listener : tokenListeners) {
                        // The ticket is passed through the listener's onError method as the
                        // listener interface names it; notifyLoginCallbacks and the failure branch
                        // below follow the same method mapping.
                        listener.onError(data.getTicket());
                    }
                    for (LoginListener listener : loginListeners) {
                        listener.onSuccess();
                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "fetchTokenV2: onErrorResponse: " + e);
                TraceUtil.log("fetchTokenV2: onFailure: " + e);
                removeValue(PHONE);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
                //notify listeners
                for (TokenListener listener : tokenListeners) {
                    listener.onSuccess();
                }
                for (LoginListener listener : loginListeners) {
                    listener.onFailure();
                }
            }
        };

        initPassportServices();
        Log.d(TAG, "fetchTokenV2 param: " + param);
        TraceUtil.log("fetchTokenV2 Request: " + param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.loginWithSmsV2(param, rpcCallback);
        } else {
            passportService.loginWithSmsV2(param, rpcCallback);
        }
    }

    /**
     * Same request and reply as fetchTokenV2 with a narrower success path. Values are stored and
     * listeners notified only when a callback is given, UID is written only if non-empty, PID is
     * not written, and LoginListeners are not notified on success or failure.
     */
    public void fetchTokenV2Quiet(Context context, String phone, String phoneParam, String sms, String imei, int role, String countryCode, int source, final ResponseListener<ResponseInfo> callback) {
        assert context != null;
        GetTokenParamV2 param = ParamMaker.buildTokenParamV2(context, phone, phoneParam, sms, imei, role, countryCode, source);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "fetchTokenV2: onResponse: " + data);
                TraceUtil.log("fetchTokenV2: onSuccess: " + data.toBriefString());
                if (data != null) {
                    if (callback != null) {
                        //1. login success
                        LoginStore.getInstance().putString(PHONE, phoneParam);
                        LoginStore.getInstance().putString(COUNTRY_CODE, countryCode);
                        LoginStore.getInstance().putString(TOKEN, data.getTicket());
                        LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));
                        LoginStore.getInstance().putString(POP, data.getPop());
                        LoginStore.getInstance().putString(SKIP, data.getSkip());
                        if (!TextUtils.isEmpty(data.getUid())){
                            LoginStore.getInstance().putString(UID, data.getUid());
                        }
                        //2. notify user
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                        //3. notify listeners
                        for (TokenListener listener : tokenListeners) {
                            listener.onError(data.getTicket());
                        }
                    }

                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "fetchTokenV2: onErrorResponse: " + e);
                TraceUtil.log("fetchTokenV2: onFailure: " + e);
                removeValue(PHONE);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
                //notify listeners
                for (TokenListener listener : tokenListeners) {
                    listener.onSuccess();
                }
            }
        };

        initPassportServices();
        Log.d(TAG, "fetchTokenV2 param: " + param);
        TraceUtil.log("fetchTokenV2 Request: " + param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.loginWithSmsV2(param, rpcCallback);
        } else {
            passportService.loginWithSmsV2(param, rpcCallback);
        }
    }

    /**
     * Fetches the temporary ticket using the current TOKEN, signing the Gson form of the request.
     * On success TMP_TOKEN and the elapsed-realtime timestamp are stored, the caller is posted,
     * and each TmpTokenListener receives the ticket through onError. On failure both tmp keys are
     * removed, so the next delay computation returns 0. The dev and production branches differ
     * only in the service used.
     */
    public void fetchTmpToken(final Context context, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        GetTmpTokenParam param = new GetTmpTokenParam(LoginStore.getToken(), null);
        TraceUtil.log("fetchTmpToken Request");
        String jsonStr = new Gson().toJson(param);
        initPassportServices();
        if (LoginAPI.isDevMode()) {
            passportServiceQa.getTmpTicket(param, SignatureHelper.sign(jsonStr), new RpcCallback<ResponseInfo>() {
                @Override
                public void onSuccess(Object request, final ResponseInfo data) {
                    Log.d(TAG, "fetchTmpToken onResponse: " + data);
                    TraceUtil.log("fetchTmpToken onSuccess: " + data.toBriefString());
                    if (data != null) {
                        //1. Temp Token
                        LoginStore.getInstance().putString(TMP_TOKEN, data.getTticket());
                        LoginStore.getInstance().putLong(TMP_TOKEN_LAST_TIME, Long.valueOf(SystemClock.elapsedRealtime()));

                        //2. notify user
                        if (callback != null) {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });

                        }

                        //3. notify listeners
                        for (TmpTokenListener listener : tmpTokenListeners) {
                            listener.onError(data.getTticket());
                        }

                    }

                    //4. schedule the next refresh
                    scheduleTmpTokenRefresh(context);
                }

                @Override
                public void onFailure(Object request, final Throwable e) {
                    Log.d(TAG, "fetchTmpToken onErrorResponse: " + e);
                    TraceUtil.log("fetchTmpToken onFailure: " + e);
                    removeValue(TMP_TOKEN);
                    removeValue(TMP_TOKEN_LAST_TIME);

                    //2. notify user
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e);
                            }
                        });

                    }
                    //3. notify listeners
                    for (TmpTokenListener listener : tmpTokenListeners) {
                        listener.onSuccess();
                    }
                }
            });
        } else {
            passportService.getTmpTicket(param, SignatureHelper.sign(jsonStr), new RpcCallback<ResponseInfo>() {
                @Override
                public void onSuccess(Object request, final ResponseInfo data) {
                    Log.d(TAG, "fetchTmpToken onResponse: " + data);
                    TraceUtil.log("fetchTmpToken onSuccess: " + data.toBriefString());
                    if (data != null) {
                        //1. Temp Token
                        LoginStore.getInstance().putString(TMP_TOKEN, data.getTticket());
                        LoginStore.getInstance().putLong(TMP_TOKEN_LAST_TIME, Long.valueOf(SystemClock.elapsedRealtime()));

                        //2. notify user
                        if (callback != null) {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });

                        }

                        //3. notify listeners
                        for (TmpTokenListener listener : tmpTokenListeners) {
                            listener.onError(data.getTticket());
                        }

                    }

                    //4. schedule the next refresh
                    scheduleTmpTokenRefresh(context);
                }

                @Override
                public void onFailure(Object request, final Throwable e) {
                    Log.d(TAG, "fetchTmpToken onErrorResponse: " + e);
                    TraceUtil.log("fetchTmpToken onFailure: " + e);
                    removeValue(TMP_TOKEN);
                    removeValue(TMP_TOKEN_LAST_TIME);

                    //2. notify user
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e);
                            }
                        });

                    }
                    //3. notify listeners
                    for (TmpTokenListener listener : tmpTokenListeners) {
                        listener.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Logs the current ticket out on the 5-second timeout service. The ticket is read when the map
     * is built, so callers that clear tokens afterwards still revoke the right one. The reply is
     * only posted to the callback, and stored values are left untouched.
     */
    public void revokeTicket(final ResponseListener<ResponseInfo> callback) {
        initPassportServices();
        LoginNet.PassportService passportService2 = LoginAPI.isDevMode() ? passportServiceTimeoutQa :passportServiceTimeout;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ticket", getToken());
        passportService2.logout(map, new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "loginOut onSuccess: " + data);

                if(callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "loginOut onFailure: " + e);

                if(callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates one TimerTask that calls fetchTmpToken with no callback, so its results reach only
     * the tmp-token listeners and storage. The application context is captured rather than the
     * caller's, and the Timer is a daemon timer, so it does not keep the process's JVM alive by
     * itself.
     */
    private void scheduleTmpTokenRefresh(final Context context) {
        if(context == null) {
            return;
        }

        final Context applicationContext = context.getApplicationContext();
        if (tmpTokenTask == null) {
            tmpTokenTask = new TimerTask() {
                @Override
                public void run() {
                    fetchTmpToken(applicationContext, null);
                }
            };

            // First delay comes from the last fetch time and later runs follow every 3600000 ms
            // (one hour). Timer.schedule measures each period from the end of the previous run.
            long nextTime = getNextTmpTokenDelay(3600000L);
            timer.schedule(tmpTokenTask, nextTime, 3600000L);
            Log.d(TAG, "fetchTmpToken: next time is " + nextTime);
        }
    }

    /**
     * Example with interval 3600000: last fetch at elapsed 1000000 and now 2800000 gives duration
     * 1800000 and a delay of 1800000. A last time of 0 (never fetched, or cleared after failure)
     * or a duration of at least one hour gives 0. After a reboot the elapsed clock restarts, so
     * now can be below last; the duration is then negative, leftTime exceeds the interval, and the
     * delay is capped at one hour.
     */
    private long getNextTmpTokenDelay(long interval) {
        long currentTime = SystemClock.elapsedRealtime();
        long lastTime = getTmpTokenLastTime();
        Log.d(TAG, "TimeTask: currentTime is " + currentTime + ", lastTime is " + lastTime);
        if (lastTime == 0)
            return 0;
        long duration = currentTime - lastTime;
        if (duration >= interval) {
            return 0;
        } else {
            long leftTime = interval - duration;
            if (leftTime > interval) {
                return interval;
            }
            return leftTime;
        }
    }

    /**
     * Older KD token fetch. The gateway answers with a raw string whose "data" object is read with
     * Gson into ResponseInfo, and its pid, uid and token become KD_PID, KD_UID and KD_TOKEN. The
     * callback is called without a null check and on the network callback thread, with onError for
     * a missing data object, a JSON error or a transport failure.
     */
    @Deprecated
    public void fetchKdToken(Context context, String phone, String phoneParam, final KDTokenCallback<ResponseInfo> callback) {
        assert context != null;

        Pair<GetKDTokenParam, PostKDTokenParam> pair = ParamMaker.buildKDTokenParams(context, phone, phoneParam);
        GetKDTokenParam getTokenParam = pair.first;
        PostKDTokenParam postParam = pair.second;

        RpcCallback<String> stringRpcCallback = new RpcCallback<String>() {
            @Override
            public void onSuccess(Object request, final String data) {
                Log.d(TAG, "fetchKDToken onResponse");

                try {
                    JSONObject dataObj = new JSONObject(data).optJSONObject("data");
                    // JSONObject.toString() gives at least "{}", so the emptiness test passes for
                    // any non-null object, and an empty data object still reaches Gson and
                    // storage.
                    if (dataObj != null && !TextUtils.isEmpty(dataObj.toString())) {

                        ResponseInfo info = new Gson().fromJson(dataObj.toString(), ResponseInfo.class);
                        if (info != null) {
                            LoginStore.getInstance().putString(KD_PID, info.getPid());
                            LoginStore.getInstance().putString(KD_UID, info.getUid());
                            LoginStore.getInstance().putString(KD_TOKEN, info.getToken());
                            callback.onSuccess(info);
                        } else {
                            callback.onError("ResponseInfo is null");
                        }
                    } else {
                        Log.d(TAG, "fetchKDToken dataObj is null or empty.");
                        callback.onError("fetchKDToken dataObj is null or empty.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();


                    Log.d(TAG, "fetchKDToken: " + e.getMessage());
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "fetchKDToken: onErrorResponse: " + e);
                Log.d(TAG, e.getMessage(), e);
                callback.onError(e.getMessage());
            }
        };

        initKdServices();
        if (LoginAPI.isDevMode()) {
            kdServiceQa.gateway(getTokenParam, postParam, stringRpcCallback);
        } else {
            kdService.gateway(getTokenParam, postParam, stringRpcCallback);
        }
    }

    /**
     * KD token fetch that carries a Bundle through to listeners. The raw reply is parsed for
     * "data", "code" and "msg", and it counts as success only when data exists and code is 200. On
     * success the KD values are stored and listeners receive the token; otherwise listeners get
     * the bundle, the code and message, or a bare onSuccess, depending on their type. The caller
     * always receives the raw reply string, even for a non-200 code.
     */
    public void fetchKdTokenWithBundle(Context context, String phone, String phoneParam, final Bundle bundle, final ResponseListener<Object> callback) {
        assert context != null;

        Pair<GetKDTokenParam, PostLoginKDParam> pair = ParamMaker.buildLoginKDParams(context, phone, phoneParam);
        GetKDTokenParam getTokenParam = pair.first;
        PostLoginKDParam postParam = pair.second;

        RpcCallback<String> stringRpcCallback = new RpcCallback<String>() {
            @Override
            public void onSuccess(Object request, final String data) {
                Log.d(TAG, "fetchKDToken onResponse");

                // Stays -1000 when the reply has no code, or when parsing fails before the code is
                // read; ErrNo listeners then receive -1000.
                int errno = -1000;
                try {
                    JSONObject dataObj = new JSONObject(data).optJSONObject("data");
                    String codeStr = new JSONObject(data).optString("code");
                    if (!TextUtils.isEmpty(codeStr)) {
                        errno = Integer.valueOf(codeStr);
                    }
                    String msg = new JSONObject(data).optString("msg");
                    boolean isSuccess = (dataObj != null && !TextUtils.isEmpty(dataObj.toString()) && errno == 200);
                    TraceUtil.log("fetchKDToken onSuccess: errno:" + codeStr + ", errmsg:" + msg);

                    if (isSuccess) {
                        ResponseInfo info = new Gson().fromJson(dataObj.toString(), ResponseInfo.class);
                        LoginStore.getInstance().putString(KD_PID, info.getPid());
                        LoginStore.getInstance().putString(KD_UID, info.getUid());
                        LoginStore.getInstance().putString(KD_TOKEN, info.getToken());
                        for (KDTokenListener listener : kdTokenListeners) {
                            // KDTokenWithBundleListener is checked first in every dispatch, so a
                            // listener that also implements KDTokenListenerWithErrNo only ever
                            // gets the bundle calls.
                            if (listener instanceof KDTokenWithBundleListener) {
                                ((KDTokenWithBundleListener) listener).onErrorWithBundle(info.getToken(), bundle);
                            } else {
                                listener.onError(info.getToken());
                            }
                        }
                    } else {
                        for (KDTokenListener listener : kdTokenListeners) {
                            if (listener instanceof KDTokenWithBundleListener) {
                                ((KDTokenWithBundleListener) listener).onBundleReceived(bundle);
                            } else if (listener instanceof KDTokenListenerWithErrNo) {
                                ((KDTokenListenerWithErrNo) listener).onErrorWithCode(errno, msg);
                            } else {
                                listener.onSuccess();
                            }
                        }
                    }

                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }
                } catch (JSONException e) {
                    // On a JSON error the listeners are notified but the caller's callback is not
                    // called at all.
                    e.printStackTrace();
                    Log.d(TAG, "fetchKDToken: " + e.getMessage());
                    TraceUtil.log("fetchKDToken Exception: " + e.getMessage());
                    for (KDTokenListener listener : kdTokenListeners) {
                        if (listener instanceof KDTokenWithBundleListener) {
                            ((KDTokenWithBundleListener) listener).onBundleReceived(bundle);
                        } else if (listener instanceof KDTokenListenerWithErrNo) {
                            ((KDTokenListenerWithErrNo) listener).onErrorWithCode(errno, "fetchKDToken: " + e.getMessage());
                        } else {
                            listener.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "fetchKDToken: onErrorResponse: " + e);
                TraceUtil.log("fetchKDToken: onFailure: " + e);
                Log.d(TAG, e.getMessage(), e);
                for (KDTokenListener listener : kdTokenListeners) {
                    if (listener instanceof KDTokenWithBundleListener) {
                        ((KDTokenWithBundleListener) listener).onBundleReceived(bundle);
                    } else if (listener instanceof KDTokenListenerWithErrNo) {
                        ((KDTokenListenerWithErrNo) listener).onErrorWithCode(-703, "fetchKDToken: onErrorResponse: " + e);
                    } else {
                        listener.onSuccess();
                    }
                }
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });

                }
            }
        };

        initKdServices();
        if (LoginAPI.isDevMode()) {
            kdServiceQa.gateway(getTokenParam, postParam, stringRpcCallback);
        } else {
            kdService.gateway(getTokenParam, postParam, stringRpcCallback);
        }
    }

    /**
     * Both service groups are initialized because each branch uses a different one. Dev mode sends
     * a test request carrying the phone and the current mode as role over the extra passport
     * service. Otherwise the SMS gateway service receives a ParamMaker-built request. Nothing is
     * stored, and both paths post the result to the caller.
     */
    public void fetchServerCodeWithContext(Context context, final String phone, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        initXjServices();
        initPassportServices();


        if (LoginAPI.isDevMode()) {
            LoginNet.PassportService callBack = passportServiceXj;
            GetServerCode4Test param = new GetServerCode4Test();
            param.setPhone(phone);
            param.setRole(mode);
            callBack.getServerCodeForTest(param, new RpcCallback<ResponseInfo>() {
                @Override
                public void onSuccess(Object request, final ResponseInfo data) {
                    if (data != null) {
                        if (callback != null) {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });

                        }
                    }
                }

                @Override
                public void onFailure(Object request, final Throwable e) {
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e);
                            }
                        });

                    }
                }
            });
        } else {
            LoginNet.XJService callBack = xjService;
            final GetServerCodeParam param = ParamMaker.buildServerCodeParam(context, phone);
            TraceUtil.log("fetchServerCode Request: " + param);
            callBack.getLoginSms(param, new RpcCallback<ResponseInfo>() {
                @Override
                public void onSuccess(Object request, final ResponseInfo data) {
                    TraceUtil.log("fetchServerCode onSuccess:" + data.toBriefString());
                    if (data != null && callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Object request, final Throwable e) {
                    TraceUtil.log("fetchServerCode onFailure:" + e);
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e);
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Logs in on the common service with the ticket and device info, and passes this store to
     * ParamMaker so the request can draw on stored values. On success UID and PID are stored
     * before the caller is posted and LoginListeners get onSuccess; on failure LoginListeners get
     * onFailure.
     */
    public void performLogin(Context context, final String phone, String ticket,String deviceInf, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        initCommonServices();
        LoginNet.CommonService callBack = LoginAPI.isDevMode() ? commonServiceQa : commonService;
        LoginParam param = ParamMaker.buildLoginParam(context, phone, ticket, getInstance(),deviceInf);

        TraceUtil.log("performLogin Request:" + param);
        callBack.passengerLogin(param, new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {


                Log.d(TAG, "onResponse: " + data);
                TraceUtil.log("performLogin onResponse:" + data.toBriefString());
                if (data != null) {
                    LoginStore.getInstance().putString(UID, data.getUid());
                    LoginStore.getInstance().putString(PID, data.getPid());

                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }

                    for (LoginListeners.LoginListener listener : loginListeners) {
                        listener.onSuccess();
                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "onErrorResponse: " + e);
                TraceUtil.log("performLogin onFailure:" + e);
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
                for (LoginListeners.LoginListener listener : loginListeners) {
                    listener.onFailure();
                }
            }
        });
    }

    //get user info
    public void fetchUserInfoWithContext(final Context context, final ResponseListener<UserInfo> callback) {
        assert context != null;

        initCommonServices();
        LoginNet.CommonService callBack = LoginAPI.isDevMode() ? commonServiceQa : commonService;
        LoadUserInfoParam param = ParamMaker.buildLoadUserInfoParam(context);

        TraceUtil.log("fetchUserInfo Request:" + param);
        callBack.getProfile(param, new RpcCallback<UserInfo>() {
            @Override
            public void onSuccess(Object request, final UserInfo info) {
                Log.d(TAG, "[fetchUserInfo] onResponse: " + info);
                TraceUtil.log("fetchUserInfo onSuccess:" + info.toBriefString());
                if (info != null) {
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(info);
                            }
                        });

                    }
                    LoginStore.getInstance().putParcelable(USER_INFO, info);
                    for (LoginListeners.UserInfoListener listener : userInfoListeners) {
                        listener.onSuccess();
                    }

                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "[fetchUserInfo] onErrorResponse:" + e);
                TraceUtil.log("fetchUserInfo onFailure:" + e);
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Recovers login info from legacy storage.
     */
    public void recoverLoginInfo(Context context) {
        Log.d(TAG, "[recoverLoginInfo]");
        //1. version information
        String version = getInstance().getPrefString(LoginStore.RECOVER_VERSION);
        if (TextUtil.isEmpty(version)) {
            // The version marker is written before any check, so once this branch has run, later
            // calls skip recovery even if it returned early below.
            getInstance().putString(LoginStore.RECOVER_VERSION, SystemUtil.getVersionName());

            //2. passenger login info
            //1.1 login info
            String token = Preferences.getInstance().getToken();
            String uid = Preferences.getInstance().getUid();
            String phone = Preferences.getInstance().getPhone();
            Log.d(TAG, "[recoverLoginInfo] uid: " + uid + " phone: " + phone);

            if(TextUtil.isEmpty(token) || TextUtil.isEmpty(uid) || TextUtil.isEmpty(phone))
                return;

            //1.2 get tmp_token and tmp_token_last_time
            long tmpTokenLastTime = Preferences.getInstance().getTmpTokenLastTime();
            String tmpToken = Preferences.getInstance().getTmpToken();

            if(TextUtil.isEmpty(tmpToken))
                return ;

            //1.3 get kd_token, pid from sharedPreferences

            String FILE = DRIVE_PREF_FILE;
            SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            // May be null when the file has no user entry; new JSONObject(null) then throws inside
            // the try below and the catch only logs, leaving nothing written.
            String userStr = sp.getString(USER, null);

            //1.4 format data
            String userInfo = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE)
                    .getString("bts_userinfo_tmp", null);
            Log.d(TAG, "[recoverLoginInfo] userInfo " + userInfo);

            // parseUserInfo returns null for empty or malformed JSON, which ends recovery here.
            UserInfo obj = parseUserInfo(userInfo);

            if(obj == null)
                return;

            try {
                JSONObject jsonObject = new JSONObject(userStr) ;

                String token_kd            = jsonObject.getString("token");
                long  pid               = jsonObject.getLong("pid");
                Log.d(TAG, "[recoverLoginInfo] user.pid: " + pid );
                if(TextUtil.isEmpty(token_kd) || TextUtil.isEmpty(String.valueOf(pid)))
                    return ;
                getInstance().putString(LoginStore.PHONE, phone);
                getInstance().putString(LoginStore.TOKEN, token);
                getInstance().putString(LoginStore.UID, uid);
                getInstance().putString(LoginStore.PID, uid);

                getInstance().putString(LoginStore.TMP_TOKEN, tmpToken);
                getInstance().putLong(LoginStore.TMP_TOKEN_LAST_TIME, Long.valueOf(tmpTokenLastTime));
                //3. driver info
                String driver_kd = String.valueOf(pid);

                getInstance().putString(LoginStore.KD_PID, driver_kd);
                getInstance().putString(LoginStore.KD_UID, driver_kd);
                getInstance().putString(LoginStore.KD_TOKEN, token_kd);
                getInstance().putParcelable(LoginStore.USER_INFO, obj);
                //4. clear local storage
                Preferences.getInstance().setPhone("");
                Preferences.getInstance().setTmpToken("");
                Preferences.getInstance().setUid("");
                Preferences.getInstance().setToken("");
                Preferences.getInstance().setTmpTokenLastTime(-1L);
                // commit() writes synchronously and the clear wipes every entry in the "drive"
                // file, not just the user key.
                sp.edit().clear().commit();
                //5. recover success flag
                getInstance().putString(LoginStore.RECOVERY_KEY, LoginStore.SUCCESS);
                Log.d(TAG, "[recoverLoginInfo] TEMP_TOKEN_LAST_TIME " + tmpTokenLastTime + " KEY_KD_PID: " + pid);

            } catch (Exception e) {
                Log.d(TAG, "[recoverLoginInfo]" + e.toString());
            }
        }
    }

    /**
     * Parses user info JSON; returns null when the input is empty or invalid.
     *
     * @return
     */
    public UserInfo parseUserInfo(String userInfo) {
        UserInfo info = new UserInfo();
        if (TextUtil.isEmpty(userInfo)) {
            info.setErrno(-900);

        } else {
            try {
                JSONObject dataJson = new JSONObject(userInfo);
                if (dataJson.has(NetConstant.ERRNO)) {
                    info.setErrno(dataJson.optInt(NetConstant.ERRNO));
                }
                if (dataJson.has(NetConstant.ERRMSG)) {
                    info.setErrmsg(dataJson.optString(NetConstant.ERRMSG));
                } else if (dataJson.has(NetConstant.ERRMSG_FALLBACK)) {
                    info.setErrmsg(dataJson.optString(NetConstant.ERRMSG_FALLBACK));
                }

                String head_url = dataJson.optString("avatar");
                if (TextUtils.isEmpty(head_url)) {
                    head_url = dataJson.optString("head_url");
                }
                String nick = dataJson.optString("nick");
                String nickname = dataJson.optString("nickname");
                int levelNum = dataJson.optInt("level");
                String level = dataJson.optString("levelName");
                String levelIcon = dataJson.optString("levelIcon");
                String userId = dataJson.optString("pid");
                String levelLink = dataJson.optString("userLevelURL");
                String wallet_link = dataJson.optString("userWalletURL");
                String phone = dataJson.optString("phone");

                int gender = dataJson.optInt("gender");

                String sign = dataJson.optString("sign");

                String age = dataJson.optString("age");

                String industry = dataJson.optString("trade");

                String company = dataJson.optString("corp");

                String career = dataJson.optString("employ");

                String auth_state = dataJson.optString("auth_state");

                String auth_desc = dataJson.optString("auth_desc");

                String vehicle_id = dataJson.optString("carinfo");

                info.setNick(nick);
                info.setNickname(nickname);
                info.setLevel(levelNum);
                info.setLevelName(level);
                info.setLevelIcon(levelIcon);
                info.setPid(userId);
                info.setLevelUrl(levelLink);
                info.setPhone(phone);
                info.setSign(sign);
                info.setTrade(industry);
                info.setCorp(company);
                info.setEmploy(career);
                info.setAuthState(auth_state);
                info.setAuthDesc(auth_desc);
                info.setCarInfo(vehicle_id);

                info.setHeadUrl(head_url);


                // Gender is kept only for 1 or 2; any other number, including a missing field read
                // as 0 by optInt, is stored as "0".
                if (gender == 1) {
                    info.setGender("1");
                } else if (gender == 2) {
                    info.setGender("2");
                } else {
                    info.setGender("0");
                }
                info.setAge(age);

                return info;
            } catch (Exception e) {
                info.setErrno(-900);
            }
        }
        return null;
    }

    /**
     * notify listeners with the stored login info
     */
    public void notifyLoginCallbacks() {
        Log.d(TAG, "[onLoginCallback]");
        for (LoginListeners.UserInfoListener listener : userInfoListeners) {
            listener.onSuccess();
        }
        for (LoginListeners.TmpTokenListener listener : tmpTokenListeners) {
            listener.onError(LoginStore.getTmpToken());
        }
        for (LoginListeners.TokenListener listener : tokenListeners) {
            listener.onError(LoginStore.getToken());
        }
        for (LoginListeners.LoginListener listener : loginListeners) {
            listener.onSuccess();
        }
        sendLoginSuccessBroadcast();
    }

    /**
     * SendLoginSucessBroadcastifNeed
     */
    public void sendLoginSuccessBroadcast() {
        Log.d(TAG, "[sendLoginSucessBroadcastifNeed]");
        if (!TextUtils.isEmpty(LoginStore.getToken())) {
            Bundle data = new Bundle();
            data.putParcelable("UserInfo", LoginStore.getUserInfo());
            data.putString("phone", LoginStore.getPhone());
            data.putString("Token", LoginStore.getToken());
            data.putString("tmp_token", LoginStore.getTmpToken());
            data.putString("kd_token", LoginStore.getKdToken());
            data.putString("uid", LoginStore.getUid());
            data.putString("pid", LoginStore.getPid());
            data.putString("kd_pid", LoginStore.getKdPid());
            LoginBroadcastSender.sendLoginBroadcast(appContext, data);
        }
    }

    /**
     * Requests a captcha image on the captcha service, which initPassportServices also creates;
     * the reply arrives as a BitmapWapper and is only posted to the caller.
     */
    public void fetchCaptcha(Context context, String phone, String imei, String suuid, String vtype, final ResponseListener<BitmapDeserializer.BitmapWapper> callback) {
        assert context != null;

        CaptchaGetParam param = ParamMaker.buildCaptchaGetParam(context, phone, imei, suuid, vtype);

        RpcCallback<BitmapDeserializer.BitmapWapper> rpcCallback = new RpcCallback<BitmapDeserializer.BitmapWapper>() {
            @Override
            public void onSuccess(Object request, final BitmapDeserializer.BitmapWapper data) {
                TraceUtil.log("getCaptcha onSuccess");
                if (data != null) {
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                TraceUtil.log("getCaptcha onFailure" + e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        };

        initPassportServices();
        Log.d(TAG, "getCaptcha param: " + param);
        if (LoginAPI.isDevMode()) {
            captchaServiceQa.fetchCaptchaImage(param, rpcCallback);
        } else {
            captchaService.fetchCaptchaImage(param, rpcCallback);
        }
    }

    /**
     * verify captcha
     */
    public void verifyCaptcha(Context context, String phone, String verifyCode, String imei, String suuid, boolean isSendSmsCode, String appVer, int role, int source, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        CaptchaVerifyParam param = ParamMaker.buildCaptchaVerifyParam(context, verifyCode, phone, isSendSmsCode, imei, suuid, appVer, role,source);

        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "verifyCaptcha: onResponse: " + data);
                TraceUtil.log("verifyCaptcha: onSuccess: " + data.toBriefString());
                if (data != null) {
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "verifyCaptcha: onErrorResponse: " + e);
                TraceUtil.log("verifyCaptcha: onFailure: " + e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });

                }
            }
        };

        initPassportServices();
        Log.d(TAG, "verifyCaptcha param: " + param);
        TraceUtil.log("verifyCaptcha Request: " + param);
        if (LoginAPI.isDevMode()) {
            passportServiceQa.verifyCaptcha(param, rpcCallback);
        } else {
            passportService.verifyCaptcha(param, rpcCallback);
        }
    }

    //--------------ChangePhoneNumber-----------------------------------------------------------------------------------------
    public void checkChangePhoneNumber(PostCheckChangePhoneNumber number,RpcCallback<ResponseCheckChangePhoneNumber> rpcCallback)
    {
        initPassportServices();
        LoginNet.PassportService callBack = LoginAPI.isDevMode() ? passportServiceQa :passportService;
        callBack.checkChangePhoneNumber(number,rpcCallback);
    }

    /**
     * Sends the change-phone SMS request with role and datatype fixed at 1, map type "soso", city
     * id "1" and no area, plus device details from SystemUtil and Build. lng and lat are set only
     * when both the locator and its GeoInfo are non-null; otherwise they keep their defaults from
     * PostChangePhoneNumber.
     */
    public void sendChangePhoneCode(Context context, Locator locator, String phone,int smstype,RpcCallback<ResponseChangePhoneNumber> rpcCallback)
    {
        initPassportServices();

        PostChangePhoneNumber param = new PostChangePhoneNumber();
        param.cell = phone;
        param.role = 1;
        param.datatype = 1;
        param.imei = SystemUtil.getIMEI();
        param.suuid = SystemUtil.getUtDid(context);
        param.appversion = SystemUtil.getVersionName();
        param.vcode = SystemUtil.getVersionCode();
        param.channel = SystemUtil.getChannelId();
        param.model = Build.MODEL;
        param.os = Build.VERSION.RELEASE;
        param.smstype = smstype;
        if(locator != null){
            GeoInfo locationInfo = locator.getGeoInfo();
            if(locationInfo!=null){
                param.lng = locationInfo.longitude;
                param.lat = locationInfo.latitude;
            }
        }
        param.networkType = SystemUtil.getNetworkType();
        param.maptype = "soso";
        param.city_id = "1";
        param.area = null;

        LoginNet.PassportService callBack = LoginAPI.isDevMode() ? passportServiceQa :passportService;
        callBack.requestChangePhoneNumber(param,rpcCallback);
    }

    public void verifyChangePhoneNumber(PostChangePhoneNumberVerify param,RpcCallback<ResponseChangePhoneNumberVerify> rpcCallback)
    {
        initPassportServices();
        LoginNet.PassportService callBack = LoginAPI.isDevMode() ? passportServiceQa :passportService;
        callBack.verifyChangePhoneNumber(param,rpcCallback);
    }

    //-----------ticketExchange--------------------------------------------------------------------------------------------
    public void ticketExchange(Context context, String ticketKd, String pid, int role, final ResponseListener<ResponseInfo> callback) {
        assert context != null;

        TicketExchangeParam param = ParamMaker.buildTicketExchangeParam(context, ticketKd, pid, role);
        Log.d(TAG, "ticketExchange param: " + param);
        RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {
            @Override
            public void onSuccess(Object request, final ResponseInfo data) {
                Log.d(TAG, "ticketExchange onSuccess" + data);
                TraceUtil.log("ticketExchange onSuccess: " + data.toBriefString());
                if (data != null) {
                    // A null or non-numeric errno makes Integer.valueOf throw
                    // NumberFormatException, and the caller is not called.
                    if (Integer.valueOf(data.getErrno()) == 0) {
                        //1. login success
                        LoginStore.getInstance().putString(PHONE, data.getCell());
                        LoginStore.getInstance().putString(UID, data.getUid());
                        LoginStore.getInstance().putString(TOKEN, data.getTicket());
                        LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));

                    }
                    if (callback != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });

                    }
                }

            }

            @Override
            public void onFailure(Object request, final Throwable e) {
                Log.d(TAG, "ticketExchange: onFailure: " + e);
                TraceUtil.log("ticketExchange: onFailure: " + e);
                e.printStackTrace();
                if (callback != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        };
        initPassportServices();
        if (LoginAPI.isDevMode()) {
            passportServiceTimeoutQa.exchangeTicket(param, rpcCallback);
        } else {
            passportServiceTimeout.exchangeTicket(param, rpcCallback);
        }
    }
    //------------refreshToken-------------------------------------------------------------------------------------------

    /**
     * after {TOKEN_REFRESH_INTERVAL} time ,we should fetch the later token
     *
     * @param context
     * @param token
     * @param callback
     */
    public void refreshToken(Context context, String token, final ResponseListener<ResponseInfo> callback) {
        assert context != null;


        if (shouldRefreshToken()) {
            final TicketRefreshParam param = ParamMaker.buildTicketRefreshParam(context, token);
            Log.d(TAG, "TicketRefreshParam param: " + param);
            RpcCallback<ResponseInfo> rpcCallback = new RpcCallback<ResponseInfo>() {

                @Override
                public void onSuccess(Object request, final ResponseInfo data) {
                    super.onSuccess(request, data);
                    Log.d(TAG, "refreshToken onSuccess" + data);
                    TraceUtil.log("refreshToken onSuccess: " + data.toBriefString());
                    if (data != null) {
                        if (Integer.parseInt(data.getErrno()) == 0) {
                            //用新token替换旧token并更新刷新时间
                            LoginStore.getInstance().putString(TOKEN, data.getTicket());
                            LoginStore.getInstance().putString(TOKEN_REFRESH_TIME, String.valueOf(System.currentTimeMillis()));

                        }
                    }

                    //notify mine callback
                    if (callback != null) {
                        callback.onSuccess(data);
                    }

                }

                @Override
                public void onFailure(Object request, final Throwable e) {
                    super.onFailure(request, e);
                    Log.d(TAG, "refreshToken: onFailure: " + e);
                    TraceUtil.log("refreshToken: onFailure: " + e);
                    // Only a SocketTimeoutException leads to a retry, and the retry sends the same
                    // param with this same callback object, so its success or failure reaches the
                    // caller exactly as the first attempt would.
                    if (e instanceof SocketTimeoutException) {
                        if (refreshRetryCount < maxRefreshRetries) {
                            refreshRetryCount++;
                            if (LoginAPI.isDevMode()) {
                                passportServiceTimeoutQa.refreshTicket(param,this);
                            } else {
                                passportServiceTimeout.refreshTicket(param,this);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                }
            };
            initPassportServices();
            // Counts the initial request against maxRefreshRetries, so with a starting count of 0
            // only two timeout retries follow.
            refreshRetryCount++;
            if (LoginAPI.isDevMode()) {
                passportServiceTimeoutQa.refreshTicket(param, rpcCallback);
            } else {
                passportServiceTimeout.refreshTicket(param, rpcCallback);
            }
        }
    }

    private boolean shouldRefreshToken() {
        // The comparison is strict: exactly 120000 ms since the last refresh still returns false.
        if (System.currentTimeMillis() - getTokenRefreshTime() > TOKEN_REFRESH_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for a missing, empty or non-numeric value; the NumberFormatException from
     * parseLong is swallowed, so such a value simply makes the next refreshToken call proceed.
     */
    public static Long getTokenRefreshTime() {
        String t = getInstance().getPrefString(TOKEN_REFRESH_TIME);
        if(TextUtils.isEmpty(t)) {
            return 0L;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e){}
        return 0L;
    }
    //---------------------------------------------------------------------------------------------
}
