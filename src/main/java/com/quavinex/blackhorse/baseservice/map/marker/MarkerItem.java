package com.quavinex.blackhorse.baseservice.map.marker;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;

import java.util.LinkedList;
import java.util.List;

public class MarkerItem {

    public boolean visible;
    public float alpha;
    public boolean draggable;
    public RideLatLng position;
    public RideLatLng startPosition;
    public RideLatLng endPosition;
    /**
     * Defaults to 100 when not set.
     */
    public int priority = 100;
    public boolean selected = false;
    /**
     * points is replaceable, but tags is final, so tags can only be edited in place.
     */
    public List<RideLatLng> points = new LinkedList<>();
    public final List<String> tags = new LinkedList<>();
    public ViewportConfig.Padding padding;
    /**
     * Zoom level to show a single position at; 0 when not set.
     */
    public float zoomLevel;
    public MarkerListener listener;

    public interface MarkerListener {
        void onClick();

        /**
         * The camera finished moving to this item's best view.
         */
        void onFinish();
    }

}
