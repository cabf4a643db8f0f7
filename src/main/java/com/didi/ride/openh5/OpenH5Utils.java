/*
 * Static entry points for opening content. Web URLs go through one process-wide AbsOpenH5Helper,
 * which must be installed with setOpenH5Helper first. Mini-program links are parsed from JSON and
 * launched through the WeChat open SDK. openH5Url and openH5WithDeepLink build WebPageParams with
 * refresh hidden and pass them to openH5.
 */
package com.didi.ride.openh5;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.R;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.ToastHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OpenH5Utils {

    private OpenH5Utils() {
    }

    /**
     * Null until setOpenH5Helper is called; the last helper set replaces any earlier one.
     */
    private static AbsOpenH5Helper helper;

    public static void setOpenH5Helper(AbsOpenH5Helper openH5Helper) {
        helper = openH5Helper;
    }

    public static void openH5(Context context, WebViewService2.WebPageParams param) {
        if (helper != null) {
            helper.openH5(context, param);
        } else {
            // Without a helper, the request is only logged and then dropped.
            RideLog.log("openH5Helper is null, must call OpenH5Utils#setOpenH5Helper() firstly!!!");
        }
    }

    /**
     * Returns false for an empty link, a null bean or an invalid bean; otherwise it returns
     * whatever sendReq reports. The toast is shown before the launch, even if sendReq then fails.
     */
    public static boolean openMiniProgram(Context context, String link, boolean isToast) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        MiniProgramBean bean = JsonUtils.fromJson(link, MiniProgramBean.class);
        if (bean == null || !bean.isValid()) {
            return false;
        }
        if (isToast) {
            ToastHelper.show(context, R.string.ride_open_mini_program);
        }
        boolean result;
        // 独立App环境与其他环境使用不同的微信AppID
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context,
                BizServices.getAppEnvService().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP
                        ? "WX_APP_ID_INDEPENDENT" : "WX_APP_ID_DEFAULT");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = bean.appId;
        req.path = bean.path;
        // Always targets the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        result = wxapi.sendReq(req);
        return result;
    }

    public static void openH5Url(Context context, String url) {
        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        params.url = url;
        params.showRefresh = false;
        openH5(context, params);
    }

    public static void openH5WithDeepLink(Context context, String url, String deepLink) {
        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        params.url = url;
        // The deep link goes into source, which the helper tries before falling back to url.
        params.source = deepLink;
        params.showRefresh = false;
        openH5(context, params);
    }

}
