// Stand-in for the carrier one-key login SDK (a sign-in service): no carrier gateway is reachable
// here, so the environment check fails and every request answers with a failure.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;
    private final Reporter reporter = new Reporter();
    private String authSDKInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public void setAuthSDKInfo(String authSDKInfo) {
        this.authSDKInfo = authSDKInfo;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** Whether the carrier's gateway can be used: never, without a carrier network. */
    public boolean checkEnvAvailable() {
        return false;
    }

    public void getLoginMaskPhone(int timeout, OnLoginPhoneListener listener) {
        listener.onGetFailed("{\"code\":\"600007\",\"msg\":\"carrier gateway unavailable\"}");
    }

    public void getLoginToken(int timeout, TokenResultListener listener) {
        listener.onTokenFailed("{\"code\":\"600007\",\"msg\":\"carrier gateway unavailable\"}");
    }

    /** The SDK's log switch. */
    public static class Reporter {
        private boolean loggerEnable;

        public void setLoggerEnable(boolean loggerEnable) {
            this.loggerEnable = loggerEnable;
        }
    }
}
