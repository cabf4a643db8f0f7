/*
 * Shows nearby vehicles as map markers and builds the info window for the selected ones. Each
 * vehicle's position and title come from its position info. Marker icons come from drawable
 * resources, and from a marketing activity's style config picture URLs when one is loaded. One
 * distance, set through setDistance, is shared by every selected marker's window. selectItem and
 * clearSelection change the holders' selected flags and call notifyChanged.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.content.Context;
import android.view.View;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.ImageTextInfoWindow;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.biz.market.MarketManager;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.ui.R;

import java.util.List;

public class NearbyBikeMarkerAdapter extends MarkerSetView2<RideNearbyVehiclePosInfo> {
    private OnBikeSelectListener clickListener;
    private Context context;

    public NearbyBikeMarkerAdapter(Context context, List<RideNearbyVehiclePosInfo> items, OnBikeSelectListener listener) {
        clickListener = listener;
        this.context = context;
        setItems(items);
    }

    @Override
    public View createInfoWindow(Context context, MarkerSetHolder<RideNearbyVehiclePosInfo> markerSetHolder) {
        // Only selected holders get a window; every other holder gets null.
        if (markerSetHolder.selected) {
            StringBuilder distanceText = new StringBuilder();
            distanceText.append(context.getString(R.string.bh_home_fragment_find_bike_distance));
            float s = distance;
            // Zero is the field's default before setDistance is called, so no window is shown
            // until a distance is set.
            if (s == 0)
                return null;
            // From 1000 metres up the text uses kilometres: 1500 gives format2(1.5) plus the
            // kilometre unit, while 350 gives "350" plus the metre unit.
            if (s >= 1000) {
                distanceText.append(MapUtil2.format2(s / 1000));
                distanceText.append(context.getString(R.string.bh_unit_kilometer));
            } else {
                distanceText.append((int) s);
                distanceText.append(context.getString(R.string.bh_unit_meter));
            }

            // Once built, a holder's window is kept. On later calls only an ImageTextInfoWindow
            // has its text replaced, and it gets the prefixed distance text rather than the
            // walk-style message.
            if (markerSetHolder.view != null) {
                if (markerSetHolder.view instanceof ImageTextInfoWindow) {
                    ((ImageTextInfoWindow) markerSetHolder.view).setInfoText(distanceText.toString());
                }
                return markerSetHolder.view;
            } else {
                InfoWindowOptions options = new InfoWindowOptions();
                boolean isWalkStyle = isWalkStyle();
                if (isWalkStyle) {
                    options.leftIconRes = R.drawable.bh_walk_left_icon;
                    // Minutes stay "1" unless MapUtil2.scale of the distance is at least 1, in
                    // which case that value, rounded to 0 places, is used.
                    String minutes = "1";
                    if (MapUtil2.scale(s) >= 1) {
                        minutes = MapUtil2.round(MapUtil2.scale(s), 0);
                    }
                    if (s >= 1000) {
                        options.setMessage(minutes + context.getString(R.string.bh_unit_minutes) + " · " + MapUtil2.format2(s / 1000) + context.getString(R.string.bh_unit_kilometer));
                    } else {
                        options.setMessage(minutes + context.getString(R.string.bh_unit_minutes) + " · " + (int) s + context.getString(R.string.bh_unit_meter));
                    }
                } else {
                    options.setMessage(distanceText);
                }
                markerSetHolder.view = InfoWindowFactory.createOneLineInfoWindow(context, options);
                return markerSetHolder.view;
            }
        }
        return null;
    }

    /**
     * Always true here, so the walking message with the left icon is built; a subclass returning
     * false gets the plain distance text.
     */
    protected boolean isWalkStyle(){
        return true;
    }

    @Override
    public RideLatLng getPosition(RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo) {
        return new RideLatLng(rideNearbyVehiclePosInfo.getLat(), rideNearbyVehiclePosInfo.getLng());
    }

    @Override
    public String getTitle(RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo) {
        // For example, vehicle id 42 gives "tag_nearby_bike42", so titles differ whenever ids
        // differ.
        return "tag_nearby_bike" + rideNearbyVehiclePosInfo.getVehicleId();
    }

    @Override
    public int getPriority() {
        return R.drawable.bh_marker_bike;
    }

    @Override
    public int getOffsetY() {
        return R.drawable.bh_marker_bike_clicked;
    }

    @Override
    public String getSnippet() {
        // Looked up on every call; with no activity or no style config the empty string is
        // returned.
        MarketActivityData activityData = MarketManager.getInstance().loadVehicleIconActivity(context);
        if (activityData != null && activityData.styleConfig != null) {
            return activityData.styleConfig.pictureUrl_3x;
        }
        return "";
    }

    @Override
    public String getSubtitle() {
        // Same lookup as getSnippet, but it returns the highlight picture URL.
        MarketActivityData activityData = MarketManager.getInstance().loadVehicleIconActivity(context);
        if (activityData != null && activityData.styleConfig != null) {
            return activityData.styleConfig.highLightPicUrl_3x;
        }
        return "";
    }


    @Override
    public boolean isMarkable(RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo) {
        // Every vehicle asked about is reported to the listener, if one is set, and every answer
        // is false.
        if (clickListener != null) {
            clickListener.onBikeSelected(rideNearbyVehiclePosInfo);
        }
        return false;
    }

    private int distance;

    /**
     * notifyChanged lets the marker set refresh every selected window with the shared value.
     */
    protected void setDistance(int distance) {
        this.distance = distance;
        notifyChanged();
    }

    @Override
    public int getLayoutId() {
        return 70;
    }

    public boolean selectItem(int position) {
        // Returns false for an empty list, -1 or a position past the end. Other selections are
        // left as they are, so call clearSelection first to keep a single selection.
        if (getItems().size() > 0 && position != -1 && position < getItems().size()) {
            getItems().get(position).selected = true;
            notifyChanged();
            return true;
        }
        return false;
    }

    public void clearSelection() {
        for (MarkerSetHolder<RideNearbyVehiclePosInfo> item : getItems()) {
            item.selected = false;
        }
        notifyChanged();
    }

    interface OnBikeSelectListener {
        void onBikeSelected(RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo);
    }
}
