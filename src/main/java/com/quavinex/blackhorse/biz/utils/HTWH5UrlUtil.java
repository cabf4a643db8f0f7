/*
 * Named accessors for H5 pages. Most delegate to UrlBuilder, while the pay intercept, help and
 * customer service pages build on the library class with the same simple name. That is why the
 * library class is written fully qualified here.
 */
package com.quavinex.blackhorse.biz.utils;

import android.content.Context;

import com.quavinex.blackhorse.biz.util.UrlBuilder;

/**
 * 青桔（HT）业务的 H5 页面地址：个人信息、计费规则和钱包页同 UrlBuilder，帮助与客服页在客服域名下。
 */
public final class HTWH5UrlUtil {

    private HTWH5UrlUtil() {
    }

    public static String getInformationList() {
        return UrlBuilder.getInfoListUrl();
    }

    public static String getInformationSummary() {
        return UrlBuilder.getInfoSummaryUrl();
    }

    public static String getInformationThirdParty() {
        return UrlBuilder.getPolicyAgreementUrl();
    }

    /**
     * context is passed on, but UrlBuilder.getValuationRulesUrl ignores it.
     */
    public static String getPriceRules(Context context, int bizType) {
        return UrlBuilder.getValuationRulesUrl(context, bizType);
    }

    /**
     * autoPay: 当前城市是否打开免密支付
     */
    public static String getWallet(boolean autoPay) {
        return UrlBuilder.getWalletUrl(autoPay);
    }

    /**
     * context is not used, and the route is joined to the passenger prefix with no separator.
     */
    public static String getPayInterceptUrl(Context context) {
        return com.didi.bike.htw.util.HTWH5UrlUtil.getURLPrefix() + "payIntercept";
    }

    public static String getHelpUrl(Context context) {
        return com.didi.bike.htw.util.HTWH5UrlUtil.getDIDIKFRLPrefix() + "/static/helpIndex.html";
    }

    /**
     * 订单的客服页，outTradeId 为订单的交易号。
     */
    public static String getServiceUrl(Context context, String outTradeId) {
        // outTradeId is appended as it is, so a null id yields the text "null" in the query.
        return com.didi.bike.htw.util.HTWH5UrlUtil.getDIDIKFRLPrefix() + "/static/index.html?outTradeId=" + outTradeId;
    }
}
