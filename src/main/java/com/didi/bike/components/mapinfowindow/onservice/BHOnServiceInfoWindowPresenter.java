/*
 * Shows the map bubble for an ebike ride in progress. While the riding info reports free time
 * left, it shows a circular countdown; otherwise it shows a fee tip that opens the cost web page
 * when tapped. New riding info and the end of walk navigation both call refreshWindow, which draws
 * nothing while walk navigation is running. The countdown listener keeps timing and elapsedTime
 * current, onPause and onDestroy turn them into deadline, and onPause redraws either the countdown
 * with the seconds left or the fee tip.
 */
package com.didi.bike.components.mapinfowindow.onservice;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.riding.RidingViewModel;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.riding.RidingInfoResult;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.ResourceUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.bike.utils.TimeUtils;
import com.didi.common.map.Map;
import com.didi.common.map.model.MapMarker;
import com.didi.ride.R;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.countdown.CountdownListener;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;
import com.didi.ride.component.mapinfowindow.model.LabelModel;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.WebUrls;

public class BHOnServiceInfoWindowPresenter extends AbsInfoWindowPresenter {
    private RidingInfoResult ridingInfo;
    private WalkNaviViewModel walkNaviViewModel;
    /**
     * Elapsed-realtime millis at which the countdown is expected to end; set in onPause and
     * onDestroy and read in onPause.
     */
    private long deadline;
    /**
     * Makes the first positive free time always set remainTime. After that, remainTime only ever
     * grows.
     */
    private boolean firstUpdate = true;
    /**
     * Total free seconds used as the full length of the countdown ring.
     */
    private long remainTime;
    /**
     * True from showFreeTimeWindow or any tick until the countdown finishes.
     */
    private boolean timing;
    /**
     * Last value from the countdown's onTick, in seconds.
     */
    private long elapsedTime;

    public BHOnServiceInfoWindowPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Stored before the observers are registered, because refreshWindow reads it on every
        // update.
        walkNaviViewModel = ViewModelHelper.getViewModel(getFragment(), WalkNaviViewModel.class);

        RidingViewModel ridingViewModel = ViewModelHelper.getViewModel(getFragment(), RidingViewModel.class);
        ridingViewModel.getRidingInfo().observe(getLifecycleOwner(), new Observer<RidingInfoResult>() {
            @Override
            public void onChanged(RidingInfoResult ridingInfoResult) {
                ridingInfo = ridingInfoResult;
                refreshWindow();
            }
        });

        walkNaviViewModel.getNavigatingLiveData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean navigating) {
                // Reacts only when navigation ends; true or null is ignored, since nothing is
                // drawn while navigating.
                if (navigating != null && !navigating) {
                    refreshWindow();
                }
            }
        });
    }

    private void refreshWindow() {
        if (ridingInfo == null) {
            return;
        }
        if (ridingInfo.freeRemainTime > 0) {
            // Example: free time 300 then 280 keeps remainTime at 300, so the ring shows 280 of
            // 300. A later 600 raises it to 600.
            if (firstUpdate || ridingInfo.freeRemainTime > remainTime) {
                remainTime = ridingInfo.freeRemainTime;
                firstUpdate = false;
            }
            // remainTime is still updated during navigation, so the next draw uses the current
            // total.
            if (walkNaviViewModel.isNavigating()) {
                return;
            }
            showFreeTimeWindow("htw_bike_arrow_marker", (int) remainTime, (int) ridingInfo.freeRemainTime);
        } else {
            if (walkNaviViewModel.isNavigating()) {
                return;
            }
            showFeeWindow("htw_bike_arrow_marker", ridingInfo.feeTime, ridingInfo.cost);
        }
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
    }

    @Override
    protected void onPause() {
        if (timing) {
            // Example: elapsedTime 120 at clock 10,000 ms gives deadline 130,000, so the next line
            // yields leftTime 120.
            deadline = TimeUtils.elapsedRealtime() + elapsedTime * 1000;
        }
        int leftTime = (int) ((deadline - TimeUtils.elapsedRealtime()) / 1000);
        // When timing is false, the stale deadline is never used, because the fee tip is chosen
        // first. The fee tip is drawn only if riding info has arrived.
        if (!timing || leftTime <= 0) {
            if (ridingInfo != null) {
                showFeeWindow("htw_bike_arrow_marker", ridingInfo.feeTime, ridingInfo.cost);
            }
        } else {
            // Restarts the ring with the stored total and the seconds left, so it resumes where it
            // was.
            showFreeTimeWindow("htw_bike_arrow_marker", (int) remainTime, leftTime);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Records the deadline in the same way as onPause, but draws nothing.
        if (timing) {
            deadline = TimeUtils.elapsedRealtime() + elapsedTime * 1000;
        }
        super.onDestroy();
    }

    private void showFreeTimeWindow(String windowTag, int totalFreeTime, int initFreeTime) {
        LabelModel model = new LabelModel();
        model.setText(ResourceUtils.getString(context, R.string.ride_riding_free_time_text));
        CircleCountWrapper wrapper = new CircleCountWrapper(windowTag, model, totalFreeTime, initFreeTime, new CountdownListener() {
            @Override
            public void onFinish() {
                // When the free time runs out, the bubble switches from the countdown to the fee
                // tip.
                timing = false;
                showFeeWindow("htw_bike_arrow_marker", ridingInfo.feeTime, ridingInfo.cost);
            }

            @Override
            public void onTick(long elapsedSeconds) {
                timing = true;
                elapsedTime = elapsedSeconds;
            }
        });
        view.showCircleCount(wrapper);
        // Marked as running at once so that a pause before the first tick still takes the timed
        // branch.
        timing = true;
    }

    private void showFeeWindow(String windowTag, long totalRideTime, long totalCost) {
        TipModel model = new TipModel();
        // The ride time is cast to int before formatting, and the cost goes through
        // formatCentsAuto.
        String rideTime = FormatUtils.formatRideMinutes(context, (int) totalRideTime);
        String cost = FormatUtils.formatCentsAuto(totalCost);
        model.setText(TextSpanUtils.applyColor((CharSequence) context.getString(R.string.ride_riding_fee_time_text_format, rideTime, cost),
                ContextCompat.getColor(context, R.color.ride_color_FC9153)));
        // The marker tag is used both as the model's content and as the listener key, so the click
        // handler and the bubble target the same marker.
        model.setContent(windowTag);
        model.setImportant(true);
        view.setMarkerListener(windowTag, new Map.MapEventListener() {
            @Override
            public void onInfoWindowClick(MapMarker marker) {
                // The click is reported with the order id from RideOrderManager, while the page
                // parameters come from BHOrderManager's current order.
                EbikeTrace.create("ebike_p_riding_feeList_ck").put("order_id", RideOrderManager.getInstance().getBhOrderId()).report(context);
                String orderId = BHOrderManager.getInstance().getCurrentOrder().getOrderId();
                String mobileNo = BHOrderManager.getInstance().getCurrentOrder().getBikeId();
                int cityId = BHOrderManager.getInstance().getCityExtId();

                final WebViewService2.WebPageParams mPageParams = new WebViewService2.WebPageParams();
                String url = WebUrls.getCostPageUrl(orderId, cityId, mobileNo, 1);
                mPageParams.url = url;
                // The web page opens without its refresh control.
                mPageParams.showRefresh = false;
                RideNavigator.openWebPage(context, mPageParams);
            }

            @Override
            public void onInfoWindowClickLocation(int width, int height, int x, int y) {

            }
        });
        // The listener is set before the bubble is shown, so the first tap is already handled.
        view.showInfo(model);
    }
}
