/*
 * Loads the rider's ride cards and tasks before unlocking. It picks a product id from the
 * response's bizType and sends a card-task request keyed by the cached city. It stores the
 * request, any first card result, any first task set and a data-trace string in the shared bundle,
 * where CommonEducationProcessor later copies them onto the confirm page. A loading indicator
 * covers the request and is dismissed on both success and failure, and both outcomes call doNext,
 * so a failed lookup never blocks unlocking. On success with bizType 1, a card or task, and no
 * education windows in the response, it first queues a CommonEducationProcessor with an empty
 * EducationWindow.
 */
package com.didi.ride.component.interrupt.processor;

import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.ride.R;
import com.didi.ride.biz.data.card.RideGetCardTaskReq;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.biz.data.card.RideGetRideCardsResult;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.NewRideUnlockHandler;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtil;

public class CheckRideCardsProcessor extends RideAbsUnlockProcessor {

    /**
     * Typed as NewRideUnlockHandler so the success callback can reach mProcessorQueue without a
     * cast.
     */
    private final NewRideUnlockHandler mUnlockHandler;

    public CheckRideCardsProcessor(NewRideUnlockHandler unlockHandler) {
        super(unlockHandler);
        mUnlockHandler = unlockHandler;
    }

    @Override
    public boolean processImmediately() {
        return true;
    }

    @Override
    public void startProcess() {
        final Bundle data = getData();
        // With no bundle or no response, no request is sent and no loading indicator is shown; the
        // chain simply moves on.
        if (data == null) {
            doNext(getData());
            return;
        }
        final RideReadyUnlockResp resp = (RideReadyUnlockResp) data.getSerializable("key_unlock_combined_data");
        if (resp == null) {
            doNext(getData());
            return;
        }
        final int pId;
        // bizType 1 maps to product id 249; every other value, including 2, maps to 251. The
        // chosen id feeds both productId and buildExtra.
        if (resp.bizType == 1) {
            pId = 249;
        } else {
            pId = 251;
        }
        mUnlockHandler.showLoading(R.string.ride_loading_with_ellipsis);
        final RideGetCardTaskReq cardTaskReq = new RideGetCardTaskReq();
        cardTaskReq.productId = pId;
        // The city comes from the cached POI, not from the unlock response, and the same id is
        // used in the request field and in the extra data.
        int cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        cardTaskReq.cityId = cityId;
        cardTaskReq.scene = 1;
        cardTaskReq.buildExtra(RideBizUtil.getActivityChannel(), pId, resp.deviceId, resp.bikeSupplier, cityId, resp.vehicleCategory);
        AmmoxBizService.getKopService().performRequest(cardTaskReq, new HttpCallback<RideGetCardTaskResp>() {
            @Override public void onSuccess(RideGetCardTaskResp rideGetCardTaskResp) {
                mUnlockHandler.dismissLoading();
                RideGetRideCardsResult cardsResult = rideGetCardTaskResp.getFirstCardsResp();
                // The request is saved even when no card or task comes back, along with the
                // data-trace string that CommonEducationProcessor reports as data_trace.
                data.putSerializable("key_ride_cards_req_data", cardTaskReq);
                boolean hasCardOrTask = false;
                data.putSerializable("key_ride_cards_task_data_trace", rideGetCardTaskResp.dataTraceStr());
                // Card and task keys are written only when present. CommonEducationProcessor uses
                // containsKey("key_ride_cards_data") to set ab_type to 2 when a card came back and
                // 1 when it did not.
                if (cardsResult != null) {
                    data.putSerializable("key_ride_cards_data", cardsResult);
                    hasCardOrTask = true;
                }
                RideGetCardTaskResp.Tasks tasks = rideGetCardTaskResp.getFirstTasksResp();
                if (tasks != null) {
                    data.putSerializable("key_ride_tasks_data", tasks);
                    hasCardOrTask = true;
                }
                // The education step is appended to the queue rather than run now, so it follows
                // the processors already queued. It is added only when the response has no
                // education windows of its own.
                if (hasCardOrTask && resp.bizType == 1
                        && CollectionUtil.isEmpty(resp.educationWindows)) {
                    mUnlockHandler.mProcessorQueue.add(new CommonEducationProcessor(mUnlockHandler, new EducationWindow()));
                }
                doNext(getData());
            }

            @Override public void onFail(int code, String msg) {
                // A failure writes nothing to the bundle, so later steps see none of the card,
                // task or request keys.
                mUnlockHandler.dismissLoading();
                doNext(getData());
            }
        });
    }

    @Override
    public int getId() {
        return 0;
    }
}
