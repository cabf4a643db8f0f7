/*
 * Gives the rest of the payment code static entry points into an optional WeChat pay provider
 * without a compile-time dependency on it. Every method looks up the WxPayInter service from
 * DRouter under the ALIAS_WXPAY alias on each call, keeps no cached instance, and forwards its
 * arguments unchanged. When the lookup yields null, each method except isSupportWxpay reports an
 * error to RavenSdk under the cashier id, attaching the input it would have forwarded. It then
 * returns a neutral value: nothing, false or an empty string. Callers can therefore invoke any
 * method whether or not the provider is packaged, and no call order is required here.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.Const;
import com.didi.paysdk_business_base.wxpay.WxPayInter;
import com.didi.raven.RavenSdk;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @title 微信支付的中间层类
 */
public class WxPayUtil {

    /**
     * This is a plain presence probe. It returns true only when a provider is registered for the
     * alias, and it sends no error report when the provider is absent, which suits routine checks
     * such as PaySdkUtil.isSupport.
     */
    public static boolean isSupportWxpay() {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        return service != null;
    }

    /**
     * Registration is forwarded to the provider. When the provider is absent, the app id is sent
     * as the error payload so the failed call can be identified.
     */
    public static void registeApp(Context context, String appId) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [registeApp]", appId);
            return;
        }
        service.registeApp(context, appId);
    }


    public static void unregistApp() {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [unregistApp]", "");
            return;
        }
        service.unregistApp();
    }


    /**
     * The params map is serialized with JSONObject only on the missing-provider path, so the error
     * report carries the whole request, for example {"k":"v"} for a one-entry map. On the normal
     * path the map is passed as-is.
     */
    public static void pay(HashMap<String, Object> params) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [pay]", new JSONObject(params).toString());
            return;
        }
        service.pay(params);
    }

    /**
     * Same flow as pay, but routed to the provider's payHK entry.
     */
    public static void payHK(HashMap<String, Object> params) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [payHK]", new JSONObject(params).toString());
            return;
        }
        service.payHK(params);
    }


    /**
     * A missing provider yields false plus an error report, so to a caller it looks the same as a
     * provider that answers false.
     */
    public static boolean isSupportPay() {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [isSupportPay]", "");
            return false;
        }
        return service.isSupportPay();
    }


    /**
     * Like isSupportPay, this capability check and the two below it turn a missing provider into
     * false after logging it.
     */
    public static boolean isSupportPayHK() {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [isSupportPayHK]", "");
            return false;
        }
        return service.isSupportPayHK();
    }


    public static boolean isSupportFreePay() {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [isSupportFreePay]", "");
            return false;
        }
        return service.isSupportFreePay();
    }


    public static boolean isSupportZZFFreePay() {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [isSupportZZFFreePay]", "");
            return false;
        }
        return service.isSupportZZFFreePay();
    }


    /**
     * The URL is forwarded untouched. If the provider is missing, the URL becomes the error
     * payload.
     */
    public static void sign(String url) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [sign]", url);
            return;
        }
        service.sign(url);
    }

    public static void signNew(String signUrl) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [signNew]", signUrl);
            return;
        }
        service.signNew(signUrl);
    }


    /**
     * Both arguments are joined into a readable payload such as "businessType = A, query = B" for
     * the error report, since there is no single value to log.
     */
    public static void zffSign(String businessType, String query) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [signNew]", "businessType = " + businessType + ", query = " + query);
            return;
        }
        service.zffSign(businessType, query);
    }


    /**
     * The int miniProgType is concatenated as decimal text into the payload, for example
     * "miniProgType = 0".
     */
    public static void verifyWithMiniApp(String miniProgId, int miniProgType, String path) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [signNew]", "miniProgId = " + miniProgId + ", miniProgType = " + miniProgType + ", path = " + path);
            return;
        }
        service.verifyWithMiniApp(miniProgId, miniProgType, path);
    }

    /**
     * Falls back to an empty string rather than null when the provider is missing, so callers can
     * use the result without a null check.
     */
    @Deprecated
    public static String getVersion(Context context) {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [getVersion]", "");
            return "";
        }
        return service.getVersion(context);
    }

    /**
     * Answers false when the provider is missing, the same answer as a provider reporting no
     * install.
     */
    public static boolean isInstall() {
        WxPayInter service = DRouter.build(WxPayInter.class)
                .setAlias(Const.ALIAS_WXPAY).getService();
        if (service == null) {
            RavenSdk.getInstance().trackError(Const.RAVEN_ID_CASHIER, "wxpaysdk's method not found. [isInstall]", "");
            return false;
        }
        return service.isInstall();
    }
}
