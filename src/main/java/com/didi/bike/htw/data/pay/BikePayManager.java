/*
 * Lazily created singleton that reports a successful payment for the current order to the server.
 */
package com.didi.bike.htw.data.pay;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.htw.data.order.BikeOrderManager;

public class BikePayManager {

    private static BikePayManager payManager;

    private BikePayManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static BikePayManager getInstance() {
        if (payManager == null) {
            payManager = new BikePayManager();
        }
        return payManager;
    }

    /**
     * Takes orderId from BikeOrderManager's current order and sends the request through the kop
     * service. Both callbacks are empty, so the response and any failure are dropped and the
     * caller gets no result.
     */
    public void notifyPaySuccess() {
        notifyPaySuccessReq req = new notifyPaySuccessReq();
        req.orderId = BikeOrderManager.getInstance().getCurrentOid();
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<BikePayStatusResp>() {
            @Override
            public void onSuccess(BikePayStatusResp response) {

            }

            @Override
            public void onFail(int code, String errorMessage) {

            }
        });
    }

}
