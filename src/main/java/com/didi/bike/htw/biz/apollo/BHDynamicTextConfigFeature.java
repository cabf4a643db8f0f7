/*
 * Supplies display text for the e-bike flows, each getter reading one key of the
 * ebike_dynamic_text_config feature through the inherited getParam. Getters that take an argument
 * pass it through as the fallback, so the caller decides what appears when the key is unset.
 * Getters without an argument use a fixed fallback: empty text for the supplementary lines, and
 * built-in copy for the V2 notice title, description and image. No state is held here, so every
 * call reads the configuration afresh and the getters can be called in any order.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BHDynamicTextConfigFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "ebike_dynamic_text_config";
    }

    /** 临时封锁title */
    public String getTempLockHint(String defaultHint) {
        return getParam("tmp_lock_bike_title", defaultHint);
    }

    /** 押金有补充文案，在标题下面 */
    public String getDepositSupplement1(String defaultText) {
        return getParam("deposit_title", defaultText);
    }

    /** 押金有补充文案，在金额下面 */
    public String getDepositSupplement2() {
        return getParam("deposit_promotion", "");
    }

    /** 押金常见问题文案 */
    public String getDepositQuestion1(String defaultText) {
        return getParam("deposit_faq1", defaultText);
    }

    /**
     * The second FAQ entry is read under its own key, so it can fall back to a different default
     * from the first.
     */
    public String getDepositQuestion2(String defaultText) {
        return getParam("deposit_faq2", defaultText);
    }

    /** 新用户搜索提示文案 */
    public String getSearchNoticeTitle(String defaultText) {
        return getParam("new_user_search_notice_title", defaultText);
    }

    public String getSearchNoticeDesc() {
        return getParam("new_user_search_notice_desc", "");
    }

    public String getSearchNoticeSubDesc() {
        return getParam("new_user_search_notice_sub_desc", "");
    }

    public String getSearchNoticeButton(String defaultText) {
        return getParam("new_user_search_notice_button", defaultText);
    }

    /**
     * The V2 notice getters take no argument and carry their own fallback copy, unlike the older
     * title getter above.
     */
    public String getSearchNoticeTitleV2() {
        return getParam("new_user_search_notice_title_v2", "首次开锁前 请确认目的地是否有停车点");
    }

    public String getSearchNoticeDescV2() {
        return getParam("new_user_search_notice_desc_v2", "电单车需要定点还车，还车时，请将车停到P点底部的灰色区域");
    }

    public String getSearchNoticeImgUrl() {
        return getParam("new_user_search_notice_imgUrl", "https://img.example/static/img/search_notice.png");
    }

    public String getEducationTitle(String defaultText) {
        return getParam("new_user_search_notice_default_title", defaultText);
    }

    public String getEducationContent(String defaultText) {
        return getParam("new_user_search_notice_default_content", defaultText);
    }

    public String getRecommentTitle(String defaultText) {
        return getParam("nearby_ebike_recommend_text", defaultText);
    }
}
