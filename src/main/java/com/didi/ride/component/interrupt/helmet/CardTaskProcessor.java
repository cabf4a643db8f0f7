/*
 * Runs as an unlock step that asks the backend for ride cards and tasks before unlocking goes on.
 * It reads the ready-unlock response from the shared bundle and builds a RideGetCardTaskReq from
 * it and the current city. On success it stores the request, a trace string and the first card and
 * task results back into the same bundle for later steps. When anything came back for bizType 1
 * and the response has no education windows, it queues an EducationWindowProcessor on the
 * controller's pendingSteps. Every path, including a missing bundle or response and a failed
 * request, ends in proceed.
 */
package com.didi.ride.component.interrupt.helmet;

import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.ride.R;
import com.didi.ride.biz.data.card.RideGetCardTaskReq;
import com.didi.ride.biz.data.card.RideGetCardTaskResp;
import com.didi.ride.biz.data.card.RideGetRideCardsResult;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.biz.unlock.process.UnlockProcessor;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.collection.CollectionUtils;

public class CardTaskProcessor extends UnlockProcessor {

    /**
     * The same object is passed to super; this typed copy reaches showLoading, dismissLoading and
     * pendingSteps without a cast.
     */
    private final BaseUnlockComponent unlockController;

    public CardTaskProcessor(BaseUnlockComponent unlockController) {
        super(unlockController);
        this.unlockController = unlockController;
    }

    @Override
    public boolean shouldProcess() {
        // Always runs; the null checks in process decide whether any request is made.
        return true;
    }

    @Override
    public int getStepType() {
        return 0;
    }

    @Override
    public void process() {
        final Bundle bundle = getBundle();
        // Without a bundle there is nowhere to read the response or store results, so the step
        // just hands on.
        if (null == bundle) {
            proceed(getBundle());
            return;
        }
        final RideReadyUnlockResp readyResp = (RideReadyUnlockResp) bundle.getSerializable("key_unlock_combined_data");
        if (null == readyResp) {
            proceed(getBundle());
            return;
        }

        // bizType 1 maps to product id 249 and any other value, for example 2, maps to 251; the
        // same id goes into the request and its extra data.
        int productId = readyResp.bizType == 1 ? 249 : 251; // read biz_type then building productId;
        // Both callbacks dismiss this loading state, so it is cleared whatever the request
        // outcome.
        unlockController.showLoading(R.string.ride_loading_with_ellipsis);

        final RideGetCardTaskReq req = new RideGetCardTaskReq();
        req.productId = productId;
        // The city comes from the current location, not from the ready-unlock response.
        int currentCityId = BizServices.getLocation().getCityInfo().cityId;
        req.cityId = currentCityId;
        req.scene = 1;
        req.buildExtra(RideBizUtil.getActivityChannel(), productId, readyResp.deviceId, readyResp.bikeSupplier, currentCityId, readyResp.vehicleCategory);
        BizServices.getKop().request(req, new KopCallback<RideGetCardTaskResp>() {
            @Override
            public void onSuccess(RideGetCardTaskResp resp) {

                unlockController.dismissLoading();
                boolean needShowEductionWindow = false;
                RideGetRideCardsResult ridePackages = resp.getFirstCardsResp();
                // The request is stored even when no cards or tasks return;
                // EducationWindowProcessor copies this key into its page extras.
                bundle.putSerializable("key_ride_cards_req_data", req);

                bundle.putSerializable("key_ride_cards_task_data_trace", resp.dataTraceStr());
                if (null != ridePackages) {
                    bundle.putSerializable("key_ride_cards_data", ridePackages);
                    needShowEductionWindow = true;
                }
                RideGetCardTaskResp.Tasks task = resp.getFirstTasksResp();
                if (null != task) {
                    bundle.putSerializable("key_ride_tasks_data", task);
                    needShowEductionWindow = true;
                }
                // The education step is added only when cards or tasks were stored and bizType is
                // 1; bizType 2 with cards stored adds nothing.
                if (needShowEductionWindow && (readyResp.bizType == 1)) {
                    // Added only when the response carries no education windows; an empty
                    // EducationWindow is appended to pendingSteps.
                    if (CollectionUtils.isEmpty(readyResp.educationWindows)) {
                        /**
                         * 如果需要弹出 学习引导窗口
                         * 只有单车才有这个弹框
                         */
                        EducationWindow educationWindow = new EducationWindow();
                        unlockController.pendingSteps.add(new EducationWindowProcessor(unlockController, educationWindow));
                    }
                }
                proceed(getBundle());
            }

            @Override
            public void onFailure(int i, String s) {
                unlockController.dismissLoading();
                proceed(getBundle());
            }
        });
    }
}
