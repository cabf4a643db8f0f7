/*
 * Supplies nearby-bike marker data to MarkerSetView2: a position and title for each vehicle, icon
 * resource ids, image URLs and the info window above a marker. selectedIndex marks the item whose
 * window shows the nearest-bike label. setDistance stores a distance and calls notifyChanged. For
 * a selected marker, createInfoWindow renders that distance with an estimated walking time. The
 * styled flag switches the icon, turns off isMarkable's listener path and makes getSnippet return
 * null.
 */
package com.quavinex.blackhorse.ui.home;

import android.content.Context;
import android.view.View;

import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideVehiclePosition;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.ImageTextInfoWindow;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.OneLineInfoWindow;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.biz.market.MarketManager;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.List;

public class NearbyBikeMarkerProvider extends MarkerSetView2<RideVehiclePosition> {

    private Context context;
    private int distance;
    /**
     * -1 means no item is selected.
     */
    private int selectedIndex = -1;
    private BikeSelectListener listener;
    /**
     * Set only by the second constructor. Instances built with the first constructor keep it
     * false.
     */
    private boolean styled;

    interface BikeSelectListener {

        void onBikeSelected(RideVehiclePosition bikePosition);
    }

    public NearbyBikeMarkerProvider(Context context, List<RideVehiclePosition> bikePositionList,
                                    int selectedIndex, BikeSelectListener listener) {
        super();
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        setItems(bikePositionList);
    }

    public NearbyBikeMarkerProvider(Context context, List<RideVehiclePosition> bikePositionList,
                                    boolean styled, int selectedIndex, BikeSelectListener listener) {
        this(context, bikePositionList, selectedIndex, listener);
        this.styled = styled;
    }

    @Override
    public RideLatLng getPosition(RideVehiclePosition item) {
        return new RideLatLng(item.getLat(), item.getLng());
    }

    @Override
    public String getTitle(RideVehiclePosition item) {
        // Appending the vehicle id gives each bike a distinct title. For example, vehicle 123
        // becomes tag_nearby_bike123.
        return "tag_nearby_bike" + item.getVehicleId();
    }

    @Override
    public int getLayoutId() {
        return 70;
    }

    @Override
    public View createInfoWindow(Context context, MarkerSetHolder<RideVehiclePosition> holder) {
        // A window that is shown by default while an item is selected gets the fixed nearest-bike
        // label, not the distance.
        if (holder.defaultShowInfoWindow && selectedIndex != -1) {
            InfoWindowOptions infoWindowOptions = new InfoWindowOptions(context
                    .getString(R.string.bh_home_fragment_min_distance_bike));

            return InfoWindowFactory.createOneLineInfoWindow(context, infoWindowOptions);
        } else {
            if (holder.selected) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(context.getString(R.string.bh_home_fragment_find_bike_distance));

                // Example: 1500 renders as MapUtil2.format2(1.5) followed by the kilometer unit.
                // 800 renders as 800 followed by the meter unit.
                if (distance >= 1000) {
                    stringBuilder.append(MapUtil2.format2(distance / 1000f));
                    stringBuilder.append(context.getString(R.string.bh_unit_kilometer));
                } else {
                    stringBuilder.append(distance).append(context.getString(R.string.bh_unit_meter));
                }

                InfoWindowOptions infoWindowOptions = new InfoWindowOptions();
                if (isWalkMode()) {
                    infoWindowOptions.leftIconRes = R.drawable.bh_walk_left_icon;
                    String minutes;
                    // Minutes come from MapUtil2.scale of the distance, rounded to zero decimals.
                    // Anything that scales below 1 shows as 1, so the label never reads 0 minutes.
                    if (MapUtil2.scale((float) distance) >= 1) {
                        minutes = MapUtil2.round(MapUtil2.scale((float) distance), 0);
                    } else {
                        minutes = "1";
                    }
                    if (distance >= 1000) {
                        infoWindowOptions.setMessage(minutes + context.getString(R.string.bh_unit_minutes) + " · " + MapUtil2.format2(distance / 1000f) + context
                                .getString(R.string.bh_unit_kilometer));
                    } else {
                        infoWindowOptions.setMessage(minutes + context.getString(R.string.bh_unit_minutes) + " · " + distance + context
                                .getString(R.string.bh_unit_meter));
                    }
                } else {
                    infoWindowOptions.setMessage(stringBuilder);
                }
                // An existing window view is reused. ImageTextInfoWindow gets only the distance
                // text, and OneLineInfoWindow gets the full options including the walking time.
                // Without a view, a new one-line window is created and cached in holder.view.
                if (holder.view != null) {
                    if (holder.view instanceof ImageTextInfoWindow) {
                        ((ImageTextInfoWindow) holder.view).setInfoText(stringBuilder.toString());
                    } else {
                        if (holder.view instanceof OneLineInfoWindow) {
                            ((OneLineInfoWindow) holder.view).setData(infoWindowOptions);
                        }
                    }

                    return holder.view;
                }
                holder.view = InfoWindowFactory
                        .createOneLineInfoWindow(context, infoWindowOptions);

                return holder.view;

            }
            // An unselected marker with no default window gets no info window.
            return null;
        }
    }

    @Override
    public boolean shouldShowInfoWindow(MarkerSetHolder holder) {
        // True only when an item is selected and indexOf on getItems() for this holder equals
        // selectedIndex.
        boolean isShowInfoWindow = selectedIndex != -1 && getItems().indexOf(holder) == selectedIndex;

        Logger.log("MarkerSetView", "isShowInfoWindow is=== " + isShowInfoWindow);
        return isShowInfoWindow;
    }

    /**
     * Returns a drawable resource id: ride_icon_bike when styled, bh_marker_bike otherwise.
     */
    @Override
    public int getPriority() {
        if (styled) {
            return R.drawable.ride_icon_bike;
        }
        return R.drawable.bh_marker_bike;
    }

    @Override
    public int getOffsetY() {
        return R.drawable.bh_marker_bike_clicked;
    }

    @Override
    public boolean isMarkable(RideVehiclePosition self) {
        // When a listener exists and the provider is not styled, this clears the selection, passes
        // the item to the listener and returns true. Otherwise it returns false.
        if (listener != null && !styled) {
            selectedIndex = -1;
            listener.onBikeSelected(self);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getSnippet() {
        if (styled) {
            return null;
        }
        // The market activity is looked up on every call. With no activity or no style config, the
        // result is an empty string.
        MarketActivityData activityData = MarketManager.getInstance().loadVehicleIconActivity(context);
        if (activityData != null && activityData.styleConfig != null) {
            return activityData.styleConfig.pictureUrl_3x;
        }
        return "";
    }

    @Override
    public String getSubtitle() {
        // Unlike getSnippet, this lookup is not skipped when styled.
        MarketActivityData activityData = MarketManager.getInstance().loadVehicleIconActivity(context);
        if (activityData != null && activityData.styleConfig != null) {
            return activityData.styleConfig.highLightPicUrl_3x;
        }
        return "";
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected void setDistance(int distance) {
        this.distance = distance;
        notifyChanged();
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    /**
     * Returns true in this class, so createInfoWindow takes the walking-time branch. Subclasses
     * may override it.
     */
    protected boolean isWalkMode() {
        return true;
    }
}
