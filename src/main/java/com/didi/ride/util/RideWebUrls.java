/*
 * Builds the URLs of the ride web pages the app opens. Several pages share a base host that
 * getCommonURL picks from the name of the "ofo" host provider. Test, stable and pre-release
 * environments get fixed hosts, and any other environment gets BackendHost's H5 root. The
 * fee-detail, member-home and certification URLs append their path and query to that base. The
 * other URLs are fixed strings, or a fixed base plus query pairs read from the language,
 * app-environment and order services at call time, so each call reflects the environment current
 * at that moment.
 */
package com.didi.ride.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.base.h5.H5Urls;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncodeUtils;
import com.didi.bike.services.TestUrlService;
import com.didi.bike.utils.SpiUtil;
import com.didi.ride.biz.order.RideOrderManager;
import com.quavinex.blackhorse.data.http.BackendHost;

public class RideWebUrls extends H5Urls {

    public static final String FEE_DETAILS = "/m/costPage.html";

    private static final String FEE_DETAILS_HTW = "https://page.ride-static.example/passenger/apps/price/view-details-v2/index.html";

    // 个人主页
    private static final String MEMBER_HOME = "/m/growthSystem.html#/";

    // 个人信息验证
    public static final String CERTIFICATE = "/m/qingju_common.html#/certification ";

    /**
     * Maps the provider name to a base host: "Test" gets the host with port 4580, "Stable" and
     * "OSim" share the host without a port, and "PreOnline" gets the preview host. Any other name,
     * including null since TextUtils.equals is null-safe, falls back to BackendHost.h5Root.
     */
    private static String getCommonURL() {
        HostProvider provider =
                AmmoxBizService.getNetworkEnvService().getHostProvider("ofo");
        if (TextUtils.equals(provider.getName(), "Test")) {
            return "http://page-daily.ride-test.example:4580";
        } else if (TextUtils.equals(provider.getName(), "Stable") || TextUtils.equals(provider.getName(), "OSim")) {
            return "http://page-daily.ride-test.example";
        } else if (TextUtils.equals(provider.getName(), "PreOnline")) {
            return "https://preview.ride-stage.example";
        } else {
            return BackendHost.h5Root(provider);
        }
    }

    /**
     * MEMBER_HOME ends in a "#/" fragment, so the language pair comes after it and sits inside the
     * fragment rather than the query string; e.g. language "en" gives base +
     * "/m/growthSystem.html#/?language=en".
     */
    public static String getMemberHomeUrl() {
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        return getCommonURL() + MEMBER_HOME + "?language=" + lang;
    }

    public static String getBikeUserProtocolUrl(Context context) {
        return "https://page.ride-static.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092315011";
    }

    public static String getPlatformProtoclUrl() {
        return "https://page.ride-web.example/market/platform_service_protocol.html";
    }

    public static String getRidingFeeDetailHTW(@Nullable String orderId) {
        String url;
        // In a test environment the base comes from a TestUrlService loaded through SpiUtil; if
        // none loads, the base is the empty string and only the query pairs below make up the
        // result.
        if (AmmoxBizService.getNetworkEnvService().isTest("ofo")) {
            TestUrlService service = SpiUtil.load(TestUrlService.class);
            url = service != null ? service.getFeeDetailsUrl() : "";
        } else {
            url = FEE_DETAILS_HTW;
        }

        // A null or empty id is left as it is; any other id goes through base64Encode and then
        // base64Encode2String before it becomes the oid value.
        if (!TextUtils.isEmpty(orderId)) {
            orderId = EncodeUtils.base64Encode2String(EncodeUtils.base64Encode(orderId));
        }
        // Every call sends istrip=1 and the value 309 for both business_id and product_id;
        // language is read fresh from the language service.
        UrlBuilder builderProxy = new UrlBuilder(url)
                .appendParam("istrip", "1")
                .appendParam("oid", orderId)
                .appendParam("business_id", String.valueOf(309))
                .appendParam("product_id", String.valueOf(309))
                .appendParam("language", AmmoxBizService.getLanguageEnvService().getCurrentLanguage());
        return builderProxy.getUrl();
    }

    /**
     * Values are appended as given, in a fixed order, with source going into entrance and cityId
     * into cityExtId. E.g. orderId "123", cityId 1, vehicleId "v9" and source 2 give base +
     * "/m/costPage.html?orderId=123&bizType=" + current biz id +
     * "&entrance=2&cityExtId=1&vehicleId=v9".
     */
    public static String getFeeDetail(String orderId, int cityId, String vehicleId, int source) {
        StringBuilder builder = new StringBuilder();
        builder.append(getCommonURL());
        builder.append(FEE_DETAILS);
        builder.append("?orderId=");
        builder.append(orderId);
        builder.append("&bizType=");
        // bizType comes from the RideOrderManager singleton at call time, not from the orderId
        // argument.
        builder.append(RideOrderManager.getInstance().getCurrentBizId());
        builder.append("&entrance=");
        builder.append(source);
        builder.append("&cityExtId=");
        builder.append(cityId);
        builder.append("&vehicleId=");
        builder.append(vehicleId);
        return builder.toString();
    }

    public static String getCertificate() {
        StringBuilder builder = new StringBuilder();
        // The environment base and the CERTIFICATE path are joined with no query added.
        builder.append(getCommonURL());
        builder.append(CERTIFICATE);
        return builder.toString();
    }

    public static String getBaiChuanUrl() {
        return "https://page.ride-static.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=10005&bc_scene=app&lang=zh-CN#/catalog/-1";
    }

    public static String getCertUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("https://page.ride-static.example/middle-platform/name-identity/1.1.0/index.html");
        builder.append("?biz=");
        builder.append("htw");
        builder.append("&appid=");
        // appid is 10005 when the app environment is INDEPENDENT_APP and 10000 otherwise.
        builder.append(AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP ? 10005 : 10000);
        builder.append("&bizId=");
        builder.append(140);
        builder.append("&step=");
        builder.append("card");
        builder.append("&isClosePage=");
        builder.append(1);
        // foreign=abroad is added only in this app mode; otherwise the URL ends at isClosePage=1.
        if (AppUtil.isDidiTabApp()) {
            builder.append("&foreign=");
            builder.append("abroad");
        }
        return builder.toString();
    }
}
