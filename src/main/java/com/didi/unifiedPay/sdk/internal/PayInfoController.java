/*
 * Plugs PayServiceImpl into BaseController. createService takes a service from the factory with
 * the first flag true, casts it to PayServiceImpl and keeps it in a field. setupService then
 * initialises that same object. setupService therefore needs createService to have run first,
 * because payService is null until then.
 */
package com.didi.unifiedPay.sdk.internal;

import android.content.Context;

import com.didi.sdk.pay.base.PayBridge;
import com.didi.unifiedPay.sdk.net.UnipayServiceFactory;
import com.didi.unifiedPay.sdk.net.pay.PayService;
import com.didi.unifiedPay.sdk.net.pay.PayServiceImpl;

public class PayInfoController extends BaseController {

    private PayServiceImpl payService;

    public PayInfoController(Context context, boolean useTestEnv) {
        super(context, useTestEnv);
    }

    public PayInfoController(Context context, boolean useTestEnv, int paySource) {
        super(context, useTestEnv, paySource);
    }

    @Override
    protected PayService createService(Context context, boolean useTestEnv) {
        PayServiceImpl service = (PayServiceImpl) UnipayServiceFactory.createUnipayServiceFactory(context)
                .getService(true, useTestEnv);

        payService = service;
        return service;
    }

    @Override
    protected void setupService() {
        // The PayBridge signature is passed as init's token, so it becomes the token common
        // parameter and the out_token of every request this service sends.
        payService.init(productId, PayBridge.getInstance().getSignature(context), deviceKey);
    }

}
