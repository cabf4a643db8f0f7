/*
 * Feeds nearby vehicle positions to the map marker layer. Each vehicle gets a tag from its id, a
 * fixed z-index, and either a bundled icon or a remote icon URL when a market activity supplies a
 * style config. Clicks go to an optional listener. Selection is kept on each DataWrapper through
 * selectBike and cancelSelectBikes. For a selected marker, createInfoWindow builds a walking
 * distance bubble from mWalkNaviDistance, which setWalkNaviDistance updates. Each of these state
 * changes calls notifyObservers.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.content.Context;
import android.view.View;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.ImageTextInfoWindow;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;
import com.quavinex.blackhorse.biz.market.MarketActivitiesManager;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.ui.R;

import java.util.List;

public class NearbyBikesMarkerAdapter extends MarkerAdapter<RideNearbyVehiclePosInfo> {

    private OnMarkerClickListener mOnMarkerClickListener;
    private Context mContext;
    /**
     * Walking distance in meters, since createInfoWindow treats 1000 and above as kilometers;
     * while it is 0 no info window is shown.
     */
    private int mWalkNaviDistance;

    interface OnMarkerClickListener {
        void onMarkerClick(RideNearbyVehiclePosInfo data);
    }

    public NearbyBikesMarkerAdapter(Context context, List<RideNearbyVehiclePosInfo> data, OnMarkerClickListener onMarkerCLickListener) {
        mOnMarkerClickListener = onMarkerCLickListener;
        mContext = context;
        setData(data);
    }

    @Override
    public String getTag(RideNearbyVehiclePosInfo data) {
        // Vehicle id 42 gives tag_nearby_bike42, so tags stay distinct as long as vehicle ids do.
        return "tag_nearby_bike" + data.getVehicleId();
    }

    @Override
    public int getLocalIcon() {
        return R.drawable.bh_marker_bike;
    }

    @Override
    public int getLocalClickIcon() {
        return R.drawable.bh_marker_bike_clicked;
    }

    @Override
    public String getRemoteIcon() {
        // The activity data is looked up again on every call; without activity data or a style
        // config the result is an empty string.
        MarketActivityData activityData = MarketActivitiesManager.getInstance().getVehicleIconActivitiesData(mContext);
        if (activityData != null && activityData.styleConfig != null) {
            return activityData.styleConfig.pictureUrl_3x;
        }
        return "";
    }

    @Override
    public String getRemoteClickIcon() {
        MarketActivityData activityData = MarketActivitiesManager.getInstance().getVehicleIconActivitiesData(mContext);
        if (activityData != null && activityData.styleConfig != null) {
            return activityData.styleConfig.highLightPicUrl_3x;
        }
        return "";
    }

    @Override
    public int getZIndex() {
        return 70;
    }


    @Override
    public boolean onMarkerClick(RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo) {
        if (mOnMarkerClickListener != null) {
            mOnMarkerClickListener.onMarkerClick(rideNearbyVehiclePosInfo);
        }
        // With a null listener the click is simply not forwarded; false is returned either way.
        return false;
    }

    @Override
    public RideLatLng getLatLng(RideNearbyVehiclePosInfo data) {
        return new RideLatLng(data.getLat(), data.getLng());
    }


    protected void setWalkNaviDistance(int walkNaviDistance) {
        this.mWalkNaviDistance = walkNaviDistance;
        notifyObservers();
    }

    protected boolean isNeedShowWalkTime() {
        // Always true here; a subclass can override it to show the distance alone through the else
        // branch in createInfoWindow.
        return true;
    }

    @Override
    public View createInfoWindow(Context context, DataWrapper<RideNearbyVehiclePosInfo> dataWrapper) {
        if (!dataWrapper.selected) {
            return null;
        }
        StringBuilder distanceString = new StringBuilder();
        // Converted to float so that distance / 1000.0f keeps the fraction, e.g. 1500 becomes 1.5.
        float distance = mWalkNaviDistance;
        distanceString.append(context.getString(R.string.bh_home_fragment_find_bike_distance));
        // A zero distance means none has been set, so no window is shown even for a selected
        // marker.
        if (distance == 0) {
            return null;
        }
        // A distance of 1500 appends transferToOneDicmal(1.5) plus the kilometer unit; 850 appends
        // 850 plus the meter unit.
        if (distance >= 1000) {
            distanceString.append(MapUtil.transferToOneDicmal(distance / 1000.0f));
            distanceString.append(context.getString(R.string.bh_unit_kilometer));
        } else {
            distanceString.append((int) distance);
            distanceString.append(context.getString(R.string.bh_unit_meter));
        }

        //存在复用view
        if (dataWrapper.infoWindowView != null) {
            // A cached view is reused. Only an ImageTextInfoWindow has its text updated, and it
            // gets the plain distance string rather than the walk-time message; any other view is
            // returned unchanged.
            if (dataWrapper.infoWindowView instanceof ImageTextInfoWindow) {
                ImageTextInfoWindow infoWindow = (ImageTextInfoWindow) dataWrapper.infoWindowView;
                infoWindow.setInfoText(distanceString.toString());
            }
            return dataWrapper.infoWindowView;
        }

        InfoWindowOptions messageModel = new InfoWindowOptions();

        if (isNeedShowWalkTime()) {
            messageModel.leftIconRes = R.drawable.bh_walk_left_icon;
            String time;
            // Walk times under one minute are shown as 1; longer times are rounded to no decimals.
            if (MapUtil.computeWalkTime(distance) >= 1) {
                time = MapUtil.roundDouble(MapUtil.computeWalkTime(distance), 0);
            } else {
                time = "1";
            }
            if (distance >= 1000) {
                messageModel.setMessage(time + context.getString(R.string.bh_unit_minutes) + " · " + MapUtil.transferToOneDicmal(distance / 1000) +
                        context.getString(R.string.bh_unit_kilometer));
            } else {
                messageModel.setMessage(time + context.getString(R.string.bh_unit_minutes) + " · " + (int) distance +
                        context.getString(R.string.bh_unit_meter));
            }
        } else {
            messageModel.setMessage(distanceString);
        }
        // Caching the view on the wrapper sends later calls for this marker down the reuse path.
        dataWrapper.infoWindowView = InfoWindowFactory.createOneLineInfoWindow(context, messageModel);

        return dataWrapper.infoWindowView;
    }

    public boolean selectBike(int position) {
        // Position -1 or an out-of-range index returns false and changes nothing. Other markers
        // stay selected, so for a single selection cancelSelectBikes must run first.
        if (getData().size() > 0 && position != -1 && position < getData().size()) {
            getData().get(position).selected = true;
            notifyObservers();
            return true;
        }
        return false;
    }

    public void cancelSelectBikes() {
        // Clears every wrapper, then notifies observers once.
        for (DataWrapper<RideNearbyVehiclePosInfo> wrapper : getData()) {
            wrapper.selected = false;
        }
        notifyObservers();
    }
}
