/*
 * Wraps a phone-number gateway SDK (PhoneNumberAuthHelper) as a one-key login channel: it lazily
 * creates the SDK helper, prefetches a masked phone number into mOneKeyPhoneModel, then exchanges
 * that number for a login token handed to a ThirdPartyLoginListener. startLogin needs a prior
 * prefetch. It either calls getToken directly or, when the last prefetched number already produced
 * a token (isPhoneUse), prefetches again before asking for a token. The flags isGettingPhone and
 * isPhoneUse are shared by the SDK callbacks and gate which path later calls take. Nearly every
 * step also reports a tracking event through ThirdTrackUtil.
 */
package com.didi.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.ThirdTrackUtil;
import com.didi.thirdpartylogin.base.model.ThirdPartyLoginResp;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class OneKeyAliLoginHelper extends AbsOneKeyLogin {
    /**
     * Holds the application context taken in the constructor, so this helper never keeps an
     * Activity alive.
     */
    private Context mContext;
    /**
     * Created once by getPhoneNumberAuthHelper; if the SDK returns null it stays null, and every
     * later call tries to create it again.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private SharedPreferences mOneKeySp;
    /**
     * Single extra listener that receives onGetPhoneFinish after each prefetch result, success or
     * failure, alongside the listener passed to that prefetch.
     */
    private OnGetPhoneListener mOnGetPhoneListener;
    /**
     * True once a token has been issued for the current prefetched number; a successful prefetch
     * resets it to false, and startLogin reads it to decide whether to fetch a fresh number first.
     */
    private boolean isPhoneUse;
    /**
     * Handed to setAuthSDKInfo only when the SDK helper is first created; later changes would not
     * reach an existing helper.
     */
    private String mSecretInfo;
    /**
     * Tracking event names and a parameter key used by getPhoneNumberAuthHelper, isSupport and the
     * prefetch callbacks.
     */
    public static final String PUB_ONEKEY_START_INIT_BT = "pub_onekey_start_init_bt";
    public static final String PUB_ONEKEY_INIT_SUCCESS_BT = "pub_onekey_init_success_bt";
    public static final String PUB_ONEKEY_GET_RESULT_BT = "pub_onekey_get_result_bt";
    public static final String PUB_ONEKEY_SUPPORT_REASON_BT = "pub_onekey_support_reason_bt";
    public static final String ONE_LOGIN_INIT_TIMES = "init_cost";

    private static final String ONE_KEY_LOGIN_STATUS = "onekeystatus";
    /**
     * Prefix added to every message by the overridden log method.
     */
    private final static String TAG = "OneKeyAliLoginHelper->";
    private final static String SP_KEY_EVER_INIT_FAILURE = "EVER_INIT_FAILURE";

    /**
     * 预取号超时时间
     */
    private static final int PHONE_TIME_OUT = 10000;

    public OneKeyAliLoginHelper(Context context, String secretInfo) {
        this(context, secretInfo,false);
    }

    /**
     * With isAutoPhone set, a prefetch starts during construction under SCENE_ONE_KEY_INIT; its
     * listener ignores every callback, so the result shows up only in mOneKeyPhoneModel and the
     * tracking events.
     */
    public OneKeyAliLoginHelper(Context context, String secretInfo, boolean isAutoPhone) {
        super("");
        this.mContext = context.getApplicationContext();
        this.iconRes = R.drawable.one_key_login_image_icon;
        this.mSecretInfo = secretInfo;
        this.isAutoToOneKey = isAutoPhone;
        if (isAutoPhone) {
            preGetPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onGetPhoneFinish() {
                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {

                }

                @Override
                public void onGetPhoneFail(String error) {

                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                }
            });
        }
    }

    /**
     * The icon and text are set after the delegated constructor returns, so an automatic prefetch
     * has already been started by then.
     */
    public OneKeyAliLoginHelper(Context context, String secretInfo, boolean isAutoPhone, int iconRes, String textRes) {
        this(context, secretInfo, isAutoPhone);
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    /**
     * A null listener makes this return at once with no callback at all.
     */
    @Override
    public void startLogin(Activity activity, final ThirdPartyLoginListener thirdPartyLoginListener) {
        if (thirdPartyLoginListener == null) {
            return;
        }
        final PhoneNumberAuthHelper phoneNumberAuthHelper = getPhoneNumberAuthHelper();
        // Login needs both a working SDK helper and an already prefetched number; when either is
        // missing the caller gets onFailure followed by onFinish with code 1.
        if (phoneNumberAuthHelper == null || mOneKeyPhoneModel == null) {
            log("mPhoneNumberAuthHelper init failure or mLoginPhoneInfo is null");
            thirdPartyLoginListener.onFailure(new Exception("phoneNumberAuthHelper or phone info is null"));
            thirdPartyLoginListener.onFinish(new ThirdPartyLoginResp()
                    .setTokenStartStamp(System.currentTimeMillis()).setCode(1));
            return;
        }
        log("isPhoneUse : " + isPhoneUse);
        // Example: after a prefetch, isPhoneUse is false, so the first login asks for a token
        // straight away; that success sets isPhoneUse to true, so a second login first fetches the
        // number again under SCENE_ONE_KEY_ENTER_PAGE and then asks for a token.
        if (!isPhoneUse) {
            getToken(thirdPartyLoginListener);
        } else {
            preGetPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onGetPhoneFinish() {

                }

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                    getToken(thirdPartyLoginListener);
                }

                // On this path only onFailure is reported; onFinish is not called.
                @Override
                public void onGetPhoneFail(String error) {
                    thirdPartyLoginListener.onFailure(new Exception("pre get phone failure:" + error));
                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_ENTER_PAGE;
                }
            });
        }
    }

    /**
     * Results come through the SDK callbacks in getToken and preGetPhoneInfo, so nothing is read
     * from an activity result.
     */
    @Override
    public void handleLoginResult(int loginType, int resultCode, Intent data) {

    }

    /**
     * Asks the SDK for a login token with the PHONE_TIME_OUT limit. curTime, taken before the
     * request, becomes the response's token start stamp and the base for the reported cost.
     * Success reports onSucess and then onFinish with code 0; each failure reports onFailure and
     * then onFinish with code 1.
     */
    private void getToken(final ThirdPartyLoginListener thirdPartyLoginListener) {
        final PhoneNumberAuthHelper phoneNumberAuthHelper = getPhoneNumberAuthHelper();
        if (phoneNumberAuthHelper != null) {
            final long curTime = System.currentTimeMillis();
            phoneNumberAuthHelper.getLoginToken(PHONE_TIME_OUT, new TokenResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    long timeCost = System.currentTimeMillis() - curTime;
                    log("get Token success cost " + timeCost);
                    log("s");
                    // The SDK's success string is parsed as JSON into TokenRet; a null result or
                    // an empty token counts as failure.
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    if (tokenRet == null || TextUtils.isEmpty(tokenRet.getToken())) {
                        thirdPartyLoginListener.onFailure(new Exception("tokenRet is empty"));
                        thirdPartyLoginListener.onFinish(new ThirdPartyLoginResp()
                                .setTokenStartStamp(curTime).setCode(1));
                    } else {
                        String token = tokenRet.getToken();
                        if (token != null) {
                            thirdPartyLoginListener.onSucess(token, clientId);
                            thirdPartyLoginListener.onFinish(
                                    new ThirdPartyLoginResp().setTokenStartStamp(curTime).setCode(0));
                            // Marks the prefetched number as used, so the next startLogin
                            // prefetches again before it requests a token.
                            isPhoneUse = true;
                            // Success event with pre_state 0; the failure events below use
                            // pre_state 1 and an errno.
                            new ThirdTrackUtil("pub_pas_one_click_login_token_ok_sw", "elapse")
                                    .addParam("token_from", 1)
                                    .addParam("cost", timeCost)
                                    .addParam("supplier", getChannel())
                                    .addParam("pre_state", 0)
                                    .addParam("woater", false)
                                    .addParam("event", "passport_akey_token_el")
                                    .doTrack(OneKeyAliLoginHelper.this);
                        } else {
                            thirdPartyLoginListener.onFailure(new Exception("token is empty"));
                            thirdPartyLoginListener.onFinish(new ThirdPartyLoginResp()
                                    .setTokenStartStamp(curTime).setCode(1));
                            new ThirdTrackUtil("pub_pas_one_click_login_token_wrg_sw", "elapse")
                                    .addParam("errno", "empty")
                                    .addParam("token_from", 1)
                                    .addParam("cost", timeCost)
                                    .addParam("supplier", getChannel())
                                    .addParam("pre_state", 1)
                                    .addParam("woater", false)
                                    .addParam("event", "passport_akey_token_el")
                                    .doTrack(OneKeyAliLoginHelper.this);
                        }
                    }
                }

                @Override
                public void onTokenFailed(String s) {
                    log("get Token failure: " + s);
                    long timeCost = System.currentTimeMillis() - curTime;
                    thirdPartyLoginListener.onFailure(new Exception("get token failure:" + s));
                    thirdPartyLoginListener.onFinish(new ThirdPartyLoginResp()
                            .setTokenStartStamp(curTime).setCode(1));
                    // The failure string is also parsed as TokenRet to get its code for errno;
                    // when parsing yields null, errno stays "unKnown".
                    TokenRet result = JSON.parseObject(s, TokenRet.class);
                    String erro = "unKnown";
                    if (result != null) {
                        erro = result.getCode();
                    }
                    new ThirdTrackUtil("pub_pas_one_click_login_token_wrg_sw", "elapse")
                            .addParam("errno", erro)
                            .addParam("token_from", 1)
                            .addParam("cost", timeCost)
                            .addParam("supplier", getChannel())
                            .addParam("pre_state", 1)
                            .addParam("woater", false)
                            .addParam("event", "passport_akey_token_el")
                            .doTrack(OneKeyAliLoginHelper.this);
                }
            });
        }
    }

    /**
     * Builds the SDK helper on first use: it fires the start-init event, gets the instance with
     * the application context, sets the secret info, turns off the SDK reporter's logging and
     * fires the init-success event. The result event fires on every call, cached or not. For
     * example, isSupport followed by preGetPhoneInfo initialises once but fires two result events.
     */
    private PhoneNumberAuthHelper getPhoneNumberAuthHelper() {
        log("getPhoneNumberAuthHelper");
        if (null == mPhoneNumberAuthHelper) {
            log("mPhoneNumberAuthHelper init");
            new ThirdTrackUtil(PUB_ONEKEY_START_INIT_BT).doTrack(this);
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext);
            if (mPhoneNumberAuthHelper != null) {
                mPhoneNumberAuthHelper.setAuthSDKInfo(mSecretInfo);
                mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false);
                log("mPhoneNumberAuthHelper init success");
                new ThirdTrackUtil(PUB_ONEKEY_INIT_SUCCESS_BT).doTrack(this);
            }
        }
        new ThirdTrackUtil(PUB_ONEKEY_GET_RESULT_BT).addParam("result", mPhoneNumberAuthHelper == null ?
                "fail" : "success").doTrack(this);
        return mPhoneNumberAuthHelper;
    }

    /**
     * Returns false with is_support "noInit" when the SDK helper cannot be created. Otherwise it
     * returns checkEnvAvailable and reports the same value under both an is_support event and a
     * check ok or check wrong event.
     */
    @Override
    public boolean isSupport() {
        final PhoneNumberAuthHelper phoneNumberAuthHelper = getPhoneNumberAuthHelper();
        if (phoneNumberAuthHelper == null) {
            log("mPhoneNumberAuthHelper init failure");
            new ThirdTrackUtil(PUB_ONEKEY_SUPPORT_REASON_BT).addParam("is_support", "noInit").doTrack(this);
            return false;
        }
        // 检测当前环境是否支持认证
        boolean verifyEnable = phoneNumberAuthHelper.checkEnvAvailable();
        log("onekey ali isSupport: " + verifyEnable);
        new ThirdTrackUtil(PUB_ONEKEY_SUPPORT_REASON_BT).addParam("is_support", verifyEnable).doTrack(this);
        new ThirdTrackUtil(verifyEnable ?
                "pub_pas_one_click_login_check_sw" : "pub_pas_one_click_login_checkwrg_sw").doTrack(this);
        return verifyEnable;
    }

    @Override
    public String getText() {
        // Falls back to the bundled string when textRes is null or empty.
        if (TextUtils.isEmpty(textRes)) {
            return mContext.getString(R.string.one_key_login_text);
        }
        return textRes;
    }

    @Override
    public int getIconResource() {
        return super.getIconResource();
    }

    @Override
    public String getChannel() {
        return "oneKeyAli";
    }

    /**
     * 预取号
     */
    @Override
    public void preGetPhoneInfo(final OnGetPhoneListener listener) {
        // initTime measures only the getPhoneNumberAuthHelper call. For example, 40 ms on the
        // first call that creates the helper, and near zero on later calls that reuse it. It is
        // reported under ONE_LOGIN_INIT_TIMES.
        log("preGetPhoneInfo");
        long startTime = System.currentTimeMillis();
        PhoneNumberAuthHelper phoneNumberAuthHelper = getPhoneNumberAuthHelper();
        long phoneTime = System.currentTimeMillis();
        final long initTime = phoneTime - startTime;
        log("getPhoneNumberAuthHelper cost : " + initTime);
        // A second request while one is still running fails at once through the listener and
        // leaves the running request untouched.
        if (phoneNumberAuthHelper == null || isGettingPhone) {
            log("mPhoneNumberAuthHelper init failure");
            if (listener != null) {
                listener.onGetPhoneFail("ali phoneNumberAuthHelper is null or isGettingPhone");
            }
            return;
        }
        // Set before the asynchronous call and cleared in both callbacks, so the next prefetch is
        // allowed only once the SDK has answered.
        isGettingPhone = true;
        final long curTime = System.currentTimeMillis();

        phoneNumberAuthHelper.getLoginMaskPhone(PHONE_TIME_OUT, new OnLoginPhoneListener() {

            @Override
            public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                long endTime = System.currentTimeMillis();
                long timeCost = endTime - curTime;
                // Overwrites any earlier model, even with null when the SDK gives no phone info,
                // which makes isPreGetPhone return false.
                mOneKeyPhoneModel = convertOneKeyModel(loginPhoneInfo);
                log("preGetPhoneInfo success cost " + timeCost);
                if (listener != null) {
                    listener.onGetPhoneSuccess(mOneKeyPhoneModel);
                }
                if (mOnGetPhoneListener != null) {
                    mOnGetPhoneListener.onGetPhoneFinish();
                }
                isGettingPhone = false;
                // The new number has not yet been used for a token, so the next startLogin can go
                // straight to getToken.
                isPhoneUse = false;
                // prefetch_number_state is 0 here and 1 in onGetFailed; prenumber_scene and scene
                // are 0 when no listener was given.
                new ThirdTrackUtil("pub_passport_prenumber_bt")
                        .addParam("prenumber_scene", listener == null ? 0 : listener.onGetScene().getStateNum())
                        .addParam("cost", timeCost).addParam("prefetch_number_state", 0)
                        .doTrack(OneKeyAliLoginHelper.this);

                new ThirdTrackUtil("pub_one_key_get_phone_result_bt")
                        .addParam("phone_result", "success")
                        .doTrack(OneKeyAliLoginHelper.this);
                new ThirdTrackUtil("pub_one_click_login_prefetch_numberok_sw", "elapse")
                        .addParam("prefetch_number", 1)
                        .addParam("cost", timeCost)
                        .addParam("supplier", getChannel())
                        .addParam("pre_state", 0)
                        .addParam("scene", listener == null || listener.onGetScene() == null ?
                                0 : listener.onGetScene().getStateNum())
                        .addParam("woater", true)
                        .addParam("event", "passport_prenumber_el")
                        .addParam(ONE_LOGIN_INIT_TIMES, initTime)
                        .doTrack(OneKeyAliLoginHelper.this);
            }

            @Override
            public void onGetFailed(String s) {
                long endTime = System.currentTimeMillis();
                log("preGetPhoneInfo fail:" + s);
                long timeCost = endTime - curTime;
                if (listener != null) {
                    listener.onGetPhoneFail("ali:" + s);
                }
                if (mOnGetPhoneListener != null) {
                    mOnGetPhoneListener.onGetPhoneFinish();
                }
                isGettingPhone = false;
                // Like the token failure path, the error string is parsed for its code, and
                // "unKnown" is kept when parsing yields null.
                TokenRet result = JSON.parseObject(s, TokenRet.class);
                String erro = "unKnown";
                if (result != null) {
                    erro = result.getCode();
                }
                new ThirdTrackUtil("pub_passport_prenumber_bt")
                        .addParam("prenumber_scene", listener == null ? 0 : listener.onGetScene().getStateNum())
                        .addParam("cost", timeCost).addParam("prefetch_number_state", 1)
                        .doTrack(OneKeyAliLoginHelper.this);
                new ThirdTrackUtil("pub_one_key_get_phone_result_bt")
                        .addParam("phone_result", erro)
                        .doTrack(OneKeyAliLoginHelper.this);
                new ThirdTrackUtil("pub_one_click_login_prefetch_numberwrg_sw", "elapse")
                        .addParam("errno", erro)
                        .addParam("prefetch_number", 1)
                        .addParam("cost", timeCost)
                        .addParam("supplier", getChannel())
                        .addParam("pre_state", 1)
                        .addParam("scene", listener == null || listener.onGetScene() == null ?
                                0 : listener.onGetScene().getStateNum())
                        .addParam("woater", true)
                        .addParam("event", "passport_prenumber_el")
                        .addParam(ONE_LOGIN_INIT_TIMES, initTime)
                        .doTrack(OneKeyAliLoginHelper.this);
            }
        });
    }

    /**
     * Copies the number, vendor name, protocol name and protocol URL from the SDK type into the
     * shared model; null input gives null.
     */
    private OneKeyPhoneModel convertOneKeyModel(LoginPhoneInfo loginPhoneInfo) {
        OneKeyPhoneModel oneKeyPhoneModel = null;
        if (loginPhoneInfo != null) {
            oneKeyPhoneModel = new OneKeyPhoneModel(
                    loginPhoneInfo.getPhoneNumber(),
                    OneKeyPhoneModel.getVendorName(loginPhoneInfo.getVendor()),
                    loginPhoneInfo.getProtocolName(),
                    loginPhoneInfo.getProtocolUrl());
        }
        return oneKeyPhoneModel;
    }

    @Override
    public void getPhoneInfo(final OnGetPhoneListener listener) {

        if (mOneKeyPhoneModel != null) {
            listener.onGetPhoneSuccess(mOneKeyPhoneModel);
            return;
        }

        preGetPhoneInfo(listener);
    }

    @Override
    public boolean isPreGetPhone() {
        // True only after a prefetch callback stored a non-null model.
        return mOneKeyPhoneModel != null;
    }

    /**
     * 注册一个预取号监听器
     *
     * @param listener 取号监听器
     */
    @Override
    public void registerGetPhoneListener(OnGetPhoneListener listener) {
        // Only one listener is kept; registering replaces the previous one.
        this.mOnGetPhoneListener = listener;
    }

    /**
     * 解注册一个预取号监听器
     */
    @Override
    public void unregisterGetPhoneListener() {
        this.mOnGetPhoneListener = null;
    }

    @Override
    public OneKey getOneKeySupplier() {
        return OneKey.CHANNEL_ONE_KEY_ALI;
    }

    @Override
    protected void log(String msg) {
        super.log(TAG + msg);
    }
}
