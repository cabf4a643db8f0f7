/*
 * Builds the URLs for the app's web pages, mostly by joining a host, a path or hash-route name,
 * and query parameters. The host comes from resolveHostUrl or resolveHostUrlAlt, which read the
 * "ebike" environment, or from HTWH5UrlUtil.getCommonURL. Some pages use fixed absolute addresses
 * instead. Most builders finish with appendChannel, which adds channel=hmapp after "?" or "&"
 * depending on whether a "?" is already present. The environment is looked up again on each call
 * rather than cached.
 */
package com.quavinex.blackhorse.ui.webview;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.EnvironmentService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.card.CardManager;

public class WebViewUrls {

    private static String getBaseUrl() {
        return HTWH5UrlUtil.getCommonURL();
    }

    /**
     * Pages under this root are hash-routed, so tags such as aboutMeTag are joined right after the
     * "#/". With an empty host the result is a relative path such as
     * "/m/qingjupassenger.html#/aboutMe".
     */
    private static String passengerPageUrl() {
        return resolveHostUrl() + "/m/qingjupassenger.html#/";
    }

    /**
     * Maps the "ebike" environment's base URL label to a page host. Only the exact strings "Test",
     * "Stable" and "PreOnline" match. Any other value, null included, gives an empty host, so
     * callers produce host-less paths.
     */
    private static String resolveHostUrl() {
            EnvConfig envConfig =
                    ServiceManager.getInstance().getService(null, EnvironmentService.class).getEnv("ebike");
            if (TextUtils.equals(envConfig.getBaseUrl(), "Test")) {
                return "http://pages-test.example:4580";
            } else if (TextUtils.equals(envConfig.getBaseUrl(), "Stable")) {
                return "http://pages-test.example";
            } else if (TextUtils.equals(envConfig.getBaseUrl(), "PreOnline")) {
                return "https://pages-pre.example";
            } else {
                return "";
            }
    }

    /**
     * Uses the same label-to-host mapping as resolveHostUrl; in this class only buildRepairUrl
     * calls it.
     */
    private static String resolveHostUrlAlt() {
            EnvConfig envConfig =
                    ServiceManager.getInstance().getService(null, EnvironmentService.class).getEnv("ebike");
            if (TextUtils.equals(envConfig.getBaseUrl(), "Test")) {
                return "http://pages-test.example:4580";
            } else if (TextUtils.equals(envConfig.getBaseUrl(), "Stable")) {
                return "http://pages-test.example";
            } else if (TextUtils.equals(envConfig.getBaseUrl(), "PreOnline")) {
                return "https://pages-pre.example";
            } else {
                return "";
            }
    }

    /**
     * Tag fields are hash-route names appended after "#/", while path fields begin with "/" and
     * are appended directly to a host.
     */
    private static String emptyPath = "";
    private static String operateRangeTag = "operateRange"; // 运营范围
    private static String aboutMeTag = "aboutMe";
    private static String chooseCouponTag = "chooseCoupon";
    private static String couponTag = "coupon";//优惠券
    private static String chooseCardTag = "chooseCard";
    private static String chooseCardCouponTag = "chooseCardCoupon";
    private static String indexPath = "/static/index.html";
    private static String costDetailTag = "costDetail";
    private static String hasInStationTag = "hasInStation";
    private static String chatPath = "/static/chat.html";
    private static String activityCenterTag = "activityCenter"; // 活动中心
    private static String serviceTag = "service";
    private static String qingjuPurchasePath = "/m/qingjupurchase.html";
    private static String hamRepairsPath = "/m/hamRepairs.html"; //车辆报修
    private static String certificateInformationTag = "certificateInformation";
    private static String businessLicenseTag = "businesslicense"; // 营业执照
    private static String helpIndexPath = "/static/helpIndex.html";
    private static String depositRefundTag = "depositRefund"; // 押金退款界面


    public static String settingsPolicyUrl(Context context) {
        String url = "https://pages.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_scene=setting_all&lang=zh-CN&bc_appid=YOUR_APP_ID";

        // The template already contains "?", so the app version is joined with "&" and ends up as
        // the last parameter.
        url += "&appversion=" + DeviceInfoUtils.getVersionName(context);
        return url;
    }

    public static String qingjuPolicyUrl(Context context) {
        String url = "https://pages.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_scene=qingju_total&lang=zh-CN&bc_appid=YOUR_APP_ID";

        url += "&appversion=" + DeviceInfoUtils.getVersionName(context);
        return url;
    }

    public static String accountDeleteUrl(boolean recall) {
        String url;
        EnvironmentService environmentService = ServiceManager.getInstance().getService(null, EnvironmentService.class);
        // An enabled "ebike" environment selects the test host; otherwise the production page is
        // used.
        if (environmentService.isEnabled("ebike")) {
            url = "http://account-test.example/static/account-delete/index.html#/";
        } else {
            url = "https://pages.example/common/account-delete-prd/index.html#/";
        }

        // The base has only a "#/" fragment and no "?", so appendChannel adds "?channel=hmapp"
        // after the fragment and the later parameters follow with "&". With recall true, for
        // example, the URL ends in "&role=1&recall=1".
        url = appendChannel(url);
        url = url + "&appid=YOUR_APP_ID&role=1";
        if (recall) {
            url = url + "&recall=1";
        }
        return url;
    }

    public static String buildChooseCardCouponUrl(String couponId, String orderId, long preferentialPrice,
                                                  int couponCount, String amount, int orderType) {
        // Example: orderId "7" and preferentialPrice 500 give
        // "...chooseCardCoupon?orderId=7&money=500" before the optional appends. Because a "?" is
        // now present, appendChannel later adds "&channel=hmapp".
        StringBuilder builder = new StringBuilder(passengerPageUrl() + chooseCardCouponTag);
        builder.append("?orderId=")
                .append(orderId)
                .append("&money=")
                .append(preferentialPrice);
        if (!TextUtils.isEmpty(amount)) {
            builder.append("").append(amount);
        }
        // TextUtils.isEmpty treats null and "" alike, so couponId is added only when it has
        // content.
        if (!TextUtils.isEmpty(couponId)) {
            builder.append("&couponId=").append(couponId);
        }
        builder.append("").append(orderType);
        String url = builder.toString();
        url = appendChannel(url);
        return url;
    }


    public static String aboutMeUrl() {
        return appendChannel(passengerPageUrl() + aboutMeTag);
    }

    public static String buildRepairUrl(Context context, long orderId, String vehicleId, String type, int entrance) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        // Uses the environment host, so outside the three known labels the result starts directly
        // with "/m/hamRepairs.html".
        StringBuilder builder = new StringBuilder(resolveHostUrlAlt());
        builder.append(hamRepairsPath);
        builder.append("?type=");
        builder.append(type);
        builder.append("&entrance=");
        builder.append(entrance);
        if (!TextUtils.isEmpty(vehicleId)) {
            builder.append("&vehicleId=");
            builder.append(vehicleId);
        }
        // An orderId of 0 counts as no order. For example, type "a", entrance 1, an empty
        // vehicleId and orderId 0 give
        // "/m/hamRepairs.html?type=a&entrance=1&business=2&channel=hmapp" on an empty host.
        if (orderId != 0) {
            builder.append("&orderId=");
            builder.append(orderId);
        }
        builder.append("&business=2");
        String url = builder.toString();
        url = appendChannel(url);
        return url;
    }

    public static String buildIndexUrl(String lang, double lat, double lng, String orderId) {
        String url = "";
        // The query is source=orderId, token=lang, businessType=37, and a key assembled piecewise
        // as isc_optimus_trueRole=73. That "?" makes appendChannel use "&".
        url = new StringBuilder(getBaseUrl()).append(indexPath)
                .append("?")
                .append("source")
                .append("=")
                .append(orderId)
                .append("&")
                .append("token")
                .append("=")
                .append(lang)
                .append("&")
                .append("businessType").append("=37")
                .append("&")
                .append("isc").append("_")
                .append("optimus")
                .append("_")
                .append("trueRole")
                .append("=").append(String.valueOf(73))
                .toString();
        url = appendChannel(url);
        return url;
    }

    public static String buildChatUrl(String lang, double lat, double lng) {
        String url = "";
        url = new StringBuilder(getBaseUrl()).append(chatPath)
                .append("")
                .append("&")
                .append("token")
                .append("=")
                .append(lang)
                .append("&")
                .append("businessType").append("=37")
                .toString();
        url = appendChannel(url);
        return url;
    }

    public static String centerLinkUrl() {
        String url = "";

        // The link comes from the card manager's current recommendation, and appendChannel needs
        // it to be non-null.
        url = CardManager.getInstance().getRecommend().linkUrl;
        url = appendChannel(url);
        return url;
    }

    public static String blankPageUrl() {
        String url = "";
        // Appending to an empty string yields just "?channel=hmapp".
        url = appendChannel(url);
        return url;
    }

    public static String blankPageUrlAlt() {
        String url = "";
        // Produces the same "?channel=hmapp" result as blankPageUrl.
        url = appendChannel(url);
        return url;
    }


    // 邀请好友
    public static String inviteUrl() {
        // resolveHostUrl may be empty, which gives the relative
        // "/market/hmInvite.html#/invite?channel=hmapp".
        String url = resolveHostUrl() + "/market/hmInvite.html#/invite";
        url = appendChannel(url);
        return url;
    }

    public static String behaviorUrl() {
        String url = resolveHostUrl() + "/m/qingjubehavior.html#/index";
        url = appendChannel(url);
        return url;
    }

    public static String behaviorHomeUrl() {
        String url = "";
        EnvironmentService environmentService =
                ServiceManager.getInstance().getService(null, EnvironmentService.class);
        // Only an enabled "ebike" environment gets a page address; otherwise the result is the
        // bare "?channel=hmapp".
        if (environmentService.isEnabled("ebike")) {
            url = "http://pages-test.example/m/qingjuBehavior.html#/home";
        } else {
            url = "";
        }
        url = appendChannel(url);
        return url;
    }

    public static String ruleUrl() {
        String url = "https://www.rules.example/m/mmrule.html";
        url = appendChannel(url);
        return url;
    }

    public static String appendChannel(String url) {
        // The check scans the whole string, fragment included. So "a.html#/x" becomes
        // "a.html#/x?channel=hmapp", while "a.html?m=2" becomes "a.html?m=2&channel=hmapp". A null
        // url throws NullPointerException here.
        if (url.contains("?")) {
            return url + "&channel=hmapp";
        } else {
            return url + "?channel=hmapp";
        }
    }

    /**
     * The three policy methods below return fixed strings with no channel or app version, unlike
     * settingsPolicyUrl and qingjuPolicyUrl.
     */
    public static String policyAgreementUrl() {
        return "https://pages.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_APP_ID&bc_scene=app&lang=zh-CN#/xpub?cid=111123";
    }

    public static String newUserPolicyUrl() {
        return "https://pages.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_scene=new_user&lang=zh-CN&bc_appid=YOUR_APP_ID&lang=zh-CN#/catalog/-1";
    }

    public static String policyXpubUrl() {
        return "https://pages.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_APP_ID&bc_scene=app&lang=zh-CN#/xpub?cid=111123&cnt_id=21092214458&s=op-json-1c7M6zK90";
    }


}
