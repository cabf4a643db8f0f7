/*
 * Draws the riding map for OrderManager's current order: a start marker, operating regions, and a
 * bike marker that follows each riding-fee update. Parking-spot selection is left to the base
 * presenter, with this class as the listener. onAdd resets map-flow state, shows or hides the line
 * depending on whether there is a riding order, and binds the on-service view-model observers only
 * when an order exists. Each riding-fee update copies position and fee figures onto the order,
 * redraws the bike marker, publishes the info-window and best-view events, and reloads nearby
 * parking spots and no-park areas for that position.
 */
package com.didi.bike.components.mapline.onservice;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.common.template.onservice.HTWOnServiceViewModel;
import com.didi.bike.components.mapline.HTWBaseMapLinePresenter;
import com.didi.bike.components.search.model.HTWSearchViewModel;
import com.didi.bike.htw.biz.route.RoutePoint;
import com.didi.bike.htw.biz.search.ParkingSpotsService;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.riding.RidingFeeInfo;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.map.flow.component.state.FlowState;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mappoiselect.PoiSelectConfig;

/**
 * 服务中的地图线
 */
public class HTWOnServiceMapLinePresenter extends HTWBaseMapLinePresenter implements HTWBaseMapLinePresenter.SelectionListener {

    private HTWOnServiceViewModel onServiceViewModel;

    /**
     * Receives the chosen spot and the loading flag from the selection callbacks. It is set in
     * onAdd before the order check, so it exists even when there is no order.
     */
    private HTWSearchViewModel searchViewModel;

    public HTWOnServiceMapLinePresenter(Context context, BusinessContext bizCtx) {
        super(context, bizCtx);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        drawOpRegions();

        if (RideBizUtil.hasRidingOrder()) {
            mView.showMapLine();
        } else {
            mView.hideMapLine();
        }

        searchViewModel = ViewModelHelper.getViewModel(getHostFragment(), HTWSearchViewModel.class);

        HTOrder bikeOrder = OrderManager.getInstance().getCurrentOrder();
        // Without an order, no start marker, regions or observers are set up.
        if (bikeOrder == null) {
            return;
        }
        if (bikeOrder.startLat > 0 && bikeOrder.startLng > 0) {
            LatLng latLng = new LatLng(bikeOrder.startLat, bikeOrder.startLng);
            mView.addStartMarkerWithFlag(latLng, "", 0, false);
        }

        refreshRegions();

        onServiceViewModel = ViewModelHelper.getViewModel(getHostFragment(), HTWOnServiceViewModel.class);

        //监听服务可见状态 start
        onServiceViewModel.getServiceVisible().bindObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean show = (Boolean) o;
                handleServiceVisible(show);
            }

            public void handleServiceVisible(Boolean show) {
                if (show != null && show) {
                    //service 可见以后 关联服务的可见生命周期方法
                    // The riding info polls only while observed, and the observer added below on
                    // the same lifecycle owner already ties it to this lifecycle.
                }
            }
        });
        //监听服务可见状态 end

        //监听骑行费用和骑行状态
        onServiceViewModel.getRidingInfo().bindObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                RidingFeeInfo ridingFeeInfo = (RidingFeeInfo) o;
                handleRidingFeeInfo(ridingFeeInfo);
            }

            public void handleRidingFeeInfo(final RidingFeeInfo ridingFeeInfo) {
                // Updates that arrive once the host fragment is missing or detached are dropped.
                if (getHostFragment() == null || !getHostFragment().isAdded()) {
                    return;
                }
                // A null update only moves the bike marker to the last location, if it has a
                // coordinate; order fields, events and parking loads are left unchanged.
                if (ridingFeeInfo == null) {
                    LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
                    if (locationInfo.hasCoordinate()) {
                        LatLng latLng = new LatLng(locationInfo.latitude, locationInfo.longitude);
                        mView.removeMarker("htw_bike_marker");
                        mView.addMarker(
                                "htw_bike_marker", new MapPadding().icon(getBikeIcon()).position(latLng).zIndex(93));
                    }
                } else {
                    // Non-positive coordinates count as missing and are replaced by the last
                    // location when it has a coordinate; otherwise they stay as they are.
                    if (ridingFeeInfo.lat <= 0 || ridingFeeInfo.lng <= 0) {
                        // 没有位置信息时使用定位
                        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
                        if (locationInfo.hasCoordinate()) {
                            ridingFeeInfo.lat = locationInfo.latitude;
                            ridingFeeInfo.lng = locationInfo.longitude;
                        }
                    }

                    // Copies the update's position, cost, riding time and distance onto the
                    // current order object.
                    HTOrder bikeOrder = OrderManager.getInstance().getCurrentOrder();
                    bikeOrder.vehicleLat = ridingFeeInfo.lat;
                    bikeOrder.vehicleLng = ridingFeeInfo.lng;
                    bikeOrder.cost = ridingFeeInfo.cost;
                    bikeOrder.ridingTime = ridingFeeInfo.ridingTime;
                    bikeOrder.distance = ridingFeeInfo.distance;

                    // If the coordinates are still missing, the marker goes to the last location's
                    // latitude and longitude as they are.
                    LatLng latLng = null;
                    if (ridingFeeInfo.lat > 0 && ridingFeeInfo.lng > 0) {
                        latLng = new LatLng(ridingFeeInfo.lat, ridingFeeInfo.lng);
                    } else {
                        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
                        latLng = new LatLng(locationInfo.latitude, locationInfo.longitude);
                    }
                    // Removing by tag before adding keeps a single bike marker.
                    mView.removeMarker("htw_bike_marker");
                    mView.addMarker(
                            "htw_bike_marker", new MapPadding().icon(getBikeIcon()).position(latLng).zIndex(93));

                    //绘制气泡信息
                    doPublish("htw_show_ride_info_window", new RoutePoint("", ridingFeeInfo.ridingTime, ridingFeeInfo.cost, ridingFeeInfo.distance));

                    doPublish("event_best_view_refresh_invoke");

                    int cityId = BizServices.getLocation().getCityInfo().cityId;
                    // Stays -1 when the order's bike id does not parse as a number.
                    long bikeId = -1;
                    try {
                        bikeId = Long.parseLong(bikeOrder.bikeId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both loads use the coordinates after the location fallback above.
                    nearbyParkingSpotsViewModel.loadParkingSpotsRiding(ridingFeeInfo.lat, ridingFeeInfo.lng, bikeId, cityId);
                    noParkingSpotsViewModel.loadNoParkingSpotsRiding(ridingFeeInfo.lat, ridingFeeInfo.lng, bikeId, cityId);
                }
            }
        });
    }

    private void drawOpRegions() {
        // 清除上次残存状态
        FlowState.reset();
        PoiSelectConfig.setEnabled(false);
    }

    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        mView.hideMapLine();
        mView.clearMarkers();
        mView.removeMarker("htw_bike_marker");
    }

    /**
     * Stores the chosen spot as the search configuration and posts it to the search view model's
     * destination-fee live data.
     */
    @Override
    public void onMarkerSelected(com.didi.bike.htw.data.search.ParkingSpot2 parkingSpot2) {
        ParkingSpotsService.getInstance().setSearchConfig(parkingSpot2);
        searchViewModel.getDestFeeLiveData().postValue(parkingSpot2);
    }

    /**
     * Clearing the selection sends a trace with type 4 and posts true to the loading live data.
     */
    @Override
    public void onSelectionCleared() {
        Trace.create("bike_searchParkingSpot_result_ck").sendWithType("type", 4);
        searchViewModel.getLoadingLiveData().postValue(true);
    }

    /**
     * Reads lockType from the current order, so a current order must exist.
     */
    @Override
    protected int getRequestType() {
        return OrderManager.getInstance().getCurrentOrder().lockType;
    }

    @Override
    protected boolean isSelectionEnabled() {
        //服务中进行停车点选择
        return true;
    }

    /**
     * Returns this presenter as the selection listener used by the base class.
     */
    @Override
    protected HTWBaseMapLinePresenter.SelectionListener openLocationServiceSettings() {
        return this;
    }
}
