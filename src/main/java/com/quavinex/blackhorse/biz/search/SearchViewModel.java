/*
 * Builds the map marker for the search screen from the parking spot points and from the selected
 * address inherited from BaseSearchViewModel.
 */
package com.quavinex.blackhorse.biz.search;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends BaseSearchViewModel {


    /**
     * 构造标记点
     *
     * @param parkingSpots 骑行中的停备点
     * @param padding      地图视野区域
     */
    public MarkerItem buildMapParam(boolean hasOrder, ArrayList<RideLatLng> parkingSpots, ViewportConfig.Padding padding) {
        MarkerItem markerItem = new MarkerItem();
        markerItem.selected = false;
        markerItem.tags.clear();
        markerItem.points.clear();
        List<RideLatLng> list = new ArrayList<>();
        if (!LatLngUtils.isEmpty(parkingSpots)) {
            list.addAll(parkingSpots);
        }

        // With an order, the selected point becomes the marker position and is left out of the
        // viewport points; without one, it is added to those points.
        if (!LatLngUtils.isInvalid(getSelectedLatLng())) {
            if (hasOrder) {
                markerItem.position = getSelectedLatLng();
            } else {
                list.add(getSelectedLatLng());
            }
        }

        markerItem.alpha = 20.0f;
        markerItem.points = list;
        markerItem.padding = padding;
        //默认的padding
        if (markerItem.padding == null) {
            markerItem.padding = new ViewportConfig.Padding();
        }

        // Top padding is forced to 200 even when the caller passed a Padding. That object is used
        // by reference, so the caller's own instance changes too.
        markerItem.padding.top = 200;
        return markerItem;
    }


}
