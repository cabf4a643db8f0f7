/*
 * Wraps the WeChat OpenSDK to test whether the installed WeChat app can take a payment or
 * business-webview request, and to send those requests. Every instance shares two static IWXAPI
 * handles. mainWxApi is created lazily with the app id given to whichever of pay, checkSupport,
 * openBusinessWebview or isBusinessWebviewSupported runs first. carWxApi is created with
 * WEIXIN_CAR_APP_ID and serves isWxSupported and openWebview. The throwing checks compare
 * getWXAppSupportAPI with thresholds in Build and raise UnsupportException, while isWxSupported
 * returns the same kind of answer as a boolean.
 */
package com.didi.sdk.payment.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.util.ToastHelper;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

@Deprecated
public class WXPayHelper implements IPayHelper {

    /**
     * App id used only when creating carWxApi.
     */
    private final String WEIXIN_CAR_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Static, so once created it is reused by every WXPayHelper; within this class only
     * initCarWxApi assigns it.
     */
    public static IWXAPI carWxApi;

    /**
     * Shared the same way: its app id is fixed by the first lazy initialisation, and later calls
     * with another app id keep using that handle.
     */
    public static IWXAPI mainWxApi;

    /**
     * Per-instance flag raised by pay after sendReq returns, otherwise changed only through
     * setHasResult.
     */
    private boolean mHasResult = false;

    /**
     * Creates the handle and registers the app id with WeChat before any request is sent through
     * it.
     */
    private void initMainWxApi(Context context, String appId) {
        mainWxApi = WXAPIFactory.createWXAPI(context, appId);
        mainWxApi.registerApp(appId);
    }

    private void initCarWxApi(Context context, String appId) {
        carWxApi = WXAPIFactory.createWXAPI(context, appId);
        carWxApi.registerApp(appId);
    }

    @Override
    public void pay(Activity activity, HashMap<String, Object> data) {

        if (mainWxApi == null) {
            initMainWxApi(activity, String.valueOf(data.get("appid")));
        }

        try {
            PayReq request = new PayReq();
            // String.valueOf turns a missing key into the four-character text "null" rather than a
            // null field, so absent entries reach WeChat as that text.
            request.appId = String.valueOf(data.get("appid"));
            request.partnerId = String.valueOf(data.get("partnerid"));
            request.prepayId = String.valueOf(data.get("prepayid"));
            request.nonceStr = String.valueOf(data.get("noncestr"));
            request.timeStamp = String.valueOf(data.get("timestamp"));
            request.packageValue = String.valueOf(data.get("package"));
            request.sign = String.valueOf(data.get("sign"));

            mainWxApi.sendReq(request);
            // Reached only when sendReq returns without throwing; an exception skips it and leaves
            // the flag as it was.
            setHasResult(true);
        } catch (Exception e) {
            // Any exception is shown as a toast: the localised abnormal prefix, a full-width
            // colon, then the exception message.
            ToastHelper.showError(activity, activity.getResources().getString(R.string.abnormal) + "：" + e.getMessage());
        }
    }

    @Override
    public boolean getHasResult() {
        return mHasResult;
    }

    @Override
    public void setHasResult(boolean mHasResult) {
        this.mHasResult = mHasResult;
    }

    /**
     * Checks run in order: WeChat installed, then a supported API level of at least
     * PAY_SUPPORTED_SDK_INT. Either failure logs and throws UnsupportException with the same
     * message, so true is the only value ever returned.
     */
    @Override
    public boolean checkSupport(Activity activity, String appId) throws UnsupportException {
        if (mainWxApi == null) {
            initMainWxApi(activity, appId);
        }

        if (!mainWxApi.isWXAppInstalled()) {
            logInfo("isWXAppInstalled = " + mainWxApi.isWXAppInstalled());
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));
        }

        if (mainWxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            logInfo("WX version " + mainWxApi.getWXAppSupportAPI() + " Build.PAY_SUPPORTED_SDK_INT = " + Build.PAY_SUPPORTED_SDK_INT);
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));
        }

        return true;
    }

    /**
     * Step 1: 使用原生SDK拉起微信web页面
     */
    public void openBusinessWebview(Activity activity, HashMap<String, Object> data) {

        if (mainWxApi == null) {
            initMainWxApi(activity, String.valueOf(data.get("appid")));
        }

        try {
            HashMap<String, String> queryInfo = new HashMap<String, String>();
            // The prepay id travels to WeChat as the token entry of the query map.
            queryInfo.put("token", String.valueOf(data.get("prepayid")));

            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // A missing or non-numeric businessType, for example the text "null", makes parseInt
            // throw NumberFormatException, which the catch turns into a toast without sending.
            req.businessType = Integer.parseInt(String.valueOf(data.get("businessType")));
            req.queryInfo = queryInfo;

            mainWxApi.sendReq(req);
        } catch (Exception e) {
            ToastHelper.showError(activity, activity.getResources().getString(R.string.abnormal) + "：" + e.getMessage());
        }
    }

    /**
     * Step 2: 微信未安装或版本过低时，不支持原生SDK版本的微信H5支付
     */
    public boolean isBusinessWebviewSupported(Activity activity, String appId) throws UnsupportException {
        if (mainWxApi == null) {
            initMainWxApi(activity, appId);
        }

        if (!mainWxApi.isWXAppInstalled()) {
            logInfo("isWXAppInstalled = " + mainWxApi.isWXAppInstalled());
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));

        }
        // Same sequence as checkSupport, but the level is compared with
        // OPEN_BUSINESS_WEBVIEW_SDK_INT instead of the payment threshold.
        if (mainWxApi.getWXAppSupportAPI() < Build.OPEN_BUSINESS_WEBVIEW_SDK_INT) {
            logInfo("WX version " + mainWxApi.getWXAppSupportAPI() + " Build.OPEN_BUSINESS_WEBVIEW_SDK_INT = " + Build.OPEN_BUSINESS_WEBVIEW_SDK_INT);
            throw new UnsupportException(activity.getString(R.string.one_payment_error_wx_unsupport));
        }

        return true;
    }

    /**
     * Returns false instead of throwing and uses carWxApi. Besides the install and API-level
     * checks, it requires the version name to compare at or above "6.2" by compareToIgnoreCase,
     * which works character by character. "6.1.5" has '1' < '2' and gives false, "7.0" passes, and
     * a missing package yields "0", which also fails.
     */
    public boolean isWxSupported(Context context) {
        if (carWxApi == null) {
            initCarWxApi(context, WEIXIN_CAR_APP_ID);
        }
        if (!carWxApi.isWXAppInstalled()) {
            return false;
        }

        if (carWxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            return false;
        } else if (getWxVersionName(context).compareToIgnoreCase("6.2") < 0) {
            return false;
        }
        return true;
    }

    /**
     * Sends the URL through carWxApi without any support check first.
     */
    public void openWebview(Context context, String url) {
        if (carWxApi == null) {
            initCarWxApi(context, WEIXIN_CAR_APP_ID);
        }
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        carWxApi.sendReq(req);
    }

    /**
     * Falls back to "0" when the context is null or the package lookup throws
     * NameNotFoundException; otherwise returns the package's versionName.
     */
    private String getWxVersionName(Context context) {
        String version = "0";

        if (context == null) {
            return version;
        }

        try {
            final PackageInfo packInfo = context.getPackageManager()
                    .getPackageInfo(Build.WECHAT_PACKAGENAME,
                            PackageManager.GET_SERVICES);

            if (packInfo != null) {
                version = packInfo.versionName;
            }
        } catch (final PackageManager.NameNotFoundException e) {
            logInfo("NameNotFoundException " + e.toString());
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The SDK-level constants are compared with getWXAppSupportAPI; WECHAT_PACKAGENAME is the
     * package queried for the version name.
     */
    private static class Build {

        public static final String WECHAT_PACKAGENAME = "com.tencent.mm";
        
        public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

        public static final int OPEN_BUSINESS_WEBVIEW_SDK_INT = 0x25010600;
    }

    /**
     * Looks the logger up on every call and drops the message when the factory returns null.
     */
    private void logInfo(String msg) {
        Logger logger = LoggerFactory.getLogger("WXPayHelper");
        if (logger != null) {
            logger.info("%s %s", "WXPayHelper", msg);
        }
    }
}
