/*
 * Marker adapter that shows one MarkerData on the map with a fixed icon resource. Both the
 * constructor and setData wrap the single item in a new one-element list and hand that list to the
 * base MarkerAdapter. The base then asks this class for each item's position, icon, tag and
 * z-index.
 */
package com.quavinex.blackhorse.ui.map;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;
import com.didi.bike.ebike.data.marker.MarkerData;

import java.util.ArrayList;

public class SingleMarkerAdapter extends MarkerAdapter<MarkerData> {

    private int markerResId;

    /**
     * The icon id is stored before setData runs, so it is in place if the base adapter reads it
     * while taking the data.
     */
    public SingleMarkerAdapter(int marker, MarkerData data) {
        markerResId = marker;
        ArrayList<MarkerData> datasList = new ArrayList<>();
        datasList.add(data);
        setData(datasList);
    }

    /**
     * Replaces the shown marker; passing one item yields a list of size 1, so the adapter never
     * holds more than one marker.
     */
    public void setData(MarkerData data) {
        ArrayList<MarkerData> datasList = new ArrayList<>();
        datasList.add(data);
        super.setData(datasList);
    }

    @Override
    public RideLatLng getLatLng(MarkerData data) {
        return new RideLatLng(data.lat, data.lng);
    }

    @Override
    public int getLocalIcon() {
        return markerResId;
    }

    @Override
    public String getTag(MarkerData data) {
        // The marker id serves as the tag, so two markers with the same id cannot be told apart by
        // tag.
        return data.id;
    }

    /**
     * The same z-index is returned for every marker, whatever its data.
     */
    @Override
    public int getZIndex() {
        return 95;
    }
}
