/*
 * Handles card signing and 3-D Secure authorisation for a Visa channel. doSign builds a
 * VisaSignParam from the channel and a bind type (default 4), then passes it to PaySignUtil with
 * the context cast to Activity. pay3dsAuth reads the redirect and authentication fields from the
 * params, runs DidiCreditCardTask's auth, and maps its result code to ResultCallback states.
 * notifyResult posts each result on the UI thread to the callback given with that call.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;

import com.didi.pay.model.VisaSignParam;
import com.didi.pay.util.PaySignUtil;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.creditcard.open.auth.DDCreditCardAuthParam;
import com.didi.payment.creditcard.open.auth.DidiCreditCardTask;

import java.util.Map;

/**
 * VisaPayMethod is used for Visa payment
 *
 * 签约
 * 支付3ds鉴权
 */
public class VisaPayMethod extends PayMethod {

    public VisaPayMethod(int channelId, Context context) {
        super(channelId, context);
    }

    @Override
    protected void doSign(Map<String, Object> params, final ResultCallback callback) {
        int bindType = 4;
        if (params != null && params.containsKey("bindType")) {
            // Here the bind type must be a decimal String, e.g. "3" gives 3; a non-numeric string
            // makes parseInt throw NumberFormatException.
            bindType = Integer.parseInt((String) params.get("bindType"));
        }

        VisaSignParam param = new VisaSignParam();
        param.bindType = bindType;
        param.channelId = mChannel;
        PaySignUtil.goSignVisa((Activity) mContext, param, callback);
    }


    @Override
    protected void pay3dsAuth(Map<String, Object> param, final ResultCallback callback) {
        if (param != null) {

            // The wrapper's getString falls back to "" for each missing key, so auth always
            // receives non-null fields.
            MapParamWrapper wrapper = new MapParamWrapper(param);

            DDCreditCardAuthParam cardParam = new DDCreditCardAuthParam();
            cardParam.redirectUrl = wrapper.getString("redirectUrl",  "");
            cardParam._3DsRedirectHtml = wrapper.getString("_3DsRedirectHtml", "");
            cardParam.authenticationId = wrapper.getString("authenticationId", "");

            DidiCreditCardTask.getInstance().auth((Activity) mContext, cardParam,
                    new DidiCreditCardTask.CallBack() {
                        @Override
                        public void onComplete(int result, String s, Map map) {
                            // Results 0 (success) and 2 (cancel) pass through unchanged; any other
                            // code, e.g. 5, becomes 1 (failed). The task's string and map are
                            // forwarded as data and ext.
                            if (result == 0) {
                                notifyResult(0, callback, s, map);
                            } else if (result == 2) {
                                notifyResult(2, callback, s, map);
                            } else {
                                notifyResult(1, callback, s, map);
                            }
                        }
                    });

        } else {
            // Null params are reported as failure with null data and null ext.
            notifyResult(1, callback, null, null);
        }
    }

    /**
     * Takes the callback as an argument instead of storing it, so each call's result reaches the
     * callback passed with that call.
     */
    private void notifyResult(final int payState, final ResultCallback callback, final String s, final Map map) {
        if (callback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(payState, s, map);
                }
            });

        }
    }
}
