/*
 * Builds H5 addresses by plain string joining. Passenger routes are appended directly to
 * HTWH5UrlUtil.getURLPrefix() with no separator added, while the valuation rules page is built on
 * getCommonURL() instead.
 */
package com.quavinex.blackhorse.biz.util;

import android.content.Context;

import com.didi.bike.htw.util.HTWH5UrlUtil;

/**
 * H5 页面地址：乘客页的各路由建在 HTWH5UrlUtil 的乘客页前缀上，计费规则用计费规则页。
 */
public final class UrlBuilder {

    private static final String VALUATION_RULES = "/m/valuationRules.html#/bike";

    private UrlBuilder() {
    }

    private static String page(String route) {
        return HTWH5UrlUtil.getURLPrefix() + route;
    }

    public static String getGrowthSystemUrl() {
        return page("growthSystem");
    }

    public static String getInfoListUrl() {
        return page("personalInfoList");
    }

    public static String getInfoManagementUrl() {
        return page("personalInfoManage");
    }

    public static String getInfoSummaryUrl() {
        return page("personalInfoSummary");
    }

    public static String getPolicyAgreementUrl() {
        return page("thirdPartyInfoList");
    }

    public static String getInvoiceUrl() {
        return page("invoice");
    }

    public static String getPopupSwitchUrl() {
        return page("popupSwitch");
    }

    public static String getShortUrl(Context context) {
        // The package name becomes the pkg query value as it is, with no encoding applied here.
        return page("shortLink?pkg=" + context.getPackageName());
    }

    /**
     * context is not used. bizType is appended as a decimal, so 2 gives
     * valuationRules.html#/bike?bizType=2, with the query after the hash fragment.
     */
    public static String getValuationRulesUrl(Context context, int bizType) {
        return HTWH5UrlUtil.getCommonURL() + VALUATION_RULES + "?bizType=" + bizType;
    }

    /**
     * noPassSupported: 当前城市是否支持免密支付
     */
    public static String getWalletUrl(boolean noPassSupported) {
        // true gives wallet?noPass=1 and false gives wallet?noPass=0.
        return page("wallet?noPass=" + (noPassSupported ? 1 : 0));
    }
}
