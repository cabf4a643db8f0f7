/*
 * Keeps the map's markers in step with one MarkerAdapter. The constructor registers this view as
 * the adapter's observer, and every change triggers refresh. refresh removes each marker this view
 * added and rebuilds one marker per item that has a position. The markers list is the only record
 * of what was added, so clear and release can take them all off. release also unregisters from the
 * adapter.
 */
package com.quavinex.blackhorse.baseservice.impl.map;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.markers.DataWrapper;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the items of one MarkerAdapter on the map and redraws them whenever the adapter reports a
 * change: each item is a marker at the adapter's position with its local icon (the click icon
 * when selected) and z-index; a click goes to the adapter, the adapter's info window shows when
 * it gives one for the item, and the adapter draws the item's region.
 */
public class MarkerAdapterView implements Observer<Object> {
    private final Map map;
    private final Context context;
    private final MarkerAdapter adapter;
    /**
     * Holds the markers added by the last refresh, in item order. Items without a position, and
     * items whose marker the map refused, are not in it.
     */
    private final List<MapMarker> markers = new ArrayList<>();

    public MarkerAdapterView(Context context, Map map, MarkerAdapter adapter) {
        this.context = context;
        this.map = map;
        this.adapter = adapter;
        adapter.addObserver(this);
    }

    @Override
    public void onChanged(Object changed) {
        refresh();
    }

    public void refresh() {
        // Old markers are removed first, so repeated refreshes never stack duplicates. With no
        // map, the refresh ends after clearing.
        clear();
        if (map == null) {
            return;
        }
        List<DataWrapper> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            final DataWrapper item = items.get(i);
            RideLatLng position = adapter.getLatLng(item.data);
            // An item the adapter gives no position gets no marker, no info window and no region.
            if (position == null) {
                continue;
            }
            // The anchor at the bottom centre puts the icon's tip on the point. A per-item z-index
            // of 0 falls back to the adapter-wide one: an item value of 0 with a default of 5
            // gives 5.
            MapPadding options = new MapPadding()
                    .position(new LatLng(position.latitude, position.longitude))
                    .anchor(0.5f, 1f)
                    .draggable(false)
                    .zIndex(adapter.getZIndex(i) != 0 ? adapter.getZIndex(i) : adapter.getZIndex());
            BitmapDescriptor icon = getIcon(i, item.selected);
            if (icon != null) {
                options.icon(icon);
            }
            MapMarker marker = map.addMarker(adapter.getTag(item.data), options);
            // When the map returns no marker, the item is skipped, along with its info window and
            // region.
            if (marker == null) {
                continue;
            }
            marker.setOnMarkerClickListener(new Map.MapMarkerHandle() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    // The listener captures this item object, so the click reports the item as
                    // built at this refresh.
                    return adapter.onMarkerClickInner(item);
                }
            });
            final View infoWindow = adapter.createInfoWindow(context, item);
            item.infoWindowView = infoWindow;
            // The view is stored on the item even when it is null or not shown. It shows if the
            // item asks for it by default, if the item is selected, or if clicks don't require
            // selection.
            if (infoWindow != null && (item.defaultShowInfoWindow || item.selected
                    || !adapter.clickNeedSelected())) {
                marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                    @Override
                    public View[] getInfoWindows(MapMarker mapMarker, Position position) {
                        return new View[]{infoWindow};
                    }

                    @Override
                    public View getInfoContents(MapMarker mapMarker, Position position) {
                        return null;
                    }
                });
                marker.showInfoWindow();
            }
            adapter.drawRegion(context, item);
            markers.add(marker);
        }
    }

    /**
     * Icons are looked up in this order: the item's own icon (the click icon when selected), then
     * the adapter-wide icon of the same kind. A selected item with neither click icon then falls
     * back to the normal icon, per item first and then adapter-wide. At each step 0 means none.
     * For example, selected with both click icons 0 and item icon 7 gives 7. If every step gives
     * 0, the method returns null and the options get no icon.
     */
    private BitmapDescriptor getIcon(int index, boolean selected) {
        int res = selected ? adapter.getLocalClickIcon(index) : adapter.getLocalIcon(index);
        if (res == 0) {
            res = selected ? adapter.getLocalClickIcon() : adapter.getLocalIcon();
        }
        if (res == 0 && selected) {
            res = adapter.getLocalIcon(index) != 0 ? adapter.getLocalIcon(index) : adapter.getLocalIcon();
        }
        return res == 0 ? null : BitmapDescriptorFactory.fromResource(context, res);
    }

    /**
     * Removes the markers and stops following the adapter.
     */
    public void release() {
        adapter.removeObserver(this);
        clear();
    }

    /**
     * Removes only the markers this view added. Without a map, the list is simply emptied.
     */
    public void clear() {
        if (map != null) {
            for (MapMarker marker : markers) {
                map.removeElement(marker);
            }
        }
        markers.clear();
    }
}
