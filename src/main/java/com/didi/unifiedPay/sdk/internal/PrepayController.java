/*
 * Plugs a PayRequest service into BaseController. createService takes a service from the factory
 * with the first flag false and keeps it as prepayService. setupService immediately asks it for
 * pay info with the inherited callback, so createService must run before setupService.
 */
package com.didi.unifiedPay.sdk.internal;

import android.content.Context;

import com.didi.unifiedPay.sdk.net.UnipayServiceFactory;
import com.didi.unifiedPay.sdk.net.pay.PayRequest;
import com.didi.unifiedPay.sdk.net.pay.PayService;

public class PrepayController extends BaseController {

    private PayRequest prepayService;

    public PrepayController(Context context, boolean useTestEnv) {
        super(context, useTestEnv);
    }

    public PrepayController(Context context, boolean useTestEnv, int paySource) {
        super(context, useTestEnv, paySource);
    }

    @Override
    protected PayService createService(Context context, boolean useTestEnv) {
        PayRequest payService = (PayRequest) UnipayServiceFactory
                .createUnipayServiceFactory(context)
                .getService(false, useTestEnv);
        prepayService = payService;
        return payService;
    }

    @Override
    protected void setupService() {
        // No init call is made here, unlike PayInfoController, so any setup the service needs must
        // already be done by the factory.
        prepayService.fetchPayInfo(callback);
    }

}
