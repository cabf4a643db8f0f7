package com.didi.unifiedPay.sdk.net;

import android.content.Context;

import com.didi.unifiedPay.sdk.net.pay.PayRequest;
import com.didi.unifiedPay.sdk.net.pay.PayService;
import com.didi.unifiedPay.sdk.net.pay.PayServiceImpl;

/**
 * Makes the unified pay client for a controller: the pay-info client (PayServiceImpl) or the
 * prepay client (PayRequest), which carries the sign and trade id of one PayParam.
 */
public class UnipayServiceFactory {

    private final Context context;

    private UnipayServiceFactory(Context context) {
        this.context = context;
    }

    public static UnipayServiceFactory createUnipayServiceFactory(Context context) {
        return new UnipayServiceFactory(context);
    }

    /**
     * @param isPayInfo  true for the pay-info client, false for the prepay client
     * @param useTestEnv whether the client should use the test environment
     */
    public PayService getService(boolean isPayInfo, boolean useTestEnv) {
        if (isPayInfo) {
            return new PayServiceImpl(context, useTestEnv);
        }
        return new PayRequest(context, useTestEnv);
    }
}
