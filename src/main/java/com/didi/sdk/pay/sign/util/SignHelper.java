/*
 * Checks whether the WeChat app is installed and new enough, hands a signing page to it, and opens
 * agreement or download pages in a browser. An instance holds the context and the IWXAPI handle
 * that checkWxSupport_NewSDK and sendWXSignRequest_NewSDK share, while the static helpers need
 * only a context.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.TextUtil;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

@Deprecated
public class SignHelper {

    /**
     * Result codes for checkWxSupport_NewSDK, which returns 1, -1 or -2 but never
     * WEIXIN_NOT_SUPPORT.
     */
    public static final int WEIXIN_INSTALLED = 1;
    public static final int WEIXIN_NOT_INSTALLED = -1;
    public static final int WEIXIN_NOT_SUPPORT = 0;
    /**
     * 微信版本过低
     */
    public static final int WEIXIN_VENSION_TOO_LOW = -2;
    /**
     * Package name passed to PackageManager to look up the installed version name.
     */
    private static final String WEXIN_PROCCESS_NAME = "com.tencent.mm";

    /**
     * These are public and non-final, so other code can replace them before the redirect helpers
     * read them.
     */
    public static String CAR_WXAGENT_AGREEMENT_URL = "http://agreements.example/weixin-pay-agreement.html";
    public static String CAR_ALIPAYAGENT_AGREEMENT_URL = "http://agreements.example/alipay-rule.html";

    Context mContext;
    IWXAPI mApi;
    public SignHelper(Context context, IWXAPI api) {
        mContext = context;
        mApi = api;
    }

    /**
     * 检查微信支持
     * 对外提供的接口，用 {@link #WEIXIN_INSTALLED}, {@link #WEIXIN_NOT_INSTALLED}, {@link #WEIXIN_VENSION_TOO_LOW}
     * 来代表结果
     */
    public int checkWxSupport_NewSDK() {
        // A missing app is reported before any version lookup is made.
        if (!mApi.isWXAppInstalled()) {
            return WEIXIN_NOT_INSTALLED;
        }

        String wxVersion = getInstallAPKInfo(mContext, WEXIN_PROCCESS_NAME);
        // A null or empty version name skips the check and counts as installed. The comparison is
        // by string and ignores case, so "6.1.3" sorts below "6.2" and returns
        // WEIXIN_VENSION_TOO_LOW, while "6.2" itself passes.
        if (!TextUtil.isEmpty(wxVersion) && wxVersion.compareToIgnoreCase("6.2") < 0) {
            return WEIXIN_VENSION_TOO_LOW;
        }

        return WEIXIN_INSTALLED;
    }

    /***
     * 获取指定APK的版本名
     *
     * @param ctx       上下文
     * @param processName 进程名
     */
    private String getInstallAPKInfo(Context ctx, String processName) {
        String szVersion = null;
        PackageInfo pakinfo;
        PackageManager packageManager = ctx.getPackageManager();
        try {
            // A package that is not installed throws here; the exception is printed and null is
            // returned.
            pakinfo = packageManager.getPackageInfo(processName,
                    PackageManager.GET_SERVICES);
            if (pakinfo != null) {
                szVersion = pakinfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return szVersion;
    }

    /**
     * 微信签约
     */
    public void sendWXSignRequest_NewSDK(SignResult params) {
        // The app id is registered with the API on every call, before the request is sent.
        mApi.registerApp("YOUR_WX_APP_ID");
        OpenWebview.Req req = new OpenWebview.Req();
        // The sign URL from the server result is opened as a web page inside the app.
        req.url = params.signUrl;
        mApi.sendReq(req);
    }

    /**
     * 跳转到微信免密协议界面
     */
    public static void redirectToWxagentAgreement(Context context) {
        String title = context.getResources().getString(R.string.one_payment_car_pay_nopwd);
        BrowserUtil.openWxAgentAgreementWeb(context, title, CAR_WXAGENT_AGREEMENT_URL);
    }

    public static void redirectToAlipayAgentAgreement(Context context) {
        String title = context.getResources().getString(R.string.one_payment_str_alipay_free_pay);
        // The agreement page opener takes any agreement's URL; it opens Alipay's as it does WeChat's.
        BrowserUtil.openWxAgentAgreementWeb(context, title, CAR_ALIPAYAGENT_AGREEMENT_URL);
    }

    public static void jumpToDownLoad(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Lists every activity that can handle a view intent for this URL.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (resInfoList.size() > 0) {
            for (int i = 0; i < resInfoList.size(); i++) {
                ResolveInfo resInfo = resInfoList.get(i);
                // If the stock Android browser is among them, the intent is pinned to it;
                // otherwise the system picks the handler.
                if ("com.android.browser".equals(resInfo.activityInfo.packageName) && "com.android.browser.BrowserActivity".equals(resInfo.activityInfo.name)) {
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    break;
                }
            }
        }
        context.startActivity(intent);
    }
}
