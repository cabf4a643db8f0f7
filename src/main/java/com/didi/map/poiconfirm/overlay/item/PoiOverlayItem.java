package com.didi.map.poiconfirm.overlay.item;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Marker;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.sdk.poibase.model.RpcPoi;

/**
 * A recommended point around the confirm pin, drawn on the map with its name: the
 * {@link RecommendMarker} of the point, with the state the marker manager keeps on it (name shown,
 * selected, highlighted) and a tap listener that gets this item.
 */
public class PoiOverlayItem extends RecommendMarker implements PoiMarkerBundle {

    /** A tap on a recommended point. */
    public interface PoiItemClickListener {
        void onPoiClick(PoiOverlayItem item);
    }

    private static final String TAG = "poi_confirm_recommend_marker";

    private PoiItemClickListener listener;
    private boolean titleVisible;
    private boolean selected;
    private boolean highlighted;
    private int style;

    public PoiOverlayItem(Context context, Map map) {
        super(context, map);
    }

    public RpcPoi getPoi() {
        return getAddress();
    }

    public void setPoi(RpcPoi poi) {
        setAddress(poi);
    }

    public void setTitle(String title) {
        setAddressName(title);
    }

    public void setOnPoiClickListener(PoiItemClickListener clickListener) {
        this.listener = clickListener;
        if (clickListener == null) {
            setRdMarkClickListener(null);
            return;
        }
        setRdMarkClickListener(new OnRDMarkClickListener() {
            @Override
            public void onClick(RecommendMarker recommendMarker) {
                listener.onPoiClick(PoiOverlayItem.this);
            }
        });
    }

    /** Whether the name shows beside the point (a selected or highlighted point shows it anyway). */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    public void setClickable(boolean clickable) {
        setClickEnable(clickable);
    }

    public boolean isSelectable() {
        return isClickEnable();
    }

    /** The page style the item belongs to. */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /** Draws the point's marker there. */
    public void showAt(double lat, double lng) {
        showMarker(lat, lng);
    }

    public boolean isShowing() {
        return isShowMarker();
    }

    /** Takes the screen box anew from the map's projection, after the camera moved. */
    public void updateMarker() {
        updateScreenLocation();
    }

    /** Draws the marker's icon anew, with its name when it is to be shown. */
    public void refreshView() {
        updateMarkerIcon(titleVisible || selected || highlighted);
    }

    /** Shows or hides the name beside the point now. */
    public void setBubbleVisible(boolean visible) {
        titleVisible = visible;
        refreshView();
    }

    /** The point under the pin comes first in the layout and shows its name. */
    public void setSelected(boolean selected) {
        this.selected = selected;
        setInCenter(selected);
        refreshView();
    }

    public boolean isSelected() {
        return selected;
    }

    /** A highlighted point shows its name and its circles. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        setShowCircles(highlighted);
        if (highlighted && isShowing()) {
            showCircles(new LatLng(getLatitude(), getLongitude()));
        } else {
            removeCircles();
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /** The same as a tap on the point. */
    public void performClick() {
        if (listener != null) {
            listener.onPoiClick(this);
        }
    }

    public void remove() {
        removeMarker();
    }

    /** The drawn marker as a {@link MapMarker}; null while the point is not drawn. */
    public MapMarker getMarker() {
        Marker marker = getMarkerWrapper();
        return marker != null ? new MapMarker(TAG, marker, null) : null;
    }
}
