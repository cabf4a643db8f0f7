/*
 * Shows walking-navigation distance and time as an orange tip bubble, based on the vehicle held by
 * RideVehiclePosInfoManager. The tip attaches either to the center marker or to that vehicle's
 * nearby marker, depending on the constructor flag. clearNearbyTag removes only the vehicle-marker
 * tip. Both methods do nothing when the navigation state or the vehicle info is null.
 */
package com.didi.ride.component.mapinfowindow.presenter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.manager.RideVehiclePosInfoManager;
import com.didi.ride.component.mapinfowindow.RideBaseInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.model.TipModel;

/**
 * 预约中的地图气泡
 */
public class RideBookInfoWindowPresenter extends RideBaseInfoWindowPresenter {

    /**
     * Fixed at construction; it decides whether navigation tips are keyed to "tag_center_marker"
     * or to the per-vehicle tag.
     */
    private boolean centerMarkerMode;

    public RideBookInfoWindowPresenter(Context context, boolean isBikeMode, boolean centerMarkerMode) {
        super(context, isBikeMode);
        this.centerMarkerMode = centerMarkerMode;
    }

    @Override
    protected void updateInfoWindow() {
    }

    @Override
    protected void showNavigationInfo(WalkNaviState walkNaviState) {
        if (walkNaviState == null) {
            return;
        }
        // The vehicle info is needed only for its id when building the tag, but it is required on
        // both branches, so a missing vehicle suppresses the tip entirely.
        RideNearbyVehiclePosInfo info = RideVehiclePosInfoManager.getInstance().getVehiclePosInfo();
        if (info == null) {
            return;
        }

        String distance = FormatUtils.formatBikeDistance(context, walkNaviState.distance);
        // The duration is cast to int before formatting, so any fractional part is dropped.
        String time = FormatUtils.formatRideMinutesCompact(context, (int)walkNaviState.duration);
        TipModel navInfo = new TipModel();
        String naviNearBy = context.getString(R.string.ride_navigation_distance_and_time_format, distance, time);
        navInfo.setText(TextSpanUtils.applyColor((CharSequence) naviNearBy, ContextCompat.getColor(context, R.color.ride_color_FC9153)));
        if (centerMarkerMode) {
            navInfo.setContent("tag_center_marker");
        } else {
            // The content string is the marker tag the view uses to place the bubble. For example,
            // a vehicle id "123" gives "tag_nearby_vehicles123", which is the same tag
            // clearNearbyTag later hides.
            navInfo.setContent("tag_nearby_vehicles" + info.getVehicleId());
        }
        // The tip is marked not important.
        navInfo.setImportant(false);
        view.showInfo(navInfo);
    }

    @Override
    protected void clearNearbyTag() {
        // The tag is rebuilt from the current manager value, so it hides only the bubble of the
        // vehicle held now. Tips shown on the center marker are not touched.
        RideNearbyVehiclePosInfo info = RideVehiclePosInfoManager.getInstance().getVehiclePosInfo();
        if (info == null) {
            return;
        }
        view.hideInfo("tag_nearby_vehicles" + info.getVehicleId());
    }
}
