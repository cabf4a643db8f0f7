/*
 * Turns a list of RideBikeInfo entries into map markers, giving each bike a position, a per-id tag
 * and local or remote icons, and decides which marker shows an info window. While
 * mMinDistanceIndex is set, the bike at that index shows a fixed one-line default window. A
 * handled marker click clears the index. A selected marker shows walking time and distance built
 * from mWalkNaviDistance, which setWalkNaviDistance stores before calling notifyObservers. The HTW
 * flag switches the local icon, drops the remote icon and makes clicks go unhandled.
 */
package com.quavinex.blackhorse.ui.home;

import android.content.Context;
import android.view.View;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideBikeInfo;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.ImageTextInfoWindow;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.OneLineInfoWindow;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;
import com.quavinex.blackhorse.biz.market.MarketActivitiesManager;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.List;

public class HomeBikesMarkerAdapter extends MarkerAdapter<RideBikeInfo> {

    private Context mContext;
    /**
     * When true, onMarkerClick declines clicks, getLocalIcon returns ride_icon_bike and
     * getRemoteIcon returns null.
     */
    private boolean mIsHTW;
    /**
     * Walking distance in meters; set by setWalkNaviDistance.
     */
    private int mWalkNaviDistance;
    private OnMarkerClickListener mOnMarkerClickListener;
    /**
     * Position in the data list of the bike whose info window shows by default; -1 means none.
     */
    private int mMinDistanceIndex = -1;

    interface OnMarkerClickListener {
        void onMarkerClick(RideBikeInfo rideBikeInfo);
    }

    public HomeBikesMarkerAdapter(Context context, List<RideBikeInfo> mRideBikeInfoList, int minDistanceIndex, OnMarkerClickListener listener) {
        this.mContext = context;
        this.mMinDistanceIndex = minDistanceIndex;
        mOnMarkerClickListener = listener;
        setData(mRideBikeInfoList);
    }

    /**
     * mIsHTW is assigned after the delegated constructor, so setData runs while it is still false.
     */
    public HomeBikesMarkerAdapter(Context context, List<RideBikeInfo> mRideBikeInfoList, boolean isHTW, int minDistanceIndex, OnMarkerClickListener listener) {
        this(context, mRideBikeInfoList, minDistanceIndex, listener);
        mIsHTW = isHTW;
    }

    @Override
    public RideLatLng getLatLng(RideBikeInfo data) {
        return new RideLatLng(data.getLat(), data.getLng());
    }

    @Override
    public String getTag(RideBikeInfo data) {
        return "tag_nearby_bike" + data.getId();
    }

    @Override
    public View createInfoWindow(Context context, DataWrapper<RideBikeInfo> wrapper) {
        // The default nearest-bike window takes priority. It is a fresh one-line window with a
        // fixed string and is not cached in the wrapper.
        if (wrapper.defaultShowInfoWindow && mMinDistanceIndex != -1) {
            return InfoWindowFactory.createOneLineInfoWindow(context,
                    new InfoWindowOptions(context.getString(R.string.bh_home_fragment_min_distance_bike)));
        }

        // Markers that are neither shown by default nor selected get no window.
        if (!wrapper.selected) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.bh_home_fragment_find_bike_distance));
        // Distances of 1000 m or more go out in kilometres, e.g. 1530 is passed to
        // transferToOneDicmal as 1.53; shorter ones are appended as whole meters, e.g. 850.
        if (mWalkNaviDistance >= 1000) {
            builder.append(MapUtil.transferToOneDicmal(((float) mWalkNaviDistance) / 1000));
            builder.append(context.getString(R.string.bh_unit_kilometer));
        } else {
            builder.append(mWalkNaviDistance);
            builder.append(context.getString(R.string.bh_unit_meter));
        }
        InfoWindowOptions messageModel = new InfoWindowOptions();

        // The base isNeedShowWalkTime returns true, so this branch runs unless a subclass
        // overrides it. builder is still used as the text for an ImageTextInfoWindow.
        if (isNeedShowWalkTime()) {
            messageModel.leftIconRes = R.drawable.bh_walk_left_icon;
            // Walk times under one minute display as "1"; otherwise the computeWalkTime result is
            // rounded to zero decimal places.
            String timeMinutes = MapUtil.computeWalkTime(mWalkNaviDistance) >= 1 ? MapUtil.roundDouble(MapUtil.computeWalkTime(mWalkNaviDistance), 0) : "1";
            if (mWalkNaviDistance >= 1000) {
                messageModel.setMessage(timeMinutes + context.getString(R.string.bh_unit_minutes) + " · " + MapUtil.transferToOneDicmal(((float) mWalkNaviDistance) / 1000) + context.getString(R.string.bh_unit_kilometer));
            } else {
                messageModel.setMessage(timeMinutes + context.getString(R.string.bh_unit_minutes) + " · " + mWalkNaviDistance + context.getString(R.string.bh_unit_meter));
            }
        } else {
            messageModel.setMessage(builder);
        }

        // A cached window is updated in place: an ImageTextInfoWindow gets the plain distance text
        // and a OneLineInfoWindow gets the full messageModel. A window of any other type is
        // returned unchanged.
        if (wrapper.infoWindowView != null) {
            if (wrapper.infoWindowView instanceof ImageTextInfoWindow) {
                ImageTextInfoWindow imageTextInfoWindow = (ImageTextInfoWindow) wrapper.infoWindowView;
                imageTextInfoWindow.setInfoText(builder.toString());
            } else if (wrapper.infoWindowView instanceof OneLineInfoWindow) {
                OneLineInfoWindow oneLineInfoWindow = (OneLineInfoWindow) wrapper.infoWindowView;
                oneLineInfoWindow.setData(messageModel);
            }
            return wrapper.infoWindowView;
        }
        // The first selection creates the window and caches it in the wrapper, so later calls
        // update it instead of recreating it.
        wrapper.infoWindowView = InfoWindowFactory.createOneLineInfoWindow(context, messageModel);
        return wrapper.infoWindowView;
    }

    @Override
    public int getLocalIcon() {
        if (mIsHTW) {
            return R.drawable.ride_icon_bike;
        }
        return R.drawable.bh_marker_bike;
    }

    @Override
    public int getLocalClickIcon() {
        return R.drawable.bh_marker_bike_clicked;
    }

    @Override
    public boolean onMarkerClick(RideBikeInfo data) {
        // Clearing the index before notifying means the nearest-bike default window stops
        // qualifying. Returning true marks the click handled; with no listener or in HTW mode,
        // false is returned.
        if (mOnMarkerClickListener != null && !mIsHTW) {
            mMinDistanceIndex = -1;
            mOnMarkerClickListener.onMarkerClick(data);
            return true;
        }
        return false;
    }

    @Override
    public boolean showInfoWindowDefault(DataWrapper data) {
        // With -1 no marker qualifies; otherwise the marker's position in getData() must equal
        // mMinDistanceIndex.
        boolean isShowInfoWindow = mMinDistanceIndex != -1 && getData().indexOf(data) == mMinDistanceIndex;
        LogHelper.d("MarkerSetView", "isShowInfoWindow is=== " + isShowInfoWindow);
        return isShowInfoWindow;
    }

    @Override
    public String getRemoteIcon() {
        // HTW mode has no remote icon. Otherwise the vehicle-icon activity's 3x picture URL is
        // used, or an empty string when there is no activity or style config.
        if (mIsHTW) {
            return null;
        }

        MarketActivityData activityData = MarketActivitiesManager.getInstance().getVehicleIconActivitiesData(mContext);

        if (activityData != null && activityData.styleConfig != null) {
            return activityData.styleConfig.pictureUrl_3x;
        }
        return "";
    }

    @Override
    public String getRemoteClickIcon() {
        // Unlike getRemoteIcon, this does not check mIsHTW. It returns the activity's highlight 3x
        // URL or an empty string.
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

    public void setMinDistanceIndex(int distanceIndex) {
        this.mMinDistanceIndex = distanceIndex;
    }

    /**
     * Notifying after storing the distance lets createInfoWindow rebuild the selected marker's
     * text with the new value.
     */
    protected void setWalkNaviDistance(int walkNaviDistance) {
        this.mWalkNaviDistance = walkNaviDistance;
        notifyObservers();
    }

    @Override
    public void notifyObservers() {
        super.notifyObservers();
    }

    /**
     * Subclasses can override this to return false. createInfoWindow then shows only the distance
     * text, without the walk time or icon.
     */
    protected boolean isNeedShowWalkTime() {
        return true;
    }
}
