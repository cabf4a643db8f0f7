/*
 * Receives the home recovery response and routes it into RideOrderRecoveryManager. A response with
 * a positive orderId stores the unpaid-order count and, for bizType 1 or 2, builds the matching
 * order and passes it to handleRecoveryOrder. Any other bizType is dropped. A null response or a
 * non-positive orderId reports no order, and a failure is only logged.
 */
package com.didi.ride.biz.manager;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;
import com.didi.ride.util.RideLog;

class RecoveryCallback implements KopCallback<RideOrderRecoveryResp> {

    /**
     * Must be assigned before any response arrives, because both callbacks dereference it without
     * a null check.
     */
    RideOrderRecoveryManager manager;

    RecoveryCallback() {
    }

    @Override
    public void onSuccess(RideOrderRecoveryResp response) {
        if (response != null && response.orderId > 0) {
            manager.unpayOrderCount = response.unPayOrderNum;
            RideLog.log("hm.o.homeRecover ok, unpayOrderCount==="+manager.unpayOrderCount+", bizType="+response.bizType);
            if (response.bizType == 1) {
                manager.handleRecoveryOrder(response.bizType, HTOrder.fromRecoveryResp(response));
            } else if (response.bizType == 2) {
                manager.handleRecoveryOrder(response.bizType, BHOrder.fromRecoveryResp(response));
            }
        } else {
            manager.notifyNoOrder();
        }
    }

    @Override
    public void onFailure(int errno, String msg) {
        RideLog.log("hm.o.homeRecover failed, code==="+errno+", msg="+msg);
    }
}
