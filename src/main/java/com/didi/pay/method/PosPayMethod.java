/*
 * Starts a POS payment screen through PosPayLauncher, using order ids, an amount and a QR code
 * taken from the call's parameters, then posts success or cancel back on the main thread. The
 * context must be a FragmentActivity, since it is cast before launching.
 */
package com.didi.pay.method;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.pay.util.MainThreadPoster;
import com.weltetor.nova.pospay.PinSelectorConfig;
import com.weltetor.nova.pospay.PosPayLauncher;
import com.weltetor.nova.pospay.PosPayParams;

import java.util.Map;

public class PosPayMethod extends PayMethod {

    public PosPayMethod(int methodType, Context context, Map<String, Object> initParams) {
        super(methodType, context);
    }

    @Override
    protected void doPay(Map<String, Object> parameters, final ResultCallback callback) {
        String outTradeID = "";
        String phxOrderID = "";
        String payAmount = "";
        String qrCode = "";
        if (parameters != null) {
            // Values are cast to String. A null map leaves all four as empty strings, while a
            // missing key gives null.
            outTradeID = (String) parameters.get("out_trade_id");
            phxOrderID = (String) parameters.get("phx_order_id");
            payAmount = (String) parameters.get("pay_amount");
            qrCode = (String) parameters.get("qr_code");
        }

        PosPayParams posPayParams = new PosPayParams();
        posPayParams.outTradeId = outTradeID;
        posPayParams.orderId = phxOrderID;
        try {
            // payAmount must be a whole-number string: "1250" sets 1250, while "12.50", "" or null
            // throw and leave payAmount as PosPayParams initialises it.
            posPayParams.payAmount = Integer.parseInt(payAmount);
        } catch (Exception e) {

        }
        posPayParams.qrCode = qrCode;
        PosPayLauncher.launch((FragmentActivity) context, posPayParams, new PinSelectorConfig() {
            @Override
            public void onSuccess() {
                // Success sends code 0 with an empty message and cancel sends code 2 with
                // "cancel"; only these two outcomes are reported here.
                dispatchResult(0, "", callback);
            }

            @Override
            public void onCancel() {
                dispatchResult(2, "cancel", callback);
            }
        });
    }

    /**
     * Null callbacks are ignored, and data is always null.
     */
    private void dispatchResult(final int resultType, final String msg, final ResultCallback callback) {
        if (callback != null) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultType, msg, null);
                }
            });
        }
    }

}
