/*
 * Builds the URLs of the bike H5 pages and opens them in the in-app web view. Most builders start
 * from getBaseUrl, which picks a host from the "ofo" environment config. They then append query
 * parameters taken from the arguments, the current order in OrderManager and the locale from
 * BizServices.
 */
package com.didi.bike.htw.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.EnvConfig;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.data.EmptyHolder;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncodeUtils;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.services.AppInfoProvider;
import com.didi.bike.utils.ServiceUtils;
import com.didi.bike.utils.UrlBuilder;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.RideNavigator;

public class HtwUrls extends EmptyHolder {

    /**
     * Needs a current order, since its vehicle coordinates are read; the arguments are appended as
     * given, and business is always 1.
     */
    public static String buildRepairUrl(String bikeId, String orderId, String alertName, int l) {

        String thingName = alertName;
        String orderIdString = orderId;
        String bikeIdString = bikeId;
        int alertLevel = l;

        LocationInfo loc = new LocationInfo();
        loc.latitude = OrderManager.getInstance().getCurrentOrder().vehicleLat;
        loc.longitude = OrderManager.getInstance().getCurrentOrder().vehicleLng;

        StringBuilder url = new StringBuilder(getBaseUrl() + "/m/hamRepairs.html")
                .append("?orderId=").append(orderIdString)
                .append("&vehicleId=").append(bikeIdString)
                .append("&type=").append(thingName)
                .append("&entrance=").append(alertLevel)
                .append("&business=1");
        loc.hasCoordinate();
        url.append("&language=").append(BizServices.getEnv().getLocale())
                .append("&channel=").append(RideBizUtil.getActivityChannel());
        return url.toString();
    }

    /**
     * Starts from a fixed price-details page. When the "ofo" config is enabled, the base becomes
     * the string returned by AppInfoProvider.getVersion(), or empty when that service is absent.
     */
    public static String buildPriceDetailsUrl() {
        boolean isOfo = BizServices.getConfig().isEnabled("ofo");
        String serviceUrl = "https://price.pages.example/passenger/apps/price/view-details-v2/index.html";
        if (isOfo) {
            AppInfoProvider appInfoProvider = ServiceUtils.getService(AppInfoProvider.class);
            if (appInfoProvider != null) {
                serviceUrl = appInfoProvider.getVersion();
            } else {
                serviceUrl = "";
            }
        }

        String token = "";
        HTOrder htOrder = OrderManager.getInstance().getCurrentOrder();
        if (htOrder != null) {
            // The oid parameter carries the current order id, Base64-encoded twice, as
            // HTWH5UrlUtil sends it. It is empty when there is no current order.
            token = EncodeUtils.base64Encode2String(EncodeUtils.base64Encode(htOrder.getOrderIdString()));
        }

        return new UrlBuilder(serviceUrl).appendParam("istrip", "1").appendParam("oid", token)
                .appendParam("business_id", String.valueOf(309)).
                        appendParam("product_id", String.valueOf(309))
                .appendParam(
                        "language=",
                        BizServices.getEnv().getLocale()).getUrl();

    }

    /**
     * vehicleType goes in as lockType and businessId as tag, and didichn is always "app_android".
     */
    public static String buildLockPageUrl(int vehicleType, int businessId) {
        StringBuilder sb = new StringBuilder(getBaseUrl() + "/m/ddPage_0apibajk.html").append("?lockType=")
                .append(vehicleType).append("&tag=").append(businessId).append("&didichn=").append("app_android");
        return sb.toString();
    }

    public static String buildNoSecretPayUrl() {
        return getBaseUrl() + "/m/noSecretPay.html";
    }

    /**
     * Maps the config's base URL value to a host. "Test" gives the daily host with port 4580,
     * "Stable" or "OSim" give the same host without a port, and "PreOnline" gives the pre-release
     * host. Any other value, null included, gives the production host.
     */
    public static String getBaseUrl() {
        EnvConfig envConfig = BizServices.getConfig().findConfig("ofo");
        if (TextUtils.equals(envConfig.getBaseUrl(), "Test")) {
            return "http://page-daily.test.example:4580";
        } else if (TextUtils.equals(envConfig.getBaseUrl(), "Stable")
                || TextUtils.equals(envConfig.getBaseUrl(), "OSim")) {
            return "http://page-daily.test.example";
        } else if (TextUtils.equals(envConfig.getBaseUrl(), "PreOnline")) {
            return "https://pre.pages.example";
        } else {
            return "https://page.pages.example";
        }

    }

    /**
     * token and orderStatus are appended as given, and businessType is fixed at 46.
     */
    public static String buildPoiPageUrl(String token, double lat, double lng, long orderId, String orderStatus) {
        StringBuilder url = new StringBuilder(getBaseUrl() + "/m/ddPage_0CoqPOIv.html")
                .append("?source=").append(orderStatus)
                .append("&token=").append(token)
                .append("&businessType=").append(46)
                .append("&orderId=").append(orderId)
                .append("&language=").append(BizServices.getEnv().getLocale());
        return url.toString();
    }

    /**
     * Does nothing for a null context or an empty url. The nav bar is shown only when no title is
     * given, and a null title is sent as an empty string.
     */
    public static void openWebPage(Context context, String url, String title) {
        Uri uri = Uri.parse(url);
        uri.buildUpon().appendQueryParameter("useRoute", "true");
        if (context != null && !TextUtils.isEmpty(url)) {
            url = uri.toString();
            boolean showTitleBar = TextUtils.isEmpty(title);
            title = TextUtils.isEmpty(title) ? "" : title;
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.showNavBar = showTitleBar;
            params.title = title;
            params.url = url;
            RideNavigator.openWebPage(context, params);
        }
    }

    /**
     * Always uses the production host, whatever getBaseUrl would return.
     */
    public static String buildInsuranceUrl() {
        String url = "https://page.pages.example/m/bicycleInsuranceDetails.html?language="
                + BizServices.getEnv().getLocale();
        return url;
    }

    /**
     * The query follows the "#/bike" fragment, so it becomes part of the fragment and is read by
     * the page's client-side route rather than sent to the server.
     */
    public static String buildValuationRulesUrl(String bikeId, String orderId, int entrance) {
        String baseUrl = getBaseUrl();
        StringBuilder url = new StringBuilder(baseUrl + "/m/valuationRules.html#/bike");
        String lang = BizServices.getEnv().getLocale();
        url.append("?channel=").append(RideBizUtil.getActivityChannel())
                .append("&entrance=").append(entrance)
                .append("&vehicleId=").append(bikeId)
                .append("&orderId=").append(orderId)
                .append("&lang=").append(lang);
        return url.toString();

    }

    /**
     * Needs a current order for its id and lock type; as in buildValuationRulesUrl, the query sits
     * inside the fragment.
     */
    public static String buildElectronicFenceUrl(Context context) {

        StringBuilder uri
                = new StringBuilder(getBaseUrl() + "/m/electronic_fence.html#/");

        uri.append("?orderId=").append(OrderManager.getInstance().
                getCurrentOrder().orderId).
                append("&lockType=").append(OrderManager.getInstance().getCurrentOrder().lockType);

        return uri.toString();
    }

    public static String buildParkingSpotUrl() {
        String url = getBaseUrl() + "/m/ht_clienth5.html#/parkingSpotDetail";
        return url;
    }

    /**
     * useRoute=true is already part of the fragment here.
     */
    public static String buildBikeIntroUrl() {
        String url = getBaseUrl() + "/m/ht_clienth5.html#/bikeIntroduction?useRoute=true";
        return url;
    }

    public static String buildScenicBuyUrl(String bizNumber, int cityId) {
        StringBuilder uri
                = new StringBuilder(getBaseUrl() + "/m/ht_clienth5.html#/scenicBuyEntrance");
        // bizNumber is URL-encoded with Uri.encode before it is appended as cb.
        uri.append("?cb=").append(android.net.Uri.encode(bizNumber));
        return uri.toString();
    }
}
