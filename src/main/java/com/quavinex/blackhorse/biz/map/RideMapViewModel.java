/*
 * Holds map display state as LiveData for observers: updateMapState turns the user's position and
 * destination points into a MarkerItem posted to mapState, and requestRefresh posts true to
 * refreshTrigger.
 */
package com.quavinex.blackhorse.biz.map;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.biz.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 地图相关配置
 */
public class RideMapViewModel extends BaseViewModel {

    private MutableLiveData<MarkerItem> mapState = createLiveData();
    private MutableLiveData<Boolean> refreshTrigger = createLiveData();
    private MutableLiveData<Boolean> loadingState = createLiveData();

    public void requestRefresh() {
        refreshTrigger.postValue(true);
    }

    /**
     * A current position that MapUtil2 accepts becomes the marker position when isCenter is set
     * and otherwise joins points. Destinations are added only when MapUtil2 finds none of them
     * invalid; otherwise the item gets alpha 17F. E.g. isCenter false with one bad destination
     * gives points holding just current, with alpha 17F.
     */
    public void updateMapState(boolean isCenter, RideLatLng current, List<RideLatLng> destinations, ViewportConfig.Padding padding) {
        MarkerItem markerItem = new MarkerItem();
        markerItem.selected = false;
        markerItem.tags.clear();
        markerItem.points.clear();

        List<RideLatLng> points = new ArrayList<>();
        if (!MapUtil2.isInvalid(new RideLatLng[]{current})) {
            if (isCenter) {
                markerItem.position = current;
            } else {
             points.add(current);
            }
        }

        if (!MapUtil2.containsInvalid(destinations)) {
           points.addAll(destinations);
        } else {
            markerItem.alpha = 17F;
        }
        markerItem.points = points;
        markerItem.padding = padding;
        // postValue delivers on the main thread, so when several updates arrive before it runs,
        // observers see only the last.
        mapState.postValue(markerItem);
    }

    public LiveData<MarkerItem> getMapState() {
        return mapState;
    }

    public LiveData<Boolean> getRefreshTrigger() {
        return refreshTrigger;
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }
}
