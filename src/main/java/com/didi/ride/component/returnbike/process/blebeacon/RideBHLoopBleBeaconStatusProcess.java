/*
 * BH variant of the fence poller. Each poll sends a poll request for the current BH order through
 * the KOP service. An active status ends polling and starts the ready-return at once. An inactive
 * status or a failed request only counts toward the poll limit.
 */
package com.didi.ride.component.returnbike.process.blebeacon;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.lock.ReadyLockPollInfoReq;
import com.didi.bike.ebike.data.lock.LockStatusInfo;
import com.didi.ride.biz.data.lock.RideBleBeaconParam;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;

public class RideBHLoopBleBeaconStatusProcess extends AbsRideLoopBleBeaconStatusProcess {

    public RideBHLoopBleBeaconStatusProcess(Context context, AbsRideReturnTask rideReturnTask, RideBleBeaconParam bleBeaconParam) {
        super(context, rideReturnTask, bleBeaconParam);
    }

    @Override
    void requestBleBeaconStatus() {
        ReadyLockPollInfoReq req = new ReadyLockPollInfoReq();
        req.orderId = RideOrderManager.getInstance().getCurrentBHOrderId();
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<LockStatusInfo>() {
            @Override
            public void onSuccess(LockStatusInfo result) {
                if (result.isStatusActive()) {
                    requestReadyReturn();
                } else {
                    // Inactive and failed polls are treated alike, so after pollTimes polls the
                    // flow still moves on even if every request failed.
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
