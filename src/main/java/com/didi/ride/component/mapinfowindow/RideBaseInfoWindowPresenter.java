/*
 * Drives a map info window from three LiveData sources: walking navigation routes, riding info and
 * unlock status. bindViewModels fetches the view models from the lifecycle owner and attaches one
 * observer to each. Navigation takes priority: while a route state is present, the window shows an
 * orange distance-and-time tip. During that time, riding updates are stored but not drawn until
 * the route goes away. Subclasses supply updateInfoWindow and may react to unlock changes, and
 * hideCenterMarker switches off all further drawing from this class.
 */
package com.didi.ride.component.mapinfowindow;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.RideParkManager;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;

/**
 * 基础业务逻辑
 */
public abstract class RideBaseInfoWindowPresenter extends AbsInfoWindowPresenter {
    protected boolean bikeMode;
    /**
     * Gate checked before every draw; hideCenterMarker clears it and nothing in this class sets it
     * back.
     */
    protected boolean infoWindowEnabled = true;
    /**
     * Set by the navigation observer: true from the first non-null route state until a null one
     * arrives.
     */
    protected boolean navigating;
    /**
     * Latest riding info, kept even while navigating so updateInfoWindow can use it once
     * navigation ends.
     */
    protected RideRidingInfo ridingInfo;
    /**
     * Tag of the most recent parking-spot tip, remembered so clearNearbyTag can hide it later.
     */
    private String lastTag = "";

    private WalkNaviViewModel walkNaviViewModel;
    private RideRidingInfoViewModel ridingInfoViewModel;
    private UnlockStatusViewModel unlockStatusViewModel;

    public RideBaseInfoWindowPresenter(Context context, boolean bikeMode) {
        super(context);
        this.bikeMode = bikeMode;
    }

    @Override
    protected void bindViewModels(Bundle savedInstanceState) {
        super.bindViewModels(savedInstanceState);
        walkNaviViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), WalkNaviViewModel.class);
        ridingInfoViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideRidingInfoViewModel.class);
        // Observers are tied to the lifecycle owner, so LiveData delivers values only while it is
        // active and drops the observers when it is destroyed.
        walkNaviViewModel.getRouteLiveData().observe(getLifecycleOwner(), navigationObserver);
        ridingInfoViewModel.getRidingInfo().observe(getLifecycleOwner(), ridingObserver);
        unlockStatusViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), UnlockStatusViewModel.class);
        unlockStatusViewModel.getUnlockStatusData().observe(getLifecycleOwner(), unlockObserver);
    }

    private Observer<WalkNaviState> navigationObserver = new Observer<WalkNaviState>() {
        @Override
        public void onChanged(WalkNaviState naviState) {
            onNavigationChanged(naviState);
        }

        public void onNavigationChanged(WalkNaviState naviState) {
            // A null state ends navigation: the parking-spot tip is hidden and the subclass
            // redraws its normal window.
            if (naviState != null) {
                navigating = true;
                if (infoWindowEnabled) {
                    showNavigationInfo(naviState);
                }
            } else {
                navigating = false;
                if (infoWindowEnabled) {
                    clearNearbyTag();
                    updateInfoWindow();
                }
            }
        }
    };

    private Observer<RideRidingInfo> ridingObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo rideRidingInfo) {
            onRidingInfoChanged(rideRidingInfo);
        }

        public void onRidingInfoChanged(RideRidingInfo info) {
            ridingInfo = info;
            // While navigating, the route tip owns the window, so the new info is only stored.
            if (!navigating && infoWindowEnabled) updateInfoWindow();
        }
    };

    private Observer<UnlockStatusViewModel.UnlockStatus> unlockObserver = new Observer<UnlockStatusViewModel.UnlockStatus>() {
        @Override
        public void onChanged(UnlockStatusViewModel.UnlockStatus unlockStatus) {
            onUnlockChanged(unlockStatus);
        }

        public void onUnlockChanged(UnlockStatusViewModel.UnlockStatus status) {
            onUnlockStatusChanged(status);
        }
    };

    /**
     * Hook for subclasses; the base class ignores unlock status.
     */
    protected void onUnlockStatusChanged(UnlockStatusViewModel.UnlockStatus status) {
    }

    protected void showNavigationInfo(WalkNaviState state) {
        if (state == null) return;
        String text;
        if (state.success) {
            // The int casts truncate, so a distance of 0.6 counts as 0 and hides the time, while
            // 80 metres with a duration of 0.4 gives 0 and is raised to 1 minute. Both adjustments
            // are written into the state object itself, so other holders of the same WalkNaviState
            // see the changed duration.
            if ((int) state.distance == 0) { 
                // 距离是0米时，不显示时间
                state.duration = 0;
            } else if ((int) state.duration == 0){ 
                // 距离大于0米(比如30, 80米, 120米), 但是时间四舍五入后仍然是0分钟(比如都是0分钟), 显示为1分钟 
                state.duration = 1;
            }
            String distance = FormatUtils.formatBikeDistance(context, state.distance);

            String minutes = FormatUtils.formatRideMinutesCompact(context, (int) state.duration);
            text = context.getString(R.string.ride_navigation_distance_and_time_format, distance, minutes);
        } else {
            String distance = FormatUtils.formatBikeDistance(context, state.distance);
            text = context.getString(R.string.ride_riding_distance, distance);
        }

        TipModel model = new TipModel();
        int orangeColor = ContextCompat.getColor(this.context, R.color.ride_color_FC9153);
        CharSequence span = TextSpanUtils.applyColor((CharSequence) text, orangeColor);
        model.setText(span);
        // The content carries the spot tag, and building it also refreshes lastTag when park info
        // exists.
        model.setContent(getSpotTag());
        model.setImportant(false);
        // Skipped once hideCenterMarker has run, even though the model has already been built.
        if (infoWindowEnabled) view.showInfo(model);
    }

    /**
     * Subclasses redraw their usual window here; it is called when riding info changes or
     * navigation ends, in both cases only while the window is enabled.
     */
    protected abstract void updateInfoWindow();

    /**
     * 有停车点信息时返回：tag_nearby_parking_spots + 停车点标识
     * 否则返回：tag_center_marker
     */
    public String getSpotTag() {
        // Only this branch updates lastTag; the center-marker tag is never stored.
        if (RideParkManager.getInstance().getParkInfo() != null) {
            lastTag = "tag_nearby_parking_spots" + RideParkManager.getInstance().getParkInfo().getId();
            return lastTag;
        } else {
            return "tag_center_marker";
        }
    }

    protected void hideCenterMarker() {
        // Hides only the center-marker tag, then blocks every later draw from this class.
        view.hideInfo("tag_center_marker");
        infoWindowEnabled = false;
    }

    protected void clearNearbyTag() {
        // Hides the last parking-spot tag built by getSpotTag; before any park info was seen,
        // lastTag still holds its initial value.
        view.hideInfo(lastTag);
    }
}
