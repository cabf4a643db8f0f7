/*
 * Presenter group for the riding page: on init it keeps its arguments, binds to the riding info
 * and unlock status view models, and sends a page-show trace. It asks for a location on start and
 * low-frequency location updates on resume, both through one shared callback. Back presses and the
 * title bar search action are traced with the business type and source read from the stored
 * arguments.
 */
package com.didi.ride.ui.onservice;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationErrorInfo;

public class RideOnServicePresenter extends LifecyclePresenterGroup<RideOnServiceView> {

    private int pendingType = -1;
    private RideRidingInfoViewModel ridingInfoViewModel;

    /**
     * Holds the init bundle; every trace and tracking call reads from it, and traceEvent treats a
     * null bundle as no business type and from-type 0.
     */
    private Bundle args2;

    public RideOnServicePresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        // Must be stored before traceEvent runs, since the trace reads the business type and
        // from-type from it.
        args2 = bundle;
        initViewModel();
        traceEvent("ride_riding_sw");
    }

    @Override
    protected void onStart() {
        super.onStart();
        RideLocationHelper.getInstance().requestLocation(context, locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The option is tagged with this class's name and set to low-frequency interval mode
        // before the request is made.
        DIDILocationUpdateOption updateOption = new DIDILocationUpdateOption();
        updateOption.setTag(this.getClass().getName());
        updateOption.setIntervalMode(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);

        RideLocationHelper.getInstance().requestLocationWithOption(context, locationListener, updateOption);
    }


    private RideLocationHelper.LocationCallback locationListener = new RideLocationHelper.LocationCallback() {

        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
        }

        @Override
        public void onLocationError(int i, LocationErrorInfo errInfo) {
        }

        @Override
        public void onStatusChanged(String provider, int status, String extras) {
        }
    };

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        ridingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
        ridingInfoViewModel.getRidingInfo().bindObserver(getHost(), new Observer() {
            @Override
            public void onChanged(final Object data) {
                handleRidingInfo((RideRidingInfo) data);
            }

            private void handleRidingInfo(RideRidingInfo data) {
                if (data == null) return;

                // The observer removes itself on the first non-null riding info, so the switch
                // tracking runs once per bind; null values are ignored and keep it attached.
                ridingInfoViewModel.getRidingInfo().removeObserver(this);

                RidingTrackHelper.trackSwitch(getHost(), args2);
            }
        });

        // 上报开锁状态
        ViewModelHelper.getViewModel(getHost(), UnlockStatusViewModel.class).postUnlockStatus(UnlockStatusViewModel.UnlockStatus.RIDING);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // Picks the trace event by whether the order is in its pre-finish riding state; either
        // way, the result of opening the order from history decides whether the press is consumed.
        if (!RideOrderManager.getInstance().isPreFinishRiding()) {
            traceEvent("ride_riding_return_ck");
        } else {
            RideTrace.track("ride_waitting_location_return_ck");
        }

        return HtwHelper.openOrderByHistory(getBusinessContext(), getHost().getArguments());
    }

    /**
     * 埋点
     *
     * @param eventName 事件名
     */
    private void traceEvent(String eventName) {
        String bikeType = null;
        int fromType = 0;
        if (args2 != null) {
            bikeType = args2.getString("key_biz_type");
            fromType = args2.getInt("key_from_type", 0);
        }

        RideTrace.createEvent(eventName)
                .setBizType(bikeType)
                .setLockTypeForBike(bikeType)
                .putInt("source", toTraceSource(fromType))
                .send();
    }

    public void openSearch() {
        // Opens the search page with a from-page value of 5, then traces the click and records
        // check state 1 for riding tracking.
        Bundle bundle = new Bundle();
        bundle.putInt("key_from_page", 5);
        RideRouter.getInstance().startPage(getBusinessContext(), "search", bundle);

        String bikeType = null;
        if (args2 != null) {
            bikeType = args2.getString("key_biz_type");
        }

        RideTrace.createEvent("qj_didi_riding_search_ck")
                .setBizType(bikeType)
                .send();

        RidingTrackHelper.trackCheckState(getHost(), args2, 1);
    }


    /**
     * Maps the stored from-type to the trace source: 3 gives 4, 4 gives 3, 6 gives 0, and 1 and 2
     * pass through. Any other value, including the default 0, gives 5.
     */
    private int toTraceSource(int fromType) {
        switch (fromType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            case 6:
                return 0;
            default:
                return 5;
        }
    }
}
