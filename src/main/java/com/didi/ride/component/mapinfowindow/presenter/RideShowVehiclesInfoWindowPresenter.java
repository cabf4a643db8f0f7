/*
 * Shows walking-navigation distance and time as an orange tip on the marker of the vehicle held by
 * RideVehiclePosInfoManager, and hides that tip on request. The same "tag_nearby_vehicles" plus
 * vehicle-id tag is used to show the tip, to hide it, and to answer getSpotTag. Nothing happens
 * when the navigation state or the vehicle info is null.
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
 * 展示附近车辆时的地图气泡
 */
public class RideShowVehiclesInfoWindowPresenter extends RideBaseInfoWindowPresenter {

    public RideShowVehiclesInfoWindowPresenter(Context context, boolean isBikeMode) {
        super(context, isBikeMode);
    }

    @Override
    protected void updateInfoWindow() {
    }

    @Override
    protected void showNavigationInfo(WalkNaviState walkNaviState) {
        if (walkNaviState == null) {
            return;
        }
        // Only the vehicle id is used, to key the tip to that vehicle's marker. Without vehicle
        // info there is no marker to attach to.
        RideNearbyVehiclePosInfo info = RideVehiclePosInfoManager.getInstance().getVehiclePosInfo();
        if (info == null) {
            return;
        }

        String distance = FormatUtils.formatBikeDistance(context, walkNaviState.distance);
        String time = FormatUtils.formatRideMinutesCompact(context, (int)walkNaviState.duration);
        TipModel navInfo = new TipModel();
        String naviNearBy = context.getString(R.string.ride_navigation_distance_and_time_format, distance, time);
        navInfo.setText(TextSpanUtils.applyColor((CharSequence) naviNearBy, ContextCompat.getColor(context, R.color.ride_color_FC9153)));
        // For example, vehicle id "88" gives "tag_nearby_vehicles88", the same string getSpotTag
        // returns.
        navInfo.setContent("tag_nearby_vehicles" + info.getVehicleId());
        navInfo.setImportant(false);
        view.showInfo(navInfo);
    }

    @Override
    protected void clearNearbyTag() {
        // This null check guards the unchecked lookup inside getSpotTag.
        RideNearbyVehiclePosInfo info = RideVehiclePosInfoManager.getInstance().getVehiclePosInfo();
        if (info == null) {
            return;
        }
        view.hideInfo(getSpotTag());
    }

    @Override
    public String getSpotTag() {
        // Reads the manager without a null check, so it assumes vehicle info is present.
        // clearNearbyTag checks this before calling it.
        return "tag_nearby_vehicles" +
                RideVehiclePosInfoManager.getInstance().getVehiclePosInfo().getVehicleId();
    }
}
