/*
 * Fills the center-marker bubble while waiting for the unlock response, using the inherited
 * ridingInfo. When free time is positive and the presenter is not in bike mode, it shows a
 * circular countdown against the largest free time seen. In every other case it shows the
 * unlocking text. The overridden status and binding hooks only delegate to the base class.
 */
package com.didi.ride.component.mapinfowindow.waitrsp;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.utils.ResourceUtils;
import com.didi.bike.utils.SpanBuilder;
import com.didi.ride.R;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.component.mapinfowindow.RideBaseInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.countdown.CountdownListener;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;
import com.didi.ride.component.mapinfowindow.model.LabelModel;
import com.didi.ride.component.mapinfowindow.model.TipModel;

public class RideWaitRspInfoWindowPresenter extends RideBaseInfoWindowPresenter {

    /**
     * The countdown total. It starts unset, and firstUpdate lets the first positive value replace
     * it whatever it holds.
     */
    private long freeTimeMax;
    private boolean firstUpdate = true;

    public RideWaitRspInfoWindowPresenter(Context context, boolean isBikeMode) {
        super(context, isBikeMode);
    }

    @Override
    protected void onUnlockStatusChanged(UnlockStatusViewModel.UnlockStatus newStatus) {
        super.onUnlockStatusChanged(newStatus);
    }

    @Override
    protected void bindViewModels(Bundle savedInstanceState) {
        super.bindViewModels(savedInstanceState);
    }

    private void showUnlockingText() {
        SpanBuilder spanBuilder = new SpanBuilder(context);
        spanBuilder.appendStringRes(R.string.ride_wait_rsp_unlocking,
                R.dimen.ride_map_window_text_size_small, R.color.ride_map_window_black);
        showText(spanBuilder);
    }

    private void showText(SpanBuilder spanBuilder) {
        TipModel tipModel = new TipModel();
        tipModel.setDefaultText(spanBuilder.build().toString());
        tipModel.setContent("tag_center_marker");
        view.showInfo(tipModel);
    }

    @Override
    protected void updateInfoWindow() {
        // Nothing is drawn until riding info exists.
        if (ridingInfo == null) {
            return;
        }
        // In bike mode the countdown is never shown, even when free time remains.
        if (ridingInfo.usableFreeTime > 0 && !bikeMode) {
            // Worked example: updates of 180 then 120 give a circle of 180/180, then 120 of 180. A
            // later 200 raises the total to 200.
            if (firstUpdate || ridingInfo.usableFreeTime > freeTimeMax) {
                freeTimeMax = ridingInfo.usableFreeTime;
                firstUpdate = false;
            }
            showFreeTimeMarker((int)freeTimeMax, ridingInfo.usableFreeTime);
        } else {
            // Also reached when free time drops to zero or below, so the countdown bubble is
            // replaced by the unlocking text.
            showUnlockingText();
        }
    }

    private void showFreeTimeMarker(int totalCount, int curCount) {
        LabelModel labelModel = new LabelModel();
        labelModel.setText(ResourceUtils.getString(context, R.string.ride_riding_free_time_text));

        // The total and current values set the arc. Both finish and tick are ignored, so nothing
        // changes when the count ends.
        CircleCountWrapper timeWrapper = new CircleCountWrapper("tag_center_marker", labelModel, totalCount, curCount, new CountdownListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        });
        view.showCircleCount(timeWrapper);
    }

}
