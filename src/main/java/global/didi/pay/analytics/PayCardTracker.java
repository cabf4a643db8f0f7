/*
 * Reports payment-page analytics events for one order through OmegaTracker. Each public track
 * method passes a fixed event id, the current payment method and the coupon to sendEvent.
 * sendEvent adds the order id given at construction and sends nothing when that id is empty or
 * "0".
 */
package global.didi.pay.analytics;

import android.text.TextUtils;

import com.didi.unifiedPay.helper.OmegaTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单绑卡支付埋点
 */
public class PayCardTracker {

    /**
     * Order id attached to every event. It is fixed at construction, and an empty or "0" value
     * turns off all tracking for this instance.
     */
    private String orderId;

    public PayCardTracker(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 支付等待时间
     *
     * @param paym   当前支付方式
     * @param coupon 当前优惠券
     */
    public void trackResultWait(String paym, String coupon) {
        sendEvent("payCard_resultwait_sw", paym, coupon);
    }


    /**
     * 直接发起支付按钮点击
     */
    public void trackRetry(String paym, String coupon) {
        sendEvent("payCard_ab_retry", paym, coupon);
    }

    /**
     * 无绑卡信息顶层弹窗
     */
    public void trackAbSw(String paym, String coupon) {
        sendEvent("payCard_ab_sw", paym, coupon);
    }

    /**
     * 点击支付
     */
    public void trackPay(String paym, String coupon) {
        sendEvent("payCard_pay", paym, coupon);
    }

    /**
     * 点击关闭
     */
    public void trackClose(String paym, String coupon) {
        sendEvent("payCard_close", paym, coupon);
    }

    /**
     * 点击切换
     */
    public void trackSwitchChannels(String paym, String coupon) {
        sendEvent("payCard_switchChannels_ck", paym, coupon);
    }

    /**
     * 点击选择优惠券
     */
    public void trackSwitchCoupon(String paym, String coupon) {
        sendEvent("payCard_switchCoupon_ck", paym, coupon);
    }

    /**
     * 进入支付页
     */
    public void trackSw(String paym, String coupon) {
        sendEvent("payCard_sw", paym, coupon);
    }

    /**
     * 支付成功
     */
    public void trackSuccess(String paym, String coupon) {
        sendEvent("payCard_suc", paym, coupon);
    }

    /**
     * 进入订单详情弹窗
     */
    public void trackDetailSw(String paym, String coupon) {
        sendEvent("payCard_detail_sw", paym, coupon);
    }

    /**
     * Sends the same event id as trackResultWait, so the two calls produce identical events.
     */
    public void trackResultWaitEvent(String paym, String coupon) {
        sendEvent("payCard_resultwait_sw", paym, coupon);
    }


    public void sendEvent(String eventId, String paym, String coupon) {
        // A null or empty order id, or the literal "0", skips the event completely.
        if (!TextUtils.isEmpty(orderId) && !("0".equals(orderId))) {
            // Each event gets a fresh map of order_id, paym and coupon. paym and coupon are stored
            // as given, including null, and the second tracker argument is always null.
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("paym", paym);
            params.put("coupon", coupon);
            OmegaTracker.trackEventWithParams(eventId, null, params);
        }
    }

}
