/*
 * Builds the web page addresses the ebike app opens, choosing a host from the ebike environment
 * config and appending query parameters. The host selectors h5BaseUrl and pageBaseUrl map the same
 * environment names to the same hosts and differ only in their fallback. helpBaseUrl follows an
 * ebike config switch instead. Query values are appended as given; urlEncode is a separate helper
 * callers can apply first.
 */
package com.didi.bike.ebike.web;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.base.data.EmptyHolder;
import com.didi.bike.services.AppInfoProvider;
import com.didi.bike.utils.ServiceUtils;
import com.didi.ride.util.RideBizUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EbikeUrls extends EmptyHolder {
    /**
     * Fallback host of h5BaseUrl when no environment name matches; it is protected and non-final,
     * so it can be reassigned.
     */
    protected static String baseUrl              = "https://www.ebike-site.example";
    private static   String passengerRoute       = "businesslicense";
    private static   String operateRangeRoute    = "operateRange";
    private static   String indexPagePath        = "/static/index.html";
    private static   String helpIndexPagePath    = "/static/helpIndex.html";

    /**
     * Parameters follow the "#/ebike" fragment, so they reach the page's client-side route rather
     * than the server.
     */
    public static String valuationRulesUrl(String vehicleId, String orderId, int entrance) {
        StringBuilder sb = new StringBuilder(pageBaseUrl())
                .append("/m/valuationRules.html#/ebike");
        String lang = BizServices.getEnv().getLocale();
        sb.append("?channel=").append(RideBizUtil.getActivityChannel());
        sb.append("&entrance=").append(entrance);
        sb.append("&vehicleId=").append(vehicleId);
        sb.append("&orderId=").append(orderId);
        sb.append("&lang=").append(lang);
        return sb.toString();
    }

    public static String hamRepairsUrl(String vehicleId, String orderId, String type, int entrance) {
        StringBuilder sb = new StringBuilder(pageBaseUrl())
                .append("/m/hamRepairs.html");
        sb.append("?orderId=").append(orderId)
                .append("&vehicleId=").append(vehicleId)
                .append("&type=").append(type)
                .append("&entrance=").append(entrance)
                .append("&business=2")
                .append("&channel=").append(RideBizUtil.getActivityChannel());
        return sb.toString();
    }

    /**
     * Example: source "a", token "t", orderId 9 gives the help base +
     * /static/helpIndex.html?source=a&token=t&businessType=37&orderId=9.
     */
    public static String helpUrl(String token, double lat, double lng, long orderId, String source) {
        StringBuilder url = new StringBuilder(helpBaseUrl())
                .append(helpIndexPagePath)
                .append("?source=").append(source)
                .append("&token=").append(token)
                .append("&businessType=37")
                .append("&orderId=").append(orderId);
        return url.toString();
    }

    public static String pageUrl(String path, String vehicleId) {
        return pageBaseUrl() + path + "?vehicleId=" + vehicleId;
    }

    private static String helpBaseUrl() {
        // When the ebike switch is on, the base is whatever AppInfoProvider.getChannel() returns,
        // or an empty string if the service is missing, which leaves a relative path.
        boolean isInner = BizServices.getConfig().isEnabled("ebike");
        if (isInner) {
            AppInfoProvider provider = ServiceUtils.getService(AppInfoProvider.class);
            return (provider != null) ? provider.getChannel() : "";
        } else {
            return "https://help.ride-pages.example";
        }
    }

    public static String insuranceTermsUrl(long orderId) {
        // Uses the h5 host, so it follows the environment mapping with baseUrl as the fallback.
        return h5BaseUrl() + "/m/insuranceTerms.html?orderId=" + orderId;
    }


    /**
     * Fixed host that ignores the environment; img is inserted as given.
     */
    public static String ddPageUrl(int cityExtId, String img) {
        return "https://www.promo-site.example/m/ddPage_0C7yeGUm.html?cityExtId=" + cityExtId + "&img=" + img;
    }

    public static String passengerUrl(int companyId) {
        return h5BaseUrl() + "/m/passenger.html#/" + passengerRoute + "?companyId=" + companyId;
    }

    public static String noHmParkUrl() {
        return h5BaseUrl() + "/m/noHmPark.html";
    }

    /**
     * Compares getBaseUrl() against environment names: Test maps to the daily host on port 4580,
     * Stable and OSim to the daily host without a port, PreOnline to the preview host, and
     * anything else to baseUrl.
     */
    public static String h5BaseUrl() {
        EnvConfig envConfig = BizServices.getConfig().findConfig("ebike");
        if (TextUtils.equals(envConfig.getBaseUrl(), "Test")) {
            return "http://page-daily.daily-pages.example:4580";
        }
        if (TextUtils.equals(envConfig.getBaseUrl(), "Stable") || TextUtils.equals(envConfig.getBaseUrl(), "OSim")) {
            return "http://page-daily.daily-pages.example";
        }
        if (TextUtils.equals(envConfig.getBaseUrl(), "PreOnline")) {
            return "https://pinzhi-pp.preview-pages.example";
        }
        return baseUrl;
    }

    /**
     * Same mapping as h5BaseUrl except that the fallback is a fixed page host rather than the
     * baseUrl field.
     */
    public static String pageBaseUrl() {
        EnvConfig envConfig = BizServices.getConfig().findConfig("ebike");
        if (TextUtils.equals(envConfig.getBaseUrl(), "Test")) {
            return "http://page-daily.daily-pages.example:4580";
        }
        if (TextUtils.equals(envConfig.getBaseUrl(), "Stable") || TextUtils.equals(envConfig.getBaseUrl(), "OSim")) {
            return "http://page-daily.daily-pages.example";
        }
        if (TextUtils.equals(envConfig.getBaseUrl(), "PreOnline")) {
            return "https://pinzhi-pp.preview-pages.example";
        }
        return "https://page.ride-pages.example";
    }

    /**
     * Form-style encoding, so a space becomes "+"; UTF-8 is a charset Java always supports, so the
     * catch branch that returns the input unchanged is not reached in practice.
     */
    public static String urlEncode(String destination){
        try {
            return URLEncoder.encode(destination, "UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
            return destination;
        }
    }
}
