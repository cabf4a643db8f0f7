/*
 * Builds the addresses of the H5 pages opened by the ebike screens. Most methods add a relative
 * page path and a query string to a host chosen by the current "ebike" network environment through
 * getCommonURL or getNewCommonURL. Customer service pages use a separate prefix, which comes from
 * a test service in test builds and from a fixed support host otherwise. A few methods return
 * fixed full addresses whatever the environment. Query values are appended as given, and urlEncode
 * is a separate helper.
 */
package com.didi.bike.ebike.util;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.base.h5.H5Urls;
import com.didi.bike.services.TestUrlService;
import com.didi.bike.utils.SpiUtil;
import com.didi.ride.util.RideBizUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.quavinex.blackhorse.data.http.BackendHost;

/**
 * Every member is static. Relative paths in this class need a host prefix, while full addresses
 * are returned as they stand.
 */
public class BHH5Util extends H5Urls {

    // 保证金H5
    public static final String DEPOSIT = "/m/deposit.html#/deposit";

    public static final String GUIDE = "/m/guide.html";
    public static final String CHARGE_RULE = "/m/valuationRules.html#/ebike";
    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = "/m/userAgreement.html";

    private static final String REPORT = "/m/hamRepairs.html";
    private static final String SAFETY_RIDING = "https://www.rideportal.example/market/safetyriding.html";

    private static final String URL_ONLINE_NEW = "https://h5.ridepages.example";
    protected static String URL_ONLINE = "https://www.rideportal.example";

    /**
     * COMPANY_INFO is used as the hash route after /m/passenger.html#/ in getCompanyInfo(int).
     */
    private static String COMPANY_INFO = "businesslicense";
    private static String OPERATE_AREA = "operateRange";

    private static String CUSTOM_SERVICE = "/static/index.html";
    private static String CUSTOM_SERVICE_ORDER = "/static/helpIndex.html";


    /**
     * Always uses the fixed URL_ONLINE_NEW host, whatever the network environment, and sets three
     * query flags to 1.
     */
    public static String getUserAgreement() {
        StringBuilder sb = new StringBuilder();
        sb.append(URL_ONLINE_NEW);
        sb.append("/m/ddPage_0CC49UFP.html");
        sb.append("?ebikeService=1&ebikeRental=1&secrecy=1");
        return sb.toString();
    }

    /**
     * 获取保证金页面url
     *
     * @return 保证金页面url
     */
    public static String getBHDepositUrl() {
        // DEPOSIT already carries its hash route, so the result is the host plus
        // /m/deposit.html#/deposit, with no query.
        return getCommonURL() + DEPOSIT;
    }

    /**
     * 获取新版本使用指南页面
     *
     * @return 使用指南页面url
     */
    public static String getBHNewGuideUrl() {
        return getCommonURL() + GUIDE;
    }

    /**
     * 获得计费规则页面
     *
     * @param productId 车辆类型id
     * @param orderId   订单id
     * @param entrance  1主流程  2菜单 3轨迹
     * @return 计费规则H5地址
     */
    public static String getChargeRule(String productId, String orderId, int entrance) {
        StringBuilder sb = new StringBuilder();
        sb.append(getNewCommonURL());
        sb.append(CHARGE_RULE);
        String locale = AmmoxBizService.getLanguageEnvService().getCurrentLanguage();
        sb.append("?channel=").append(RideBizUtil.getActivityChannel());
        sb.append("&").append("entrance=").append(entrance);
        sb.append("&").append("vehicleId=").append(productId);
        sb.append("&").append("orderId=").append(orderId);
        sb.append("&").append("lang=").append(locale);
        return sb.toString();
    }


    /**
     * 获得上报页面
     *
     * @return 上报页面H5地址
     */
    public static String getRepair(String productId, String orderId, String bikeId, int entrance) {
        StringBuilder sb = new StringBuilder();
        sb.append(getNewCommonURL());
        // productId goes out as vehicleId, bikeId as type, and business is always 2. Example:
        // order "o", product "p", bike "b", entrance 2 gives
        // …/m/hamRepairs.html?orderId=o&vehicleId=p&type=b&entrance=2&business=2&channel=….
        sb.append(REPORT);
        sb.append("?orderId=").append(orderId);
        sb.append("&vehicleId=").append(productId);
        sb.append("&type=").append(bikeId);
        sb.append("&entrance=").append(entrance);
        sb.append("&business=").append(2);
        sb.append("&channel=").append(RideBizUtil.getActivityChannel());
        return sb.toString();
    }


    /**
     * @return 安全骑行页面
     */
    public static String getSecurityRidding() {
        return SAFETY_RIDING;
    }


    /**
     * 获取客服中心
     *
     * @param lat 纬度
     * @param lng 经度
     */
    public static String getCustomService(String token, double lat, double lng) {
        // The host comes from getDIDIKFRLPrefix, so in test builds without a TestUrlService the
        // result starts with the bare path. The source is fixed and businessType is 37.
        StringBuilder sb = new StringBuilder(getDIDIKFRLPrefix());
        sb.append(CUSTOM_SERVICE);
        sb.append("?source=app_ddcck_home");
        sb.append("&token=").append(token);
        sb.append("&businessType=").append(37);
        return sb.toString();
    }

    /**
     * 获取客服中心（行程）
     *
     * @param orderId 订单id
     * @param lat     纬度
     * @param lng     经度
     */
    public static String getCustomServiceOrder(String token, double lat, double lng, long orderId, String source) {
        // Like getCustomService, but it uses the helpIndex page, takes its source from the caller
        // and adds the numeric orderId.
        StringBuilder sb = new StringBuilder(getDIDIKFRLPrefix());
        sb.append(CUSTOM_SERVICE_ORDER);
        sb.append("?source=").append(source);
        sb.append("&token=").append(token);
        sb.append("&businessType=").append(37);
        sb.append("&orderId=").append(orderId);
        return sb.toString();
    }

    public static String getBookingStrategyAddress(String openUrl, String vehicleId) {
        // openUrl is a caller-supplied path placed between the environment host and the vehicleId
        // query, so it should start with a slash and carry no query of its own.
        StringBuilder sb = new StringBuilder(getNewCommonURL());
        sb.append(openUrl);
        sb.append("?vehicleId=").append(vehicleId);
        return sb.toString();
    }

    private static String getDIDIKFRLPrefix() {
        // In the ebike test environment the prefix comes from a TestUrlService loaded through
        // SpiUtil, or is empty if none loads. In every other environment it is the fixed support
        // host.
        boolean isTest = AmmoxBizService.getNetworkEnvService().isTest("ebike");
        if (isTest) {
            TestUrlService service = SpiUtil.load(TestUrlService.class);
            return service != null ? service.getCustomerServiceUrl() : "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("https://support.ridepages.example");
            return sb.toString();
        }
    }

    /**
     * 获取保险详情
     */
    public static String getInsuranceCopy(long orderId) {
        StringBuilder sb = new StringBuilder();
        sb.append(getCommonURL());
        // This overload and the one below differ only in the orderId query parameter.
        sb.append("/m/insuranceTerms.html?orderId=").append(orderId);
        return sb.toString();
    }

    /**
     * 获取保险详情
     */
    public static String getInsuranceCopy() {
        StringBuilder sb = new StringBuilder();
        sb.append(getCommonURL());
        sb.append("/m/insuranceTerms.html");
        return sb.toString();
    }

    /**
     * 获取退款页常见问题
     */
    public static String getDepositQuestion1Url() {
        return "https://h5.ridepages.example/market/ddPage_0ayPwpl1.html";
    }


    /**
     * 获取下单前常见问题
     */
    public static String getDepositQuestion2Url() {
        return "https://h5.ridepages.example/market/ddPage_0ayPON7V.html";
    }

    /**
     * 获取停靠点指引
     */
    public static String getCheckInPark(long orderId) {
        StringBuilder sb = new StringBuilder();
        sb.append(getCommonURL());
        sb.append("/m/hminpark.html");
        sb.append("?orderId=").append(orderId);
        return sb.toString();
    }

    /**
     * 公司信息（带图片）
     */
    public static String getCompanyInfo(int cityExtId, String img) {
        StringBuilder sb = new StringBuilder();
        // Uses a fixed host whatever the environment, and appends cityExtId and img as given.
        sb.append("https://www.cityinfo.example/m/ddPage_0C7yeGUm.html");
        sb.append("?cityExtId=").append(cityExtId);
        sb.append("&img=").append(img);
        return sb.toString();
    }

    /**
     * 公司信息
     */
    public static String getCompanyInfo(int companyId) {
        // The query sits after the fragment. For companyId 12 the result is
        // host/m/passenger.html#/businesslicense?companyId=12.
        StringBuilder sb = new StringBuilder();
        sb.append(getCommonURL());
        sb.append("/m/passenger.html#/");
        sb.append(COMPANY_INFO);
        sb.append("?companyId=").append(companyId);
        return sb.toString();
    }

    /**
     * 非停靠点指引页面
     */
    public static String getNoParkingArea() {
        StringBuilder sb = new StringBuilder();
        sb.append(getCommonURL());
        sb.append("/m/noHmPark.html");
        return sb.toString();
    }

    /**
     * Host name mapping: Test gives the staging host on port 4580. Stable and OSim give the
     * staging host on the default port. PreOnline gives the preview host. Any other name falls
     * back to the H5 pages on the ebike host. Names are compared exactly, case included.
     */
    public static String getCommonURL() {
        // getHostProvider is dereferenced without a check, so it must return a provider for
        // "ebike".
        HostProvider hostProvider = AmmoxBizService.getNetworkEnvService().getHostProvider("ebike");
        if (TextUtils.equals(hostProvider.getName(), "Test")) {
            return "http://daily.stagingpages.example:4580";
        }
        if (TextUtils.equals(hostProvider.getName(), "Stable") || TextUtils.equals(hostProvider.getName(), "OSim")) {
            return "http://daily.stagingpages.example";
        }
        if (TextUtils.equals(hostProvider.getName(), "PreOnline")) {
            return "https://preview.prehost.example";
        }
        // BackendHost.h5Root derives the root from the same provider for any name not matched
        // above.
        return BackendHost.h5Root(hostProvider);
    }

    /**
     * Same mapping as getCommonURL.
     */
    public static String getNewCommonURL() {
        // Its branches copy getCommonURL; a host change made in one must be made in the other to
        // keep the two in step.
        HostProvider hostProvider = AmmoxBizService.getNetworkEnvService().getHostProvider("ebike");
        if (TextUtils.equals(hostProvider.getName(), "Test")) {
            return "http://daily.stagingpages.example:4580";
        }
        if (TextUtils.equals(hostProvider.getName(), "Stable") || TextUtils.equals(hostProvider.getName(), "OSim")) {
            return "http://daily.stagingpages.example";
        }
        if (TextUtils.equals(hostProvider.getName(), "PreOnline")) {
            return "https://preview.prehost.example";
        }
        return BackendHost.h5Root(hostProvider);
    }

    public static String urlEncode(String url) {
        try {
            // Encodes as form data, so a space becomes "+" rather than "%20". Java always supports
            // UTF-8, so the fall-back to the raw url is not reached in practice.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

}
