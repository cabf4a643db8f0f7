/*
 * Polls the ready-lock state for the current ht order, relying on the base poller's loop. Each
 * reply either ends polling at once or counts toward the poll limit.
 */
package com.didi.ride.component.returnbike.ble.strategy;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.data.lock.RideReadyLockPollInfoReq;
import com.didi.ride.biz.data.lock.RideReadyLockPollInfoResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.check.ReturnBikeBaseController;

/**
 * 轮询获取锁车状态
 */
public class RideReadyLockPoller extends BleBeaconPoller {

    public RideReadyLockPoller(Context context, ReturnBikeBaseController component, RideBleBeaconParam beaconParam) {
        super(context, component, beaconParam);
    }

    @Override
    void pollOnce() {
        RideReadyLockPollInfoReq params = new RideReadyLockPollInfoReq();
        // Reads the current ht order id each time it polls, unlike the bike poller, which uses the
        // bh order id.
        params.orderId = RideOrderManager.getInstance().getCurrentHtOrderId();

        BizServices.getKop().request(params, new KopCallback<RideReadyLockPollInfoResult>() {
            @Override
            public void onSuccess(RideReadyLockPollInfoResult rideReadyLockPollInfoResult) {
                // An active polling result ends polling and starts the return at once.
                if (rideReadyLockPollInfoResult.isPollingActive()) {
                    finishPolling();
                } else {
                    checkPollLimit();
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                // Failures count toward the poll limit like inactive replies, so the return still
                // starts once pollTimes ticks have passed.
                checkPollLimit();
            }
        });
    }
}
