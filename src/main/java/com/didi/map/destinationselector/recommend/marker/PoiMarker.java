package com.didi.map.destinationselector.recommend.marker;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Marker;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.sdk.poibase.model.RpcPoi;

/**
 * A recommended point around the destination pin, drawn on the map with its name: the
 * {@link DestinationRecommendMarker} of the point, with the state the pin manager keeps on it
 * (hidden, selected, highlighted) and a tap listener that gets this marker.
 */
public class PoiMarker extends DestinationRecommendMarker implements MarkerRect {

    /** A tap on a recommended point. */
    public interface ResetListener {
        void onClick(PoiMarker marker);
    }

    private static final String TAG = "pin_recommend_marker";

    private boolean hidden;
    private boolean highlightEnabled;
    private boolean highlighted;
    private int style;
    private ResetListener listener;

    public PoiMarker(Context context, Map map) {
        super(context, map);
    }

    public RpcPoi getPoi() {
        return getAddress();
    }

    public void setPoi(RpcPoi poi) {
        setAddress(poi);
    }

    public void setName(String name) {
        setAddressName(name);
    }

    public void setListener(ResetListener resetListener) {
        this.listener = resetListener;
        if (resetListener == null) {
            setRdMarkClickListener(null);
            return;
        }
        setRdMarkClickListener(new OnRDMarkClickListener() {
            @Override
            public void onClick(DestinationRecommendMarker marker) {
                listener.onClick(PoiMarker.this);
            }
        });
    }

    /** A hidden marker keeps its place but is not drawn. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        Marker marker = getMarkerWrapper();
        if (marker != null) {
            marker.setVisible(!hidden);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Whether a selected marker shows it with its circles. */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
        if (!enabled) {
            setHighlighted(false);
        }
    }

    /** The page style the marker belongs to. */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /** Draws the marker at the point (unless it is hidden). */
    public void addToMap(double lat, double lng) {
        showMarker(lat, lng);
        setHidden(hidden);
    }

    public boolean isAdded() {
        return isShowMarker();
    }

    /** Drawn and not hidden. */
    public boolean isShowing() {
        return isAdded() && !hidden;
    }

    /** Takes the screen box anew from the map's projection, after the camera moved. */
    public void update() {
        updateScreenLocation();
    }

    /** Draws the marker anew, with its name on the side the layout chose. */
    public void refreshLabel() {
        if (!isAdded()) {
            return;
        }
        double lat = getLatitude();
        double lng = getLongitude();
        removeMarker();
        showMarker(lat, lng);
        setHidden(hidden);
    }

    /** The point under the pin comes first in the layout and, with highlighting on, is highlighted. */
    public void setSelected(boolean selected) {
        setInCenter(selected);
        setHighlighted(selected && highlightEnabled);
    }

    /** A highlighted marker shows its circles. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        setShowCircles(highlighted);
        LatLng point = isAdded() ? new LatLng(getLatitude(), getLongitude()) : null;
        if (highlighted && point != null) {
            showCircles(point);
        } else {
            removeCircles();
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void remove() {
        removeMarker();
    }

    /** The same as a tap on the marker. */
    public void select() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public Marker getMarker() {
        return getMarkerWrapper();
    }

    /** The drawn marker as a {@link MapMarker}; null while the marker is not drawn. */
    public MapMarker getMapMarker() {
        Marker marker = getMarkerWrapper();
        return marker != null ? new MapMarker(TAG, marker, null) : null;
    }
}
