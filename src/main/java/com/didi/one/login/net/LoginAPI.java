/*
 * Holds the login module's endpoint URLs and its dev-mode decision in static fields shared by
 * every caller. URLs start at production values; switchToQaEnvironment, the host setters and
 * useTestHost/useDefaultHost replace them, and the getters return whatever was last written.
 * isDevMode picks its answer from whichever of enableDevMode and setDevModeListener ran last, asks
 * the registered listener for its environment, and can itself rewrite the passport URL.
 */
package com.didi.one.login.net;

import android.content.Context;
import android.util.Log;
import com.quavinex.blackhorse.data.http.BackendHost;

/**
 * Http API.
 */
public class LoginAPI {

    /**
     * Records which of the two setup calls ran last: MODE_LISTENER makes isDevMode ask the
     * listener, MODE_FORCED returns the flag directly, and the default 0 matches neither and also
     * returns the flag.
     */
    private static final int MODE_LISTENER = 1;
    private static final int MODE_FORCED = 2;

    private static boolean devModeEnabled;

    private static int loginMode;

    public static final String PROD_PASSPORT_URL = BackendHost.url("passport");
    public static final String PROD_COMMON_URL = "https://common.example";
    public static final String SMS_GATEWAY_URL = "https://smsgw.example";
    public static final String QA_PASSPORT_URL = "http://passport.qatest.example/passport";
    public static final String QA_COMMON_URL = "http://common.rdtest.example/qa";
    public static final String QA_PASSPORT_ROOT_URL = "http://passport.qatest.example/";
    public static final String PIC_CAPTCHA_URL = "https://pic.risk.example/risk-pic/verification-code/img/create-get.htm";
    public static final String TEST_PIC_CAPTCHA_URL = "http://10.94.97.101:7022/risk-pic/verification-code/img/create-get.htm";

    public static final String SMS_MT_PATH = "login/smsMt";
    public static final String SMS_PATH = "login/sms";
    public static final String LOGOUT_PATH = "login/logout";
    public static final String PASSENGER_LOGIN_PATH = "passenger/login";
    public static final String GET_LOGIN_SMS_PATH = "getloginsms";
    public static final String PASSENGER_PROFILE_PATH = "passenger/getprofile";
    public static final String GET_TTICKET_PATH = "login/getTTicket";

    public static final String GATEWAY_PATH = "gateway";
    public static final String USER_SMS_MT_PATH = "user/smsMt";


    private static String daijiaUrl = "https://daijia.example";
    private static String testKdUrl = "https://test.example:9002";

    private static String passportUrl = PROD_PASSPORT_URL;
    private static String commonUrl = PROD_COMMON_URL;
    private static String smsGatewayUrl = SMS_GATEWAY_URL;

    private static String captchaUrl = PIC_CAPTCHA_URL;

    private static Context appContext;

    /**
     * Copied from daijiaUrl once at class load, so a later setDefaultHost does not reach baseUrl
     * until useDefaultHost runs.
     */
    private static String baseUrl = daijiaUrl;

    private static DevModeListener devModeListener;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * The last of this and setDevModeListener wins, because each overwrites loginMode.
     */
    public static void enableDevMode() {
        loginMode = MODE_FORCED;
        devModeEnabled = true;
    }

    public static void setDevModeListener(DevModeListener listener) {
        devModeListener = listener;
        loginMode = MODE_LISTENER;
    }

    /**
     * Does nothing unless a listener is registered and reports Undefine; then four hosts move to
     * test values and the flag is set, so isDevMode answers true for Undefine afterwards.
     */
    public static void switchToQaEnvironment() {
        if (devModeListener != null &&
                devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.Undefine) {
            passportUrl = QA_PASSPORT_URL;
            commonUrl = QA_COMMON_URL;
            smsGatewayUrl = QA_PASSPORT_ROOT_URL;
            baseUrl = testKdUrl;
            devModeEnabled = true;
        }
    }

    public static void useTestHost() {
        baseUrl = testKdUrl;
    }

    public static void useDefaultHost() {
        baseUrl = daijiaUrl;
    }

    /**
     * Example: a listener reporting Debug gives true even when devModeEnabled is false; reporting
     * Release gives false even after enableDevMode, unless enableDevMode was called after
     * setDevModeListener.
     */
    public static boolean isDevMode() {
        if (loginMode == MODE_LISTENER) {
            if (devModeListener != null) {
                if (devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.Release) {
                    return false;
                } else if (devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.Debug) {
                    return true;
                } else if (devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.Undefine) {
                    return devModeEnabled;
                } else if (devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.PreRelease) {
                    // Pre-release uses its own passport host but is not dev mode
                    Log.d("LoginStore","====== change to pre release mode =====");
                    // Side effect of the query: the passport URL stays on the pre-release host
                    // afterwards, so getPassportUrl returns it only once isDevMode has run in this
                    // environment.
                    passportUrl = "https://prepassport.example/passport";
                    Log.d("LoginStore","====== "+passportUrl+" =====");
                    return false;
                }
            }
            return devModeEnabled;
        } else if (loginMode == MODE_FORCED) {
            return devModeEnabled;
        }
        return devModeEnabled;
    }

    public static void setUnusedUrl(String url) {
        // unused
    }

    public static void setCommonUrl(String commonUrl) {
        LoginAPI.commonUrl = commonUrl;
    }

    public static String getPassportUrl() {
        return passportUrl;
    }

    public static String getCommonUrl() {
        return commonUrl;
    }

    public static String getSmsGatewayUrl() {
        return smsGatewayUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getTestHost() {
        return testKdUrl;
    }

    public static String getDefaultHost() {
        return daijiaUrl;
    }

    /**
     * Changes only the stored default; baseUrl keeps its value until useDefaultHost is called.
     */
    public static void setDefaultHost(String defaultHost) {
        LoginAPI.daijiaUrl = defaultHost;
    }

    /**
     * Also read by switchToQaEnvironment; baseUrl follows it only after useTestHost or that
     * switch.
     */
    public static void setTestHost(String testHost) {
        LoginAPI.testKdUrl = testHost;
    }

    public static String getCaptchaUrl() {
        return captchaUrl;
    }

    public static void setCaptchaUrl(String captchaUrl) {
        LoginAPI.captchaUrl = captchaUrl;
    }

}
