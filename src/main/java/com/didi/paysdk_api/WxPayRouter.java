/*
 * Static entry points that pass payment, signing, registration and capability calls on to the
 * WxPayService that DRouter resolves under the alias ALIAS_WXPAY. Each method looks the service up
 * again on every call, so nothing is cached and the class holds no state. When the lookup yields
 * null, the call goes no further: an error with code 1190 and the call's arguments is reported
 * through RavenSdk. The boolean queries return false in that case. A missing implementation never
 * throws here, but callers cannot tell a false answer from an absent module.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.wxpay.WxPayService;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONObject;

public class WxPayRouter {

    public static void registerApp(Context context, String appId) {
        // Resolved by interface plus alias on each call; a null result means the router supplied
        // no service for this pair.
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            // appId is attached as the error context. The registration is dropped, not queued, and
            // nothing here retries it once a service appears.
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [registeApp]", appId);
        } else {
            wxPayService.registerApp(context, appId);
        }
    }

    public static void unregisterApp() {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            // There are no arguments to report, so the error context is an empty string.
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [unregistApp]", "");
        } else {
            wxPayService.unregisterApp();
        }
    }

    /**
     * @param parms 所有的参数
     */
    public static void pay(HashMap<String,Object>parms) {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            // The whole parameter map is turned into a JSON string with JSONObject so it can ride
            // along as the error context.
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [pay]", new JSONObject(parms).toString());
        } else {
            wxPayService.pay(parms);
        }
    }

    public static boolean isSupportPay() {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportPay]", "");
            // false here stands for both "no service" and "service says no", so the return value
            // alone cannot separate the two.
            return false;
        } else {
            return wxPayService.isSupportPay();
        }
    }

    public static boolean isSupportPayHK() {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportPayHK]", "");
            return false;
        } else {
            return wxPayService.isSupportPayHK();
        }
    }

    public static boolean isSupportFreePay() {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportFreePay]", "");
            return false;
        } else {
            return wxPayService.isSupportFreePay();
        }
    }

    public static boolean isSupportZZFFreePay() {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isSupportZZFFreePay]", "");
            return false;
        } else {
            return wxPayService.isSupportZZFFreePay();
        }
    }

    public static void sign(String content) {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            // The content string passed in becomes the error context exactly as given.
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [sign]", content);
        } else {
            wxPayService.sign(content);
        }
    }

    public static void signNew(String content) {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]", content);
        } else {
            wxPayService.signNew(content);
        }
    }

    public static void signForBusiness(String businessType, String content) {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            // Both arguments are folded into one context string. For businessType "A" and content
            // "q=1", the context is "businessType = A, query = q=1".
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]", "businessType = " + businessType + ", query = " + content);
        } else {
            wxPayService.signForBusiness(businessType, content);
        }
    }

    public static void signMiniProgram(String username, int miniProgramType, String path) {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            // The int is appended by string concatenation. For username "u", type 0 and path "p",
            // the context is "miniProgId = u, miniProgType = 0, path = p".
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [signNew]", "miniProgId = " + username + ", miniProgType = " + miniProgramType + ", path = " + path);
        } else {
            wxPayService.signMiniProgram(username, miniProgramType, path);
        }
    }

    public static boolean isInstall() {
        WxPayService wxPayService = DRouter.build(WxPayService.class).setAlias("ALIAS_WXPAY").getService();
        if (wxPayService == null) {
            RavenSdk.getInstance().trackError("1190", "wxpaysdk's method not found. [isInstall]", "");
            // Follows the same fallback as the other queries: an absent service reads as not
            // installed.
            return false;
        } else {
            return wxPayService.isInstall();
        }
    }
}
