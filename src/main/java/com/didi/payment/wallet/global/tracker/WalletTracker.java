package com.didi.payment.wallet.global.tracker;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Track events of the global wallet page, sent as PayMethodTracker sends those of the pay method
 * pages: the passenger's id and city id, then the event's own values. The tree names no event ids
 * for this page, so each event is named after its method ("global_wallet_" and the rest of the
 * name in snake case).
 */
public class WalletTracker {

    public static void trackPageShow(Context context) {
        track(context, "global_wallet_page_show", null);
    }

    public static void trackEntryShow(Context context) {
        track(context, "global_wallet_entry_show", null);
    }

    public static void trackCloseClick(Context context) {
        track(context, "global_wallet_close_click", null);
    }

    public static void trackBalanceClick(Context context) {
        track(context, "global_wallet_balance_click", null);
    }

    public static void trackBalanceHelpClick(Context context) {
        track(context, "global_wallet_balance_help_click", null);
    }

    public static void trackBannerClick(Context context) {
        track(context, "global_wallet_banner_click", null);
    }

    public static void trackPromotionClick(Context context) {
        track(context, "global_wallet_promotion_click", null);
    }

    public static void trackTopUpClick(Context context) {
        track(context, "global_wallet_top_up_click", null);
    }

    public static void trackRefillClick(Context context) {
        track(context, "global_wallet_refill_click", null);
    }

    public static void trackTopUpTipShow(Context context) {
        track(context, "global_wallet_top_up_tip_show", null);
    }

    public static void trackTopUpTipConfirm(Context context) {
        track(context, "global_wallet_top_up_tip_confirm", null);
    }

    public static void trackTopUpTipCancel(Context context) {
        track(context, "global_wallet_top_up_tip_cancel", null);
    }

    public static void trackPayMethodHelpClick(Context context) {
        track(context, "global_wallet_pay_method_help_click", null);
    }

    public static void trackPayMethodSectionClick(Context context) {
        track(context, "global_wallet_pay_method_section_click", null);
    }

    public static void trackAddPayMethodShow(Context context) {
        track(context, "global_wallet_add_pay_method_show", null);
    }

    public static void trackAddPayMethodClose(Context context) {
        track(context, "global_wallet_add_pay_method_close", null);
    }

    /**
     * The pay method rows and the add pay method options carry where the tap came from (1 the
     * wallet's card list, 3 the add pay method dialog) and how many cards are bound.
     */
    public static void trackAddCardClick(Context context, int source, int cardCount) {
        track(context, "global_wallet_add_card_click", channelParams(source, cardCount));
    }

    public static void trackOpenAddCardClick(Context context, int source, int cardCount) {
        track(context, "global_wallet_open_add_card_click", channelParams(source, cardCount));
    }

    public static void trackSignRefillClick(Context context, int source, int cardCount) {
        track(context, "global_wallet_sign_refill_click", channelParams(source, cardCount));
    }

    public static void trackSignTopUpClick(Context context, int source, int cardCount) {
        track(context, "global_wallet_sign_top_up_click", channelParams(source, cardCount));
    }

    public static void trackPayChannel150Click(Context context, int source, int cardCount) {
        track(context, "global_wallet_pay_channel_150_click", channelParams(source, cardCount));
    }

    public static void trackPayChannel152Click(Context context, int source, int cardCount) {
        track(context, "global_wallet_pay_channel_152_click", channelParams(source, cardCount));
    }

    public static void trackPayChannel153Click(Context context, int source, int cardCount) {
        track(context, "global_wallet_pay_channel_153_click", channelParams(source, cardCount));
    }

    public static void trackPayChannel154Click(Context context, int source, int cardCount) {
        track(context, "global_wallet_pay_channel_154_click", channelParams(source, cardCount));
    }

    public static void trackPayChannel182Click(Context context, int source, int cardCount) {
        track(context, "global_wallet_pay_channel_182_click", channelParams(source, cardCount));
    }

    public static void trackPayChannel183Click(Context context, int source, int cardCount) {
        track(context, "global_wallet_pay_channel_183_click", channelParams(source, cardCount));
    }

    private static Map<String, Object> channelParams(int source, int cardCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("card_count", cardCount);
        return params;
    }

    /**
     * WalletMainListActivity tracks the page before it keeps its context, so a null context sends
     * the event without the passenger's values.
     */
    private static void track(Context context, String eventId, Map<String, Object> values) {
        Map<String, Object> params = new HashMap<>();
        if (context != null) {
            Map<String, ?> globalParamsMap = PayBaseUtils.getGlobalParams(context);
            params.put("passenger_id", globalParamsMap.get("uid"));
            params.put("city_id", globalParamsMap.get("trip_city_id"));
        }
        if (values != null) {
            params.putAll(values);
        }
        OmegaSDK.trackEvent(eventId, params);
    }
}
