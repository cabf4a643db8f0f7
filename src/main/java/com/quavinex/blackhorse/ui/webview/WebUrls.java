/*
 * Builds the URL strings the app's web pages open, from a host picked by the current network
 * environment, a path or hash route, and query parameters. Most builders start from getCommonURL,
 * getURLPrefix or getNewCommonURL, which ask NetworkEnvService for the "ebike" host provider on
 * each call, or from the fixed customer-service host, then append parameters in a fixed order.
 * Most public results pass through addCommonParams last, which adds the channel parameter with "?"
 * or "&" depending on whether a query already exists. Several agreement and policy links are fixed
 * strings that do not depend on the environment.
 */
package com.quavinex.blackhorse.ui.webview;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.env.HostProvider;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.NetworkEnvService;
import com.didi.bike.utils.SystemUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.card.CardDataManager;

public class WebUrls {

    /**
     * URL_STABLE and URL_TEST are chosen by getCommonURL and getNewCommonURL alike, for the Stable
     * and Test host providers.
     */
    private static final String URL_STABLE = "http://daily.staging.example";//公测
    private static final String URL_TEST = "http://daily.staging.example:4580";//测试
    //正式
    private static final String URL_ONLINE = "https://www.bikeapp.example";
    /**
     * Fallback of getNewCommonURL only, so getFaultReport is the one builder that can resolve to
     * it; other host-based builders fall back to URL_ONLINE.
     */
    private static final String URL_ONLINE_NEW = "https://page.webpages.example";
    private static final String URL_PRE_ONLINE = "https://preonline.mobility.example";

    /**
     * Fixed link with no environment switch; getInsuranceNotes only adds the channel parameter to
     * it.
     */
    private static final String INSURANCE_NOTES = "https://short.example/dhaf";

    /**
     * Route names without a leading slash are appended after the "#/" of getURLPrefix, so they
     * select a hash route in the passenger page; values starting with "/" are paths appended
     * directly to a host instead.
     */
    private static String OPERATE_AREA = "operateRange";
    private static String ACTIVITY_CENTER = "activityCenter";
    private static String INSTRUCTION_OF_USE = "";
    private static String IN_PARKING_SPOT = "hasInStation";
    private static String COST_QUESTION = "costDetail";
    private static String VOUCHER_CHOOSE = "chooseCoupon"; //优惠券选择
    private static String CARD_CHOOSE = "chooseCard"; //卡选择
    private static String CERTIFICATES_INFO = "certificateInformation";
    private static String COMPANY_INFO = "businesslicense";
    private static String CARD_VOUCHER_CHOOSE = "chooseCardCoupon"; //卡券选择
    private static String NEED_HELP = "/static/helpIndex.html";
    private static String ONLIE_CHAT = "/static/chat.html";
    private static String REPORT = "/m/hamRepairs.html";
    private static String CUSTOM_SERVICE = "/static/index.html";
    private static String COUPON = "coupon";
    private static String DEPOSITREFUND = "depositRefund";
    private static String ABOUT_US = "aboutMe";
    private static String PAY_CARD = "/m/qingjupurchase.html";
    private static String AI_SERVICE = "service";

    /**
     * Example: with the host provider named "Test" this yields URL_TEST followed by
     * "/m/qingjupassenger.html#/", and a route such as ABOUT_US then lands right after the "#/".
     */
    private static String getURLPrefix() {
        return getCommonURL() + "/m/qingjupassenger.html#/";
    }

    /**
     * Matches the host provider's name exactly against "Test", "Stable" and "PreOnline"; any other
     * name, including null, since TextUtils.equals treats null as unequal to these, yields
     * URL_ONLINE. The service is fetched again on each call, so the result reflects whatever host
     * provider it returns at that moment.
     */
    private static String getCommonURL() {
        NetworkEnvService service = ServiceManager.getInstance().getService(null, NetworkEnvService.class);
        HostProvider hostProvider = service.getAmmoxHostProvider("ebike");
        if (TextUtils.equals(hostProvider.getName(), "Test")) {
            return URL_TEST;
        } else if (TextUtils.equals(hostProvider.getName(), "Stable")) {
            return URL_STABLE;
        } else if (TextUtils.equals(hostProvider.getName(), "PreOnline")) {
            return URL_PRE_ONLINE;
        }
        return URL_ONLINE;
    }

    /**
     * Same environment matching as getCommonURL; only the fallback differs, giving URL_ONLINE_NEW.
     */
    private static String getNewCommonURL() {
        NetworkEnvService service = ServiceManager.getInstance().getService(null, NetworkEnvService.class);
        HostProvider hostProvider = service.getAmmoxHostProvider("ebike");
        if (TextUtils.equals(hostProvider.getName(), "Test")) {
            return URL_TEST;
        } else if (TextUtils.equals(hostProvider.getName(), "Stable")) {
            return URL_STABLE;
        } else if (TextUtils.equals(hostProvider.getName(), "PreOnline")) {
            return URL_PRE_ONLINE;
        }
        return URL_ONLINE_NEW;
    }

    /**
     * Customer-service host, the same in every environment; getCustomService,
     * getOnlieChatWithCustomer and getHelpUrl build on it.
     */
    private static String getDIDIKFRLPrefix() {
        return "https://help.webpages.example";
    }

    /**
     * Appends the app version name from the given context as the last query value; the result is
     * not passed through addCommonParams.
     */
    public static String getUseTerms(Context context) {
        return "https://page.agreements.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_scene=setting_all&lang=zh-CN&bc_appid=YOUR_APP_ID&appversion="
                + SystemUtil.getVersionName(context);
    }

    public static String getBaichuanChild() {
        return "https://page.agreements.example/driver-activity-biz/baichuan-policy-agreement/index.html?" +
                "mode=2&bc_appid=YOUR_APP_ID&bc_scene=app&lang=zh-CN#/xpub?cid=111123";
    }

    public static String getBaichuanRule(Context context) {
        return "https://page.agreements.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_scene=qingju_total&lang=zh-CN&bc_appid=YOUR_APP_ID&appversion="
                + SystemUtil.getVersionName(context);
    }

    public static String getBaichuanUser() {
        return "https://page.agreements.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_scene=new_user&lang=zh-CN&bc_appid=YOUR_APP_ID&lang=zh-CN#/catalog/-1";
    }

    public static String getChildrenPrivacyLink() {
        return "https://page.agreements.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_appid=YOUR_APP_ID&bc_scene=app&lang=zh-CN#/xpub?cid=111123&cnt_id=21092214458&s=op-json-1c7M6zK90";
    }


    /**
     * Picks the test or production account-deletion page by isTest("ebike"), then adds the channel
     * parameter before the other fixed parameters. Since neither base URL contains "?", the result
     * looks like "...index.html#/?channel=hmapp&appid=...&role=1", with "&recall=1" appended last
     * when isRecall is true.
     */
    public static String getCloseAccount(boolean isRecall) {
        String subDomain = "";
        if (ServiceManager.getInstance().getService(null, NetworkEnvService.class).isTest("ebike")) {
            subDomain = addCommonParams("http://passport-test.mobility.example/static/account-delete/index.html#/");
        } else {
            subDomain = addCommonParams("https://page.agreements.example/common/account-delete-prd/index.html#/");
        }
        subDomain += "&appid=YOUR_APP_ID&role=1";
        if (isRecall) {
            subDomain += "&recall=1";
        }
        return subDomain;
    }

    /**
     * Builds the card-and-coupon chooser route with orderId and money always present, sku and
     * couponId only when non-empty, and bizType last; values are appended as given, so a null
     * orderId appears as the text "null". Example: orderId "A1", money 300, empty sku, couponId
     * "C9", bizType 2 gives
     * "...chooseCardCoupon?orderId=A1&money=300&couponId=C9&bizType=2&channel=hmapp".
     */
    public static String getCardVoucherChoose(String couponId, String orderId, long money, int cityId, String sku, int bizType) {
        StringBuilder builder = new StringBuilder(getURLPrefix() + CARD_VOUCHER_CHOOSE);
        builder.append("?orderId=").append(orderId).append("&money=").append(money);
        if (!TextUtils.isEmpty(sku)) {
            builder.append("&sku=").append(sku);
        }
        if (!TextUtils.isEmpty(couponId)) {
            builder.append("&couponId=").append(couponId);
        }
        builder.append("&bizType=").append(bizType);
        return addCommonParams(builder.toString());
    }


    /**
     * The source value opens the query, so it is present even when null, as "null"; entrance is
     * dropped when null or empty, and cityExtId always follows.
     */
    public static String getFeeDoubt(long orderId, String entrance, int cityExtId, String source) {
        StringBuilder builder = new StringBuilder(getURLPrefix() + COST_QUESTION);
        builder.append("?source=").append(source);
        builder.append("&orderId=").append(orderId);
        if (!TextUtils.isEmpty(entrance)) {
            builder.append("&entrance=").append(entrance);
        }
        builder.append("&cityExtId=").append(cityExtId);
        return addCommonParams(builder.toString());
    }

    /**
     * Example: orderId 12 and scene 3 give the AI_SERVICE route with
     * "?orderId=12&scene=3&channel=hmapp".
     */
    public static String getAIService(long orderId, int scene) {
        StringBuilder builder = new StringBuilder(getURLPrefix() + AI_SERVICE);
        builder.append("?orderId=").append(orderId).append("&scene=" + scene);
        return addCommonParams(builder.toString());
    }

    public static String getAboutUs() {
        return addCommonParams(getURLPrefix() + ABOUT_US);
    }

    /**
     * An orderId of 0 stands for no order, so the terms page is returned without the orderId
     * parameter; any other value, negatives included, is appended.
     */
    public static String getInsuranceCopy(long orderId) {
        if (orderId == 0) {
            return addCommonParams(getCommonURL() + "/m/insuranceTerms.html");
        }
        return addCommonParams(getCommonURL() + "/m/insuranceTerms.html?orderId=" + orderId);
    }

    public static String getInsuranceNotes() {
        return addCommonParams(INSURANCE_NOTES);
    }

    /**
     * Starts from getNewCommonURL, so online it resolves to URL_ONLINE_NEW. type and entrance are
     * always sent, vehicleId only when non-empty, orderId only when non-zero, and business is
     * fixed at 2.
     */
    public static String getFaultReport(Context context, long orderId, String vehicleId, String type, int entrance) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        StringBuilder builder = new StringBuilder(getNewCommonURL());
        builder.append(REPORT);
        builder.append("?type=").append(type);
        builder.append("&entrance=").append(entrance);
        if (!TextUtils.isEmpty(vehicleId)) {
            builder.append("&vehicleId=").append(vehicleId);
        }
        if (orderId != 0) {
            builder.append("&orderId=").append(orderId);
        }
        builder.append("&business=").append(2);
        return addCommonParams(builder.toString());
    }

    public static String getCustomService(String token, double lat, double lng, String source) {
        StringBuilder builder = new StringBuilder(getDIDIKFRLPrefix());
        builder.append(CUSTOM_SERVICE);
        builder.append("?source=").append(source);
        builder.append("&token=").append(token);
        builder.append("&businessType=").append(37);
        builder.append("&isc_optimus_trueRole=").append(73);
        return addCommonParams(builder.toString());
    }

    /**
     * Unlike getCustomService, the source value is fixed and no role parameter is added.
     */
    public static String getOnlieChatWithCustomer(String token, double lat, double lng) {
        StringBuilder builder = new StringBuilder(getDIDIKFRLPrefix());
        builder.append(ONLIE_CHAT);
        builder.append("?source=app_hmck_xcz");
        builder.append("&token=").append(token);
        builder.append("&businessType=").append(37);
        return addCommonParams(builder.toString());
    }

    /**
     * The help page (NEED_HELP) on the customer-service host for a city; the unlock confirm and
     * education pages open it from their fee and help area.
     */
    public static String getHelpUrl(int cityId) {
        StringBuilder builder = new StringBuilder(getDIDIKFRLPrefix());
        builder.append(NEED_HELP);
        builder.append("?cityId=").append(cityId);
        builder.append("&businessType=").append(37);
        return addCommonParams(builder.toString());
    }

    /**
     * The usage guide (INSTRUCTION_OF_USE, the passenger page's root route) for a city; the
     * out-of-area unlock page opens it from its detail area.
     */
    public static String getGuideUrl(int cityId) {
        StringBuilder builder = new StringBuilder(getURLPrefix());
        builder.append(INSTRUCTION_OF_USE);
        builder.append("?cityId=").append(cityId);
        return addCommonParams(builder.toString());
    }

    /**
     * The caller's source becomes the channel parameter, and addCommonParams then appends
     * "&channel=hmapp" after it.
     */
    public static String getPayCard(String source) {
        StringBuilder builder = new StringBuilder(getCommonURL());
        builder.append(PAY_CARD);
        builder.append("?channel=").append(source);
        return addCommonParams(builder.toString());
    }

    /**
     * Uses the link of the recommendation currently held by CardDataManager; a null linkUrl makes
     * addCommonParams throw NullPointerException.
     */
    public static String getPayCardRecommend() {
        return addCommonParams(CardDataManager.getInstance().getCardRecommend().linkUrl);
    }

    public static String getDepositRightInstruction() {

        return addCommonParams("https://page.webpages.example/market/ddPage_0ayPON7V.html");
    }

    public static String getUserAgreement() {
        return addCommonParams( "https://page.webpages.example/m/ddPage_0CC49UFP.html?ebikeService=1&ebikeRental=1&secrecy=1");
    }

    public static String getDepositLeftInstruction() {

        return addCommonParams("https://page.webpages.example/market/ddPage_0ayPwpl1.html");
    }

    public static String getNotSetPwdInstruction() {

        return addCommonParams("https://www.infopages.example/market/ddPage_0aJO6ZOf.html");
    }

    public static String getRecommendActivityUrl() {
        StringBuilder builder = new StringBuilder(getCommonURL());
        builder.append("/market/hmInvite.html#/invite");
        return addCommonParams(builder.toString());
    }

    public static String getBehaviorScore() {
        StringBuilder builder = new StringBuilder(getCommonURL());
        builder.append("/m/qingjubehavior.html#/index");
        return addCommonParams(builder.toString());
    }

    public static String getNoParkingArea() {
        StringBuilder builder = new StringBuilder(getCommonURL());
        builder.append("/m/noHmPark.html");
        return addCommonParams(builder.toString());
    }

    public static String getCompanyInfo(int companyId) {
        StringBuilder builder = new StringBuilder(getURLPrefix());
        builder.append(COMPANY_INFO);
        builder.append("?companyId=").append(companyId);
        return addCommonParams(builder.toString());
    }

    /**
     * Chooses by isTest("ebike") rather than by host provider name, so only two variants exist
     * here, against the four of getCommonURL.
     */
    public static String getBehaviorScoreNotice() {
        if (ServiceManager.getInstance().getService(null, NetworkEnvService.class).isTest("ebike")) {
            return addCommonParams("http://daily.staging.example/m/qingjuBehavior.html#/home");
        } else {
            return addCommonParams("https://www.infopages.example/m/qingjuBehavior.html");
        }

    }

    public static String getAutoPayRule() {
        return addCommonParams("https://www.infopages.example/m/mmrule.html");
    }

    public static String addCommonParams(String url) {
        if (url.contains("?")) {
            url += "&channel=hmapp";
        } else {
            url += "?channel=hmapp";
        }

        return url;

    }

}
