/*
 * Mirrors an observable set of marker items onto a map. Assigning a set through setMarkerSet, or
 * any change the set publishes, starts a refresh that first loads one shared icon asynchronously.
 * Only when that bitmap arrives does the callback walk the items, reuse or create one marker per
 * title, and attach click handling, info windows and per-item icon overrides. It then removes
 * markers whose titles are gone. markerMap holds the titles and markers from the last completed
 * refresh, and clearMarkers and removeMarker act on it.
 */
package com.quavinex.blackhorse.baseservice.impl.map.sliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.image.BitmapTarget;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MarkerSetView implements Observer<MarkerSetView2> {

    private MarkerSetView2 markerSet;
    /**
     * Keyed by the string getTitle returns for each item, not by the marker's own id. The whole
     * map is replaced at the end of every completed refresh.
     */
    private HashMap<String, MapMarker> markerMap = new HashMap<>(); // 保存markerId与mapMarker的映射
    private Map map;

    public MarkerSetView(Map map) {
        this.map = map;
    }

    public void setMarkerSet(MarkerSetView2 markerSet) {
        // Stops observing the old set only when a different one replaces it, so passing the same
        // set again just refreshes. Passing null makes the refresh return at once, and existing
        // markers stay on the map until clearMarkers runs.
        if (this.markerSet != null && this.markerSet != markerSet) {
            this.markerSet.removeObserver(this);
        }
        this.markerSet = markerSet;
        if (markerSet != null) {
            markerSet.addObserver(this);
        }
        refreshMarkers();
    }

    public void clearMarkers() {
        // Removes each tracked marker both as an element and by its title tag.
        for (String title : markerMap.keySet()) {
            Logger.debug("MarkerSetView","remove marker tag ="+title);
            map.removeElement(markerMap.get(title));
            map.removeByTag(title);
        }
        markerMap.clear();
        // Dropping the set makes any icon load still in flight return early, because its callback
        // checks markerSet for null.
        if (markerSet != null) {
            markerSet.clear();
            markerSet = null;
        }
    }

    /**
     * 移除指定的MarkerView
     *
     * @param id markerId
     */
    public void removeMarker(String id) {
        // Only detaches the marker. The item stays in the set, so the next refresh creates a
        // marker for it again.
        if (markerMap.containsKey(id)) {
            map.removeElement(markerMap.get(id));
            markerMap.remove(id);
        }
    }

    public Context getContext() {
        return map.getContext();
    }

    private void refreshMarkers() {
        if (markerSet == null) {
            return;
        }
        createMarkers();
    }

    private void createMarkers() {
        final ImageLoader loader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
        //图标加载
        loader.loadUrlWithCallback(markerSet.getSnippet(), markerSet.getPriority(), new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                final BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                if (MarkerSetView.this.markerSet == null) {
                    return;
                }

                final List<MarkerSetHolder> items = MarkerSetView.this.markerSet.getItems();
                if (items == null) {
                    return;
                }
                Logger.debug("MarkerSetView", "on icon load finished" + items.size());
                // A null or empty item list returns here without touching markerMap, so markers
                // from the previous refresh stay on the map.
                if (items.isEmpty()) {
                    return;
                }

                final HashMap<String, MapMarker> bufferMap = new HashMap<>();
                int tempMakerType = markerSet.getLayoutId();//设置默认值
                // A nonzero item type replaces the running value and carries forward to later
                // items whose type is 0. For example, layout id 10 with types [0, 3, 0] gives new
                // markers z-indices 10, 3 and 3.
                for (int i = 0; i < items.size(); i++) {
                    if (markerSet.getItemType(i) != 0) {
                        tempMakerType = markerSet.getItemType(i);
                    }
                    final MarkerSetHolder holder = items.get(i);
                    Object data = holder.data;
                    String title = markerSet.getTitle(data);
                    Logger.debug("MarkerSetView", "start load marker tag is =" + title);
                    RideLatLng geoPoint = markerSet.getPosition(data);
                    MapMarker marker;
                    // A marker is reused only if one exists for the title and it has a non-empty
                    // id. A reused marker gets z-index i, its list position, rather than the item
                    // type.
                    if (markerMap.containsKey(title) && !TextUtils.isEmpty(markerMap.get(title).getId())) {
                        Logger.debug("MarkerSetView", "existed");
                        marker = markerMap.get(title);
                        //重新设置新marker的内容
                        marker.setPosition(new LatLng(geoPoint.latitude, geoPoint.longitude));
                        marker.setZIndex(i);
                        marker.setIcon(getContext(), bitmapDescriptor);//设置图标

                    } else {
                        // New markers are anchored at (0.5, 1.5), are not draggable and take the
                        // carried item type as z-index. They are added under the title, which is
                        // the string clearMarkers later passes to removeByTag.
                        MapPadding options = new MapPadding();
                        options.position(new LatLng(geoPoint.latitude, geoPoint.longitude))
                                .anchor(0.5f, 1.5f).icon(bitmapDescriptor).draggable(false)
                                .zIndex(tempMakerType);
                        marker = map.addMarker(title, options);
                        Logger.debug("MarkerSetView", "new" + marker.getId() + marker.getTag());

                    }
                    marker.setOnMarkerClickListener(new Map.MapMarkerHandle() {
                        @Override
                        public boolean onMarkerClick(MapMarker mapMarker) {
                            // The field is read at click time, so after clearMarkers the click is
                            // declined with false. Otherwise the set's select decides the result.
                            if (markerSet == null) {
                                return false;
                            }
                            return markerSet.select(holder);
                        }
                    });
                    //加载特殊样式
                    if (holder.selected) {
                        if (markerSet.getItemWidth(i) != 0) {
                            final MapMarker marker2 = marker;
                            loader.loadUrlWithCallback(markerSet.getSubtitle(), markerSet.getItemWidth(i), new BitmapTarget() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    marker2.setIcon(getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
                                    marker2.setZIndex(75);

                                }
                            });
                        } else if (markerSet.getOffsetY() != 0) {
                            final MapMarker marker2 = marker;
                            loader.loadUrlWithCallback(markerSet.getSubtitle(), markerSet.getOffsetY(), new BitmapTarget() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    marker2.setIcon(getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
                                    marker2.setZIndex(75);
                                }
                            });
                        } else if (markerSet.getInfoWindowType(i) != 0) {
                            final MapMarker marker2 = marker;
                            loader.loadUrlWithCallback(markerSet.getIndexLabel(i), markerSet.getInfoWindowType(i), new BitmapTarget() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    marker2.setIcon(getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
                                    marker2.setZIndex(75);
                                }
                            });
                        }
                    } else {
                        // Unselected items get an override icon only through their info-window
                        // type.
                        if (markerSet.getInfoWindowType(i) != 0) {
                            final MapMarker marker2 = marker;
                            loader.loadUrlWithCallback(markerSet.getIndexLabel(i), markerSet.getInfoWindowType(i), new BitmapTarget() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    marker2.setIcon(getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
                                    marker2.setZIndex(75);
                                }
                            });
                        }
                    }
                    final View view = markerSet.createInfoWindow(getContext(), holder);
                    // When there is no view, the adapter is cleared and any window shown for a
                    // reused marker in an earlier refresh is hidden.
                    if (view != null) {
                        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                            @Override
                            public View[] getInfoWindows(MapMarker mapMarker, Position position) {
                                return new View[]{view};
                            }

                            @Override
                            public View getInfoContents(MapMarker mapMarker, Position position) {
                                return null;
                            }
                        });
                        marker.showInfoWindow();
                    } else {
                        marker.setInfoWindowAdapter((Map.InfoWindowAdapter) null);
                        marker.hideInfoWindow();
                    }

                    // The info-window click listener is removed only for unselected items in a
                    // clickable set. Otherwise a click calls onBind with the item's current index
                    // in the captured list.
                    if (!holder.selected && markerSet.isClickable()) {
                        marker.setInfoWindowListener((Map.MapEventListener) null);
                    } else {
                        marker.setInfoWindowListener(new Map.MapEventListener() {
                            @Override
                            public void onInfoWindowClick(MapMarker mapMarker) {
                                if (markerSet == null) {
                                    return;
                                }
                                markerSet.onBind(getContext(), holder.data, items.indexOf(holder));
                            }

                            @Override
                            public void onInfoWindowClickLocation(int left, int top, int right, int bottom) {

                            }


                        });
                    }

                    // onPrepare runs once for each item after its marker is configured.
                    markerSet.onPrepare(getContext(), holder);
                    // Items that share a title share one entry, and the later item's marker wins.
                    bufferMap.put(title, marker);
                }
                Set<String> titles = markerMap.keySet();
                // Markers whose titles are absent from this pass are removed from the map before
                // bufferMap replaces markerMap's contents.
                for (String title : titles) {
                    if (!bufferMap.containsKey(title)) {
                        map.removeElement(markerMap.get(title));
                    }
                }
                markerMap.clear();
                markerMap.putAll(bufferMap);
            }
        });
    }

    @Override
    public void onChanged(MarkerSetView2 param) {
        onMarkerSetChanged(param);
    }

    /**
     * Every change notification reruns the full refresh, including the shared icon load.
     */
    public void onMarkerSetChanged(MarkerSetView2 param) {
        refreshMarkers();
    }
}
