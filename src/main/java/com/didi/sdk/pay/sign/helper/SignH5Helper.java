/*
 * Helps the signing flow leave the app. It checks that WeChat is installed and new enough, hands a
 * server-issued sign URL to WeChat as a web view request, and opens agreement pages or arbitrary
 * URLs. The instance methods use the context and IWXAPI passed to the constructor; the static ones
 * take a context on each call.
 */
package com.didi.sdk.pay.sign.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.util.StringUtils;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * 签约相关的微信及 H5 辅助方法
 */
@Deprecated
public class SignH5Helper {
    public static String WECHAT_AGREEMENT_URL = "http://static.pay.example/webapp/pages/weixin-pay-agreement.html";
    public static String ALIPAY_RULE_URL = "http://img.pay.example/static/tms/alipay-rule.html";

    Context context;
    IWXAPI wxApi;

    public SignH5Helper(Context context, IWXAPI iwxapi) {
        this.context = context;
        wxApi = iwxapi;
    }

    /************************************** 微信相关 **************************************/
    /** 检查用户微信状态, return 1 代表没错误, return -1 代表没安装微信, return -2 代表没升级客户端 */
    public int checkWeChatStatus() {
        // The install check runs first, so a missing app gives -1 before any version lookup.
        boolean haveInstalledWeChat = wxApi.isWXAppInstalled();
        if (!haveInstalledWeChat) {
            return -1;
        }

        String weChatVersion = getAppVersion(context, "com.tencent.mm");
        // Versions are compared as strings, character by character: "6.1.5" differs from "6.2" at
        // index 2, where '1' < '2', so it gives -2. A null or empty version skips this check and
        // yields 1.
        if (!StringUtils.isEmpty(weChatVersion)
                && weChatVersion.compareToIgnoreCase("6.2") < 0) {
            return -2;
        }

        return 1;
    }

    /**
     * Returns the package's versionName, or null when the package lookup throws (the exception is
     * caught and printed) or the info is null.
     */
    private String getAppVersion(Context context, String app) {
        String strVersion = null;
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(app, PackageManager.GET_SERVICES);

            if(info!=null){
                strVersion = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strVersion;
    }

    public void openWeChatSign(SignResult result) {
        // The app is registered with WeChat before sendReq. The request carries only the sign URL
        // from the server result.
        wxApi.registerApp("YOUR_WECHAT_APP_ID"); // 将应用的appId注册到微信
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = result.signUrl;
        wxApi.sendReq(req);
    }

    public static void openAgreement(Context context) {
        BrowserUtil.openWxAgentAgreementWeb(context,
                context.getResources().getString(R.string.one_payment_car_pay_nopwd), WECHAT_AGREEMENT_URL);
    }

    /** 在浏览器中打开网页，优先使用系统自带浏览器 */
    public static void openUrlInBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        PackageManager packageManager = context.getPackageManager();
        // If the stock Android browser is among the handlers, the intent is pinned to its
        // activity. Otherwise the implicit intent is left for the system to resolve.
        List<ResolveInfo> listResolveInfo = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if(listResolveInfo.size()>0){
            for (int i = 0; i < listResolveInfo.size(); i++) {
                ResolveInfo resolveInfo = listResolveInfo.get(i);
                if("com.android.browser".equals(resolveInfo.activityInfo.packageName)&&
                        "com.android.browser.BrowserActivity".equals(resolveInfo.activityInfo.name)){
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    break;
                }
            }
        }
        context.startActivity(intent);
    }
}
