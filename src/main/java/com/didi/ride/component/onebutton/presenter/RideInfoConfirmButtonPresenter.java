/*
 * Confirm-unlock button for a scanned vehicle. A click sends one of three confirm traces, chosen
 * by whether the page came from the search guide and by the app environment, then an
 * intercept-click trace. It always ends with checkOverWeightAndUnlock from the base presenter.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.util.RideBizUtil;

public class RideInfoConfirmButtonPresenter extends AbsRideOneButtonPresenter {
    /**
     * Read from key_is_from_search_guide. Bundle.getBoolean yields false when the key is missing.
     */
    private boolean isFromSearchGuide;

    public RideInfoConfirmButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        view.setButtonTexts(context.getString(R.string.ride_unlock_confirm), null);
        isFromSearchGuide = arguments.getBoolean("key_is_from_search_guide");
    }

    @Override
    public void onPositiveClick() {

        // Takes a local copy of the inherited unlockModel, so every trace field below comes from
        // the same object.
        final ReadyUnlockModel unlockModel = this.unlockModel;
        if (unlockModel != null) {
            // Search-guide confirms use their own event. Otherwise the independent-app environment
            // gets the bicy_ event, and every other environment gets the ebike_ event.
            if (isFromSearchGuide) {
                EbikeTrace.create("ebike_p_scanSearchResult_confirm_ck")
                        .put("ebike_number", unlockModel.bikeId)
                        .put("ebike_percentage", unlockModel.battery)
                        .put("ebike_endurance", unlockModel.endurance)
                        .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                        .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                        .put("sw_type", 1)
                        .put("case", unlockModel.popupWindow)
                        .put("type", 6)
                        .report(context);
            } else {
                if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                    EbikeTrace.create("bicy_p_scanulNew_conf_ck")
                            .put("mile", unlockModel.endurance)
                            .put("pct", unlockModel.battery)
                            .put("type", 1)
                            .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                            .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                            .put("case", unlockModel.popupWindow)
                            .report(context);
                } else {
                    EbikeTrace.create("ebike_p_scanResult_confirm_ck")
                            .put("ebike_number", unlockModel.bikeId)
                            .put("ebike_percentage", unlockModel.battery)
                            .put("ebike_endurance", unlockModel.endurance)
                            .put("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)
                            .put("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)
                            .put("sw_type", 1)
                            .put("btn_channel", 0)
                            .put("case", unlockModel.popupWindow)
                            .report(context);
                }
            }

            // Sent for every non-null model, whichever confirm trace was sent above.
            RideTrace.EventBuilder eventBuilder = RideTrace.createEventWithEnvPrefix("_intercept_ck", true)
                    .putString("helmet_id", unlockModel.helmetLockId)
                    .putInt("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                    .putInt("page", 2)
                    .putInt("business", 2)
                    .putInt("type", unlockModel.popupWindow)
                    .putInt("form", 3);
            eventBuilder.send();
        }
        // Called even when unlockModel is null. Tracing is skipped, but the unlock check still
        // runs.
        checkOverWeightAndUnlock();
    }

    @Override
    public void onNegativeClick() {
        //do nothing
    }
}
