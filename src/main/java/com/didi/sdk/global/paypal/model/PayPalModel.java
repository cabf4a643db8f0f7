/*
 * Sends PayPal withholding requests to the international payment server. The constructor makes
 * sure GlobalConfig has a base URL before it builds the RPC service, and each request starts from
 * the host's base parameters.
 */
package com.didi.sdk.global.paypal.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.sdk.global.config.GlobalConfig;
import com.didi.sdk.global.paypal.model.bean.PayPalSignCancelResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

/**
 * PayPal withholding requests, with the host's base parameters.
 */
public class PayPalModel {
    private final Context context;
    private final PayPalService service;

    public PayPalModel(Context context) {
        this.context = context;
        // Must run before baseUrl is read. Without it, the service would be built with a null base
        // URL if no other code had called init yet.
        GlobalConfig.init();
        service = new RpcServiceFactory(context).newRpcService(PayPalService.class, GlobalConfig.baseUrl);
    }

    /** Removes the PayPal agreement of the channel. */
    public void cancelSign(int channelId, RpcService.Callback<PayPalSignCancelResult> callback) {
        HashMap<String, Object> params = PayBaseParamUtil.getHttpBaseParams(context);
        // The base parameters plus channel_id are what the server gets; the result goes straight
        // to the caller's callback.
        params.put("channel_id", channelId);
        service.cancelSign(params, callback);
    }
}
