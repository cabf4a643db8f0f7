/*
 * Supplies the map with markers for no-parking areas. Each NoParkingArea is pinned at its lat/lng
 * with the same no-parking drawable for the normal and clicked states, at z-index 70. drawRegion
 * hands the area's coordinate array to MapService.drawRoute as one polygon, under a tag built from
 * the region id, with the same colour resource for both colour arguments.
 */
package com.quavinex.blackhorse.ui.search;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;
import com.quavinex.blackhorse.data.search.NoParkingArea;
import com.quavinex.blackhorse.ui.R;

import java.util.ArrayList;
import java.util.List;

public class NoParkingAreaMarkerAdapter extends MarkerAdapter<NoParkingArea>
{

    public NoParkingAreaMarkerAdapter(List<NoParkingArea> list)
    {
        setData(list);
    }

    @Override public RideLatLng getLatLng(NoParkingArea data)
    {
        return new RideLatLng(data.lat, data.lng);
    }

    @Override public boolean onMarkerClick(NoParkingArea data)
    {
        return false;
    }

    @Override public int getLocalIcon()
    {
        return R.drawable.ride_bike_noparking;
    }

    /**
     * The per-state lookup yields 0 instead of a drawable id; only the stateless variant supplies
     * the icon.
     */
    @Override public int getLocalIcon(int state)
    {
        return 0;
    }

    @Override public int getLocalClickIcon()
    {
        return R.drawable.ride_bike_noparking;
    }

    @Override public int getZIndex()
    {
        return 70;
    }

    @Override public int getZIndex(int state)
    {
        return 70;
    }

    @Override public void drawRegion(Context context, DataWrapper<NoParkingArea> wrapper) {

        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        ArrayList<RideLatLng[]> rideLatLngList = new ArrayList<>();
        // drawRoute takes a list of coordinate arrays, so the area's single polygon is wrapped in
        // a one-element list.
        rideLatLngList.add(wrapper.data.coordinates);
        mapService.drawRoute(getTag(wrapper.data), rideLatLngList,
                R.color.bike_color_4DFF4949, R.color.bike_color_4DFF4949);
    }

    @Override public String getTag(NoParkingArea data)
    {
        // drawRegion uses the same tag, so one region always maps to one tag; regionId 12 gives
        // "tag_no_parking_region12".
        return "tag_no_parking_region" + data.regionId;
    }
}
