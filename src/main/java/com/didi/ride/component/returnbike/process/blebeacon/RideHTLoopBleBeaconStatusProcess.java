/*
 * HT variant of the fence poller. Each poll sends a ready-lock poll request for the current HT
 * order through the KOP service. An active polling result ends the loop and starts the
 * ready-return. An inactive result or a failed request only counts toward the pollTimes limit.
 */
package com.didi.ride.component.returnbike.process.blebeacon;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.data.lock.RideReadyLockPollInfoReq;
import com.didi.ride.biz.data.lock.RideReadyLockPollInfoResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;

public class RideHTLoopBleBeaconStatusProcess extends AbsRideLoopBleBeaconStatusProcess {

    public RideHTLoopBleBeaconStatusProcess(Context context, AbsRideReturnTask rideReturnTask, RideBleBeaconParam bleBeaconParam) {
        super(context, rideReturnTask, bleBeaconParam);
    }

    @Override
    void requestBleBeaconStatus() {
        RideReadyLockPollInfoReq req = new RideReadyLockPollInfoReq();
        req.orderId = RideOrderManager.getInstance().getCurrentHTOrderId();
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<RideReadyLockPollInfoResult>() {
            @Override
            public void onSuccess(RideReadyLockPollInfoResult result) {
                if (result.isPollingActive()) {
                    requestReadyReturn();
                } else {
                    // Inactive and failed polls are treated alike, so reaching pollTimes still
                    // starts the ready-return even if every request failed.
                    checkLoopBleBeaconStatusCount();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                checkLoopBleBeaconStatusCount();
            }
        });
    }
}
