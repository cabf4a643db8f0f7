/*
 * Polls the lock-ready state for the bh order, relying on the base poller's loop. Each reply
 * either ends polling at once or counts toward the poll limit.
 */
package com.didi.ride.component.returnbike.ble.strategy;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.lock.LockStatusInfo;
import com.didi.bike.ebike.data.lock.ReadyLockPollInfoReq;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;

/**
 * 单车锁车状态轮询
 */
public class BikeReadyLockPoller extends BleBeaconPoller {

    public BikeReadyLockPoller(Context context, ReturnBikeBaseController component, RideBleBeaconParam beaconParam) {
        super(context, component, beaconParam);
    }

    @Override
    void pollOnce() {
        ReadyLockPollInfoReq params = new ReadyLockPollInfoReq();
        // Reads the bh order id each time it polls, so it follows the order manager's current
        // state.
        params.orderId = RideOrderManager.getInstance().getBhOrderId();
        BizServices.getKop().request(params, new KopCallback<LockStatusInfo>() {
            @Override
            public void onSuccess(LockStatusInfo statusInfo) {
                // An active status ends polling and starts the return right away.
                if (statusInfo.isStatusActive()) {
                    finishPolling();
                } else {
                    checkPollLimit();
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                // A failed request counts like an inactive reply, so repeated errors still end
                // polling once the limit is reached.
                checkPollLimit();
            }
        });
    }
}
