/*
 * Shows no-parking areas as a map marker set. Each area sits at its lat/lng and gets a title built
 * from its region id. When an area is prepared, its coordinates are drawn through
 * MapService.drawRoute under that same title, with one color resource passed for both color
 * arguments.
 */
package com.quavinex.blackhorse.ui.search;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.data.search.NoParkingArea;
import com.quavinex.blackhorse.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁停停车热区标记
 *
 */
public class NoParkingAreaOverlay extends MarkerSetView2<NoParkingArea> {
    /**
     * The list goes to setItems at once, so the overlay already holds its areas when it is added
     * to the map.
     */
    public NoParkingAreaOverlay(List<NoParkingArea> dataList) {
        super();
        setItems(dataList);
    }

    @Override
    public RideLatLng getPosition(NoParkingArea data) {
        return new RideLatLng(data.lat, data.lng);
    }

    @Override
    public String getTitle(NoParkingArea data) {
        // The title is also the drawRoute tag in onPrepare. Two areas with the same regionId
        // therefore share one tag.
        return "tag_no_parking_region" + data.regionId;
    }

    @Override
    public boolean isMarkable(NoParkingArea data) {
        // Returns false for every area. The subclass in SearchFragment overrides this to open a
        // guide dialog and still returns false.
        return false;
    }

    @Override
    public int getItemType(int position) {
        return 70;
    }

    @Override
    public int getInfoWindowType(int position) {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 70;
    }

    @Override
    public int getPriority() {
        return R.drawable.ride_bike_noparking;
    }

    @Override
    public int getOffsetY() {
        return R.drawable.ride_bike_noparking;
    }

    @Override
    public void onPrepare(Context context, MarkerSetHolder<NoParkingArea> holder) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        // drawRoute takes a list of coordinate arrays. Here the list holds one array: this area's
        // own outline.
        ArrayList<RideLatLng[]> list = new ArrayList<>();
        list.add(holder.data.coordinates);
        mapService.drawRoute(getTitle(holder.data), list, R.color.bike_color_4DFF4949, R.color.bike_color_4DFF4949);
    }
}
