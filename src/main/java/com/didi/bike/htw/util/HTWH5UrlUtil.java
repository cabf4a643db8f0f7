/*
 * Builds the URLs of the rental H5 pages shown in the in-app web view, and opens a page through
 * launch. Most builders start from getCommonURL, which picks a host from the name of the network
 * environment's host provider, then append a page path and query values such as the current
 * language from the language service. Some read the current order from BikeOrderManager for its id
 * or lock type. The fee-detail and customer-service builders instead choose between a test URL
 * service in test environments and a fixed host. The class holds no state of its own, so calls
 * need no order.
 */
package com.didi.bike.htw.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.base.h5.H5Urls;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.EncodeUtils;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.services.TestUrlService;
import com.didi.bike.utils.SpiUtil;
import com.didi.bike.utils.UrlBuilder;
import com.didi.ride.util.H5Util;
import com.didi.ride.util.RideBizUtil;
import com.quavinex.blackhorse.data.http.BackendHost;

/**
 * 获取h5页面url的工具类, 域名根据当前网络环境区分
 */
public class HTWH5UrlUtil extends H5Urls {

    /**
     * Paths below are joined to getCommonURL; in those containing '#/' the part after '#' is a
     * fragment route, so any query appended after them lands inside the fragment rather than in
     * the real query string.
     */
    private static final String PARK_PORTS_URL = "/m/ddPage_0apibajk.html";//标点页链接
    private static final String PURCHASE_SCENIC_CARD_URL = "/m/ht_clienth5.html#/scenicBuyEntrance";//购卡页
    public static final String CITY_GUIDANCE = "/m/cityGuaidance.html";//城市状态引导页
    public static final String ELECTRONIC = "/m/electronic_fence.html#/";//电子围栏页
    private static final String NEW_LOCK_INTRODUCE_URL = "/m/ht_clienth5.html#/bikeIntroduction";//新型锁具介绍页
    private static final String PARK_PORTS_DETAIL_URL = "/m/ht_clienth5.html#/parkingSpotDetail";//标点说明页
    private static final String CUSTOM_SERVICE_ORDER = "/static/helpIndex.html";
    public static final String CHAT_GUIDANCE = "/m/ddPage_0CoqPOIv.html";



    private static final String FEE_RULES = "/m/valuationRules.html#/bike";//计费规则
    /**
     * A full URL, not a path: getFeeDetail uses it unchanged outside test environments.
     */
    private static final String FEE_DETAILS = "https://fee.example/passenger/apps/price/view-details-v2/index.html";//费用详情
    /**
     * Like INSURANCE, a bare route name with no leading slash, meant to follow a prefix ending in
     * '#/' such as getURLPrefix.
     */
    public static final String USER_AGREEMENT = "userAgreement";//用户协议
    private static final String BRAND_URL = "/m/ht_clienth5.html#/businesslicense";//品牌介绍
    public static final String INSURANCE = "insuranceDocument";//保险详情
    public static final String NOVICE_GUIDE = "/m/noviceGuide.html";
    public static final String EDUCATION = "/m/ddPage_0akMtbQi.html";
    public static final String GETCARD = "/m/htwVoucher.html#/getVoucher";
    public static final String NEW_REPAIR = "/m/hamRepairs.html";



    /**
     * In a test environment returns the customer-service URL of the test URL service loaded
     * through SpiUtil, or an empty string when that service cannot be loaded; otherwise returns
     * the fixed support host.
     */
    public static String getDIDIKFRLPrefix(){
        String serviceUrl = "";
        if (AmmoxBizService.getNetworkEnvService().isTest("ofo")) {
            TestUrlService testUrlService = SpiUtil.load(TestUrlService.class);
            if (testUrlService != null) {
                serviceUrl = testUrlService.getCustomerServiceUrl();
            }
        } else {
            serviceUrl = "https://support.example";
        }
        return serviceUrl;
    }


    /**
     * Query values are appended as given, without URL encoding, and business is fixed to 1. For
     * example orderId 12, vid 34, lockType 2, entrance 1 and language en give
     * ...?orderId=12&vehicleId=34&type=2&entrance=1&business=1&language=en&channel= followed by
     * the channel from RideBizUtil.
     */
    public static String getRepair(String vid , String orderId , String lockType , int entrance) {

        LocationInfo locationInfo = new LocationInfo();

         double presentLat = BikeOrderManager.getInstance().getCurrentOrder().vehicleLat;
         double presentLng = BikeOrderManager.getInstance().getCurrentOrder().vehicleLng;

        locationInfo.lat = presentLat;
        locationInfo.lng = presentLng;

        StringBuilder builder = new StringBuilder(getCommonURL() + NEW_REPAIR);


        builder.append("?orderId=");
        builder.append(orderId);

        builder.append("&vehicleId=");
        builder.append(vid);

        builder.append("&type=");
        builder.append(lockType);

        builder.append("&entrance=");
        builder.append(entrance);

        builder.append("&business=1");

        locationInfo.isValid();
        builder.append("&language=");
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append(lang);

        builder.append("&channel=");
        builder.append(RideBizUtil.getActivityChannel());
        return builder.toString();
    }


    // 保险
    public static String getInsurance() {
        // The route follows getURLPrefix's '#/', giving a URL such as
        // host/m/htwPassenger.html#/insuranceDocument?language=en, where the language sits inside
        // the fragment.
        StringBuilder builder = new StringBuilder(getURLPrefix() + INSURANCE);
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append("?language=");
        builder.append(lang);
        return builder.toString();
    }

    /**
     * 新手引导页
     */
    public static String getWelcomeUrl() {
        // getWelcomeUrl, getEducationUrl, getTakeOverPage and getCityOpenPage differ only in the
        // page path; each adds the current language as its only query value.
        StringBuilder builder = new StringBuilder(getCommonURL() + NOVICE_GUIDE);
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append("?language=");
        builder.append(lang);
        return builder.toString();
    }
    /**
     * 新手引导页
     */
    public static String getEducationUrl() {
        StringBuilder builder = new StringBuilder(getCommonURL() + EDUCATION);
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append("?language=");
        builder.append(lang);
        return builder.toString();
    }
    /**
     * 接管页
     */
    public static String getTakeOverPage() {
        // GETCARD ends in a fragment route, so the ?language= added here is part of the fragment.
        StringBuilder builder = new StringBuilder(getCommonURL() + GETCARD);
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append("?language=");
        builder.append(lang);
        return builder.toString();
    }

    public static String getCityOpenPage() {
        StringBuilder builder = new StringBuilder(getCommonURL() + CITY_GUIDANCE);
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append("?language=");
        builder.append(lang);
        return builder.toString();
    }

    // 费用详情url
    public static String getFeeDetail() {
        // Picks the base URL: the test URL service's fee-details URL in a test environment, an
        // empty base if that service cannot be loaded, and FEE_DETAILS otherwise.
        String url;
        if (AmmoxBizService.getNetworkEnvService().isTest("ofo")) {
            TestUrlService testUrlService = SpiUtil.load(TestUrlService.class);
            if (testUrlService != null) {
                url = testUrlService.getFeeDetailsUrl();
            } else {
                url = "";
            }
        } else {
            url = FEE_DETAILS;
        }

        // With no current order, oid is sent as an empty string rather than left out.
        String orderId = "";
        HTOrder order = BikeOrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            //oid 订单id  base64编码
            orderId = EncodeUtils.base64Encode2String(EncodeUtils.base64Encode
                    (order.getOrderId()));
        }

        // istrip is fixed to 1, and business_id and product_id are both fixed to 309; how
        // parameters are joined and encoded is left to UrlBuilder.
        return new UrlBuilder(url)
                .appendParam("istrip", "1")
                .appendParam("oid", orderId)
                .appendParam("business_id", String.valueOf(309))
                .appendParam("product_id", String.valueOf(309))
                .appendParam("language", AmmoxBizService.getLanguageEnvService().getCurrentLanguage())
                .getUrl();
    }
    // 获取用户协议
    public static String getBikeUserProtocolUrl() {
        // Built on a fixed host whatever the environment, unlike the builders based on
        // getCommonURL.
        return "https://h5.example"
                + "/m/ddPage_0CzcLg2b.html?language="
                + AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
    }

    // 获取标点页面链接
    public static String getBikeParkingPortsUrl(int supportMin, int supportMax) {
        // supportMin is sent under the key lockType and supportMax under tag; didichn is always
        // app_android.
        StringBuilder builder = new StringBuilder(getCommonURL() + PARK_PORTS_URL);
        builder.append("?lockType=");
        builder.append(supportMin);

        builder.append("&tag=");
        builder.append(supportMax);

        builder.append("&didichn=");
        builder.append("app_android");
        return builder.toString();
    }

    public static String getAutoPayURL() {
        return getCommonURL() + "/m/noSecretPay.html";
    }

    // 获取url前缀
    public static String getURLPrefix() {
        return getCommonURL() + "/m/htwPassenger.html#/";
    }

    // 根据环境获取域名
    public static String getCommonURL() {
        // Chooses the H5 host from the provider's name: Test gets the test host on port 4580,
        // Stable and OSim share the test host on the default port, PreOnline gets the pre-release
        // host, and any other name, or a null name (TextUtils.equals then returns false), falls
        // back to BackendHost.h5Root.
        HostProvider hostProvider = AmmoxBizService.getNetworkEnvService().getHostProvider("ofo");
        if (TextUtils.equals(hostProvider.getName(), "Test")) {
            return "http://test-pages.example:4580";
        } else if (TextUtils.equals(hostProvider.getName(), "Stable") || TextUtils.equals(hostProvider.getName(), "OSim")) {
            return "http://test-pages.example";
        } else if (TextUtils.equals(hostProvider.getName(), "PreOnline")) {
            return "https://preonline.example";
        } else {
            return BackendHost.h5Root(hostProvider);
        }
    }

    // 客服页链接
    public static String getCustomServiceOrder(String token, double lat, double lng, long orderId, String refer) {
        // source carries refer and businessType is fixed to 46; token and the numeric orderId are
        // appended unencoded, the id as plain decimal digits.
        StringBuilder builder = new StringBuilder(getCommonURL()
                + CHAT_GUIDANCE);

        builder.append("?source=");
        builder.append(refer);

        builder.append("&token=");
        builder.append(token);

        String businessType = "46";
        builder.append("&businessType=");
        builder.append(businessType);
        builder.append("&orderId=");
        builder.append(orderId);
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append("&language=");
        builder.append(lang);
        return builder.toString();
    }

    /**
     * Opens the URL in the web view through H5Util.url2Route, and does nothing when context is
     * null or the URL is empty. A non-empty destTitle is shown as a fixed title with
     * modifiableTitle false; otherwise the title starts empty and the page may change it.
     */
    public static void launch(Context context, String htwElectronicFence, String destTitle) {
        Uri uri = Uri.parse(htwElectronicFence);
        uri.buildUpon().appendQueryParameter("useRoute", "true");
        if (context != null && !TextUtils.isEmpty(htwElectronicFence)) {
            String url = uri.toString();
            String title = "";
            boolean modifiable = true;
            if (!TextUtils.isEmpty(destTitle)) {
                title = destTitle;
                modifiable = false;
            }

            WebViewService.Config config = new WebViewService.Config();
            config.modifiableTitle = modifiable;
            config.title = title;
            config.url = url;
            H5Util.url2Route(context, config);
        }
    }

    // 获取保险信息的链接
    public static String getBikeInsuranceUrl() {
        // Like the user agreement URL, built on a fixed host and not on getCommonURL.
        return "https://h5.example/m/bicycleInsuranceDetails.html?language=" + AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
    }


    /**
     * Unlike the other builders, the language goes under the key lang instead of language, and
     * channel is the first query value.
     */
    public static String getFeeRules(String vid , String orderId , int entrance) {
        StringBuilder builder = new StringBuilder(getCommonURL() + FEE_RULES);
        String lang = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        builder.append("?channel=");
        builder.append(RideBizUtil.getActivityChannel());

        builder.append("&entrance=");
        builder.append(entrance);

        builder.append("&vehicleId=");
        builder.append(vid);

        builder.append("&orderId=");
        builder.append(orderId);

        builder.append("&lang=");
        builder.append(lang);

        return builder.toString();
    }

    // 电子围栏
    public static String getElectronic(Context context) {
        // orderId and lockType are read from the current order held by BikeOrderManager at the
        // moment of the call.
        StringBuilder builder = new StringBuilder(getCommonURL() + ELECTRONIC);
        builder.append("?orderId=");
        builder.append(BikeOrderManager.getInstance().getCurrentOrder().orderId);
        builder.append("&lockType=");
        builder.append(BikeOrderManager.getInstance().getCurrentOrder().lockType);
        return builder.toString();
    }

    /**
     * 标点说明页
     * @return 链接
     */
    public static String getParkPortDetailUrl() {
        return getCommonURL() + PARK_PORTS_DETAIL_URL;
    }

    /**
     * 新型锁具介绍页
     * @return 链接
     */
    public static String getNewLockIntroduceUrl() {
        // useRoute=true follows the '#/' route, so it lies inside the fragment.
        return getCommonURL() + NEW_LOCK_INTRODUCE_URL + "?useRoute=true";
    }

    /**
     * 购卡页链接
     * @return 链接
     */
    public static String getPurchaseScenicCardUrl(String data, int cityId) {
        // data is percent-encoded with Uri.encode, so characters such as '&' or '#' in it cannot
        // split the cb value or end the query.
        StringBuilder builder = new StringBuilder(getCommonURL() + PURCHASE_SCENIC_CARD_URL);
        builder.append("?cb=");
        builder.append(Uri.encode(data));
        return builder.toString();
    }
}
