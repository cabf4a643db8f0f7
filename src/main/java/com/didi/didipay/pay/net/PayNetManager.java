package com.didi.didipay.pay.net;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;

/**
 * The cashier pages' requests, under the names they call them by; each one is the matching
 * request of DidipayHttpManager, whose results arrive on the event bus.
 */
public class PayNetManager {
    private static final PayNetManager INSTANCE = new PayNetManager();

    public static PayNetManager getInstance() {
        return INSTANCE;
    }

    private DidipayHttpManager http() {
        return DidipayHttpManager.getInstance();
    }

    public void init(Context context, DDPSDKPayParams params) {
        http().init(context, params);
    }

    public String getToken() {
        return http().getTicket();
    }

    public void requestPayInfo(String selectedDetail, String payToken) {
        http().getPayInfo(selectedDetail, payToken);
    }

    public void requestCouponInfo(String category, String selectedDetail, int pageNum) {
        http().getCouponInfo(category, selectedDetail, pageNum);
    }

    /** Pays the order; faceSessionId is set after a face check. */
    public void requestPay(String payToken, String payTypeDetail, String faceSessionId) {
        http().prepay(payToken, payTypeDetail, faceSessionId);
    }

    /** Pays again after the password or face check; the outcome comes from the status query. */
    public void queryPayResult(String payToken, String payTypeDetail, String anchor) {
        http().prepay(payToken, payTypeDetail, anchor);
    }

    /** Asks for the outcome of the order that params name. */
    public void queryPayResult(Context context, DDPSDKPayParams params) {
        http().init(context, params);
        http().query();
    }

    public void query() {
        http().query();
    }
}
