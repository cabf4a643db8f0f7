/*
 * Handles coupon signing in doSign. With no URL param, it passes the callback to
 * CardSignHelper.signDefault, with the context cast to Activity. Otherwise it opens the URL
 * through the router that CashierRouter resolves for it.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.pay.context.CashierRouter;
import com.didi.pay.util.CardSignHelper;
import com.didi.payment.base.utils.PayParams;
import com.didi.payment.base.router.navigation.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券签约
 */
public class CouponPayMethod extends PayMethod {

    public CouponPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    protected void doSign(Map<String, Object> params, ResultCallback callback) {
        PayParams payParams = new PayParams(params);
        String url = payParams.getString("URL", "");
        if (TextUtils.isEmpty(url)) {
            CardSignHelper.signDefault((Activity) context, callback);
        } else {
            Router router = new CashierRouter().resolve(url);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("URL_TYPE", "COUPON");
            map.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The router callback is empty, so on this branch this method never calls the given
            // callback.
            router.open(context, url, map, new com.didi.payment.base.router.navigation.ResultCallback() {
                @Override
                public void onResult(boolean success, Map<String, Object> record) {

                }
            });
        }

    }
}
