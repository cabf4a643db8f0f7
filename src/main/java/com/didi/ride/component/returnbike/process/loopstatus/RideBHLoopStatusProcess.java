/*
 * Polls the server for the progress of closing the current electric bike's device and stops
 * polling once the close has started or finished. Each round builds a progress request from the
 * current order, the cached city and the model's device type. Failures are ignored, so the loop
 * tries again until the base timer ends it.
 */
package com.didi.ride.component.returnbike.process.loopstatus;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.data.device.RideCloseDeviceProgressRequest;
import com.didi.ride.biz.data.device.RideCloseDeviceProgressResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.returnbike.task.AbsRideReturnTask;

public class RideBHLoopStatusProcess extends AbsRideLoopStatusProcess {
    public RideBHLoopStatusProcess(Context context, AbsRideReturnTask returnTask, RideLoopModel loopModel) {
        super(context, returnTask, loopModel);
    }

    @Override
    protected void requestStatus() {
        // Without an order this round sends nothing, and polling goes on until the timeout.
        BHOrder order = RideOrderManager.getInstance().getCurrentBHOrder();
        if (order == null) {
            return;
        }
        RideCloseDeviceProgressRequest request = new RideCloseDeviceProgressRequest();
        // Uses the same bizType 2 as the close-device report in RideBHSendBleCmdProcess.
        request.bizType = 2;
        request.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        request.orderId = order.orderId;
        request.deviceId = order.bikeId;
        request.deviceType = mLoopModel.deviceType;
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<RideCloseDeviceProgressResult>() {
            @Override
            public void onSuccess(RideCloseDeviceProgressResult result) {
                // A close that has started (1) or finished (2) ends polling; any other status
                // waits for the next round.
                if (result.isStarted() || result.isFinished()) {
                    requestReadyReturn();
                }
            }

            @Override
            public void onFail(int errno, String message) {

            }
        });
    }
}
