package com.didi.bike.services.passport;

import com.quavinex.blackhorse.baseservice.passport.Callback;
import com.didi.bike.services.Service;

/**
 * Login session service: it stores the phone, token, uid and name, and drives the captcha and SMS
 * login flows.
 */
public interface PassportService extends Service {
    void init(PassportParamProxy builder);

    boolean isLoginValid(String source);

    void checkTokenExpire(Callback callback);

    void logout();

    void savePhone(String phone);

    String getPhone();

    void saveToken(String token);

    String getToken();

    void saveUid(long uid);

    /**
     * Stored as a long but returned as a String.
     */
    String getUid();

    void saveName(String name);

    String getName();

    /**
     * 请求滑动验证码
     *
     * @param phone
     * @param callback
     */
    void requestCaptcha(String phone, Callback callback);

    /**
     * Checks the result of a slider captcha before an SMS code is requested.
     */
    void verifyCaptcha(String phone, String sign, int appType, Callback callback);

    /**
     * 请求手机验证码
     *
     * @param phone
     * @param authId
     * @param callback
     */
    void requestSmsCode(String phone, int authId, Callback callback);

    /**
     * 手机验证码登录
     *
     * @param phone
     * @param vcode
     * @param callback
     */
    void loginByCode(String phone, String vcode, Callback callback);

    /**
     * 功能闸口检测
     *
     * @param queryKey
     * @param callback
     */
    void gateKeeper(String queryKey, final Callback callback);
}
