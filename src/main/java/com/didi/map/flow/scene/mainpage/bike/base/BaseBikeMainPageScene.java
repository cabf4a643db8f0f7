/*
 * Shared main page scene for bike-type scenes. It draws markers and polygons keyed by string tags
 * and grouped by name, and passes map taps, drags and user zooms to the click listener in the
 * scene parameters. A group is compared with the previously cached group of the same name: shapes
 * in both are updated in place, shapes only in the old group are removed, and new ones are added.
 * markerCache and polygonCache map tags to live map objects, while the group caches hold the last
 * group shown for each name. Listeners are attached in enter and detached in leave.
 */
package com.didi.map.flow.scene.mainpage.bike.base;

import android.app.Activity;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikeMarkerGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.scene.mainpage.bike.base.model.MarkerElement;
import com.didi.map.flow.scene.mainpage.bike.base.model.PolygonElement;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.HashMap;
import java.util.List;

public class BaseBikeMainPageScene<T extends BaseBikeSceneParam> extends MainPageScene<T> implements
        BaseBikeSceneController {
    /**
     * Maps a tag to its live marker. A tag enters only through addMarker in showMarker and leaves
     * through removeMarker or removeAll.
     */
    protected HashMap<String, Marker> markerCache = new HashMap<>();
    /**
     * Maps a tag to its live polygon, kept the same way as markerCache but through showPolygon and
     * removePolygon.
     */
    protected HashMap<String, Polygon> polygonCache = new HashMap<>();
    /**
     * Maps a group name to the last group passed to showMarkerGroup; it is the old side of the
     * next comparison.
     */
    protected HashMap<String, BikeMarkerGroup> markerGroupCache = new HashMap<>();
    /**
     * Same for polygon groups; EBikeMainPageScene also reads it to repaint its zoom-tracked group.
     */
    protected HashMap<String, BikePolygonGroup> polygonGroupCache = new HashMap<>();
    /**
     * Created once and re-added on later enters, so leave always removes the instance that was
     * added.
     */
    private Map.OnMapClickListener onMapClickListener;
    /**
     * A fresh instance replaces this on each enter that has a click listener; leave removes the
     * current one.
     */
    private Map.OnMapAllGestureListener onMapAllGestureListener;

    public BaseBikeMainPageScene(T param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);
    }


    @Override
    public void enter() {
        super.enter();
        // Without a click listener in the parameters, no map listeners are added.
        if (mParam != null && mParam.mapClickListener != null) {
            if (onMapClickListener == null) {
                onMapClickListener = new Map.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Checked again on every tap instead of relying on the check made in
                        // enter.
                        if (mParam != null && mParam.mapClickListener != null) {
                            mParam.mapClickListener.onClick();
                        }
                    }
                };
            }
            mMapView.getMap().addOnMapClickListener(onMapClickListener);
            // Tells a drag from a tap or zoom for each touch sequence. onDown marks a possible
            // tap, onMove clears that mark past a small distance, and zoom gestures set a zoom
            // flag. onUp reports onMapDrag only when neither flag is set.
            onMapAllGestureListener = new Map.OnMapAllGestureListener() {
                // Screen position from the last onDown, used as the origin for the movement
                // distance.
                private float downX, downY;
                // The tap flag stays true until movement passes the threshold; the zoom flag is
                // set by double-tap and two-finger gestures.
                private boolean mOnKeyDownIsCick, mOnKeyDownIsZoom;

                @Override
                public boolean onSingleTap(float v, float v1) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(float v, float v1) {
                    return false;
                }

                @Override
                public boolean onFling(float v, float v1) {
                    return false;

                }

                @Override
                public boolean onScroll(float v, float v1) {
                    return false;
                }

                @Override
                public boolean onLongPress(float v, float v1) {
                    return false;
                }

                @Override
                public boolean onDown(float v, float v1) {
                    // Both flags are reset here so that a previous gesture cannot affect this
                    // touch.
                    mOnKeyDownIsCick = true;
                    mOnKeyDownIsZoom = false;
                    downX = v;
                    downY = v1;
                    return false;
                }

                @Override
                public boolean onUp(float v, float v1) {
                    // Both flags are false only when the finger moved past the threshold with no
                    // zoom gesture, and that case is reported as a drag.
                    if (!mOnKeyDownIsCick && !mOnKeyDownIsZoom) {
                        if (mParam.mapClickListener != null) {
                            mParam.mapClickListener.onMapDrag();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onMove(float v, float v1) {
                    if (mOnKeyDownIsCick) {
                        // Sum of horizontal and vertical movement. For example, 3 px across plus 4
                        // px down gives 7 px, which is compared with 5 dp converted to pixels.
                        // Once the flag is cleared it stays false until the next onDown, because
                        // this block runs only while it is true.
                        float dis = Math.abs(downX - v) + Math.abs(downY - v1);
                        if (dis < MapUtil.dip2px(mMapView.getContext(), 5f)) {
                            mOnKeyDownIsCick = true;
                        } else {
                            mOnKeyDownIsCick = false;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTapDown(float v, float v1) {
                    mOnKeyDownIsZoom = true;
                    return false;
                }

                @Override
                public boolean onDoubleTapMove(float v, float v1) {
                    mOnKeyDownIsZoom = true;
                    return false;
                }

                @Override
                public boolean onDoubleTapUp(float v, float v1) {
                    // A double-tap zoom is reported when the finger is released, whatever the
                    // flags hold.
                    if (mParam.mapClickListener != null) {
                        mParam.mapClickListener.onMapZoomByUserClick();
                    }
                    return false;
                }

                @Override
                public boolean onTwoFingerSingleTap() {
                    return false;
                }

                @Override
                public boolean onTwoFingerDown() {
                    mOnKeyDownIsZoom = true;
                    return false;
                }

                @Override
                public boolean onTwoFingerMoveVertical(float v) {
                    return false;
                }

                @Override
                public boolean onTwoFingerMoveHorizontal(float v) {
                    return false;
                }

                @Override
                public boolean onTwoFingerUp() {
                    // The zoom flag stays set until the next onDown, so onUp in the same sequence
                    // reports no drag.
                    mOnKeyDownIsZoom = true;

                    if (mParam.mapClickListener != null) {
                        mParam.mapClickListener.onMapZoomByUserClick();
                    }
                    return false;
                }

                @Override
                public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
                    return false;
                }

                @Override
                public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
                    return false;
                }

                @Override
                public void onMapStable() {

                }
            };
            mMapView.getMap().addOnMapAllGestureListener(onMapAllGestureListener);
        }
    }

    @Override
    protected Float getDefaultZoomLevel() {
        // Bike scenes open at zoom level 18 instead of the parent default.
        return 18f;
    }

    @Override
    public void leave() {
        super.leave();
        // Both removals run even when enter added no listeners.
        mMapView.getMap().removeOnMapClickListener(onMapClickListener);
        mMapView.getMap().removeOnMapAllGestureListener(onMapAllGestureListener);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void doBestView(Padding mapPadding) {
        if (!isSceneValid) {
            return;
        }
    }

    @Override
    public void startPoiSelector(Activity activity, AddressParam addressParam, int requestCode) throws AddressException {

    }

    @Override
    public void startPoiSelector(Fragment fragment, AddressParam addressParam, int requestCode) throws AddressException {

    }

    @Override
    public void startCustomPoiSelector(Activity activity, AddressParam addressParam, int requestCode, RpcRecSug rpcRecSug) throws AddressException {

    }

    @Override
    public void startCustomPoiSelector(Fragment fragment, AddressParam addressParam, int requestCode, RpcRecSug rpcRecSug) throws AddressException {

    }

    @Override
    public <T extends DepartureBubble> T createBubble(Class tclass) {
        // Bubble creation is passed to the departure pin.
        return mPin.createDepartureBubble(tclass);

    }

    @Override
    public void removeBubble() {
        mPin.removeDepartureBubble();
    }

    @Override
    protected void sendHistory(RpcPoiBaseInfo poiBaseInfo) {

    }

    @Override
    protected void departureAddressChanged(DepartureAddress departureAddress) {

    }

    @Override
    public void updateCarSlidingInterval(int interval) {

    }

    @Override
    public void setStationFencePoi(StationFencePoi station, Padding mapPadding) {

    }

    @Override
    public void setCurrentBusinessConfig(BusinessConfig businessConfig, LatLng businessNoticeCenter, String logTitle, Padding animPadding, boolean isSetRegionCenter) {
    }

    @Override
    public void drawBusinessFenceList(List<FenceInfo> fenceList) {

    }

    @Override
    public void removeFence() {

    }

    @Override
    public boolean showMarkerInfoWindow(Marker marker, final View view) {
        // Returns false without changing the marker when either argument is null; true means the
        // window was shown.
        if (marker == null || view == null) {
            return false;
        }
        // The given view is the whole info window, and no separate contents view is supplied.
        Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker, Position position) {
                return new View[]{view};
            }

            @Override
            public View getInfoContents(Marker marker, Position position) {
                return null;
            }
        };
        marker.setInfoWindowAdapter(infoWindowAdapter);
        marker.showInfoWindow();
        return true;
    }

    @Override
    public void doBestView(List<LatLng> includes, Padding mapPadding) {
        doBestView(mapPadding);
    }

    @Override
    public void showDeparture(boolean isMoveToLastDeparture) {
        if (mPin != null) {
            mPin.show();
        }
    }

    @Override
    public void hideDeparture() {
        if (mPin != null) {
            mPin.hideDeparture();
        }
    }

    @Override
    public void showMarkerGroup(BikeMarkerGroup markersGroup) {
        // A null or empty element list removes the whole group instead of drawing.
        if (markersGroup.mapElements == null || markersGroup.mapElements.size() == 0) {
            removeMarkerGroup(markersGroup.groupName);
            return;
        }
        // The new group takes the old one's place in the cache before the map is changed; the old
        // group is kept only locally for the comparison.
        BikeMarkerGroup lastMarkers = markerGroupCache.remove(markersGroup.groupName);
        markerGroupCache.put(markersGroup.groupName, markersGroup);
        // Comparison path. For example, old tags {A, B} and new tags {B, C}: A is removed, B gets
        // its new options, and the second loop adds C.
        if (lastMarkers != null && lastMarkers.mapElements != null) {
            for (MarkerElement markerElement : lastMarkers.mapElements) {
                MarkerOptions markerOptions = containsMarker(markersGroup, markerElement.tag);
                if (markerOptions != null) {
                    Marker marker = markerCache.get(markerElement.tag);
                    if (marker != null) {
                        marker.setOptions(markerOptions);
                    }
                } else {
                    removeMarker(markerElement.tag);
                }
            }
            // A tag already in markerCache, even one drawn through another group, is skipped here
            // and keeps its current options.
            for (MarkerElement markerElement : markersGroup.mapElements) {
                if (markerCache.containsKey(markerElement.tag)) {
                    continue;
                }
                showMarker(markerElement);
            }
        } else {
            // With no previous group, each element updates an existing marker with the same tag or
            // creates one.
            for (MarkerElement markerElement : markersGroup.mapElements) {
                Marker marker = markerCache.get(markerElement.tag);
                if (marker != null) {
                    marker.setOptions(markerElement.markerInfo);
                } else {
                    showMarker(markerElement);
                }
            }
        }
    }

    /**
     * Linear search by tag; returns that element's options, or null when the tag is absent or the
     * list is null or empty.
     */
    private MarkerOptions containsMarker(BikeMarkerGroup markersGroup, String tag) {
        if (markersGroup.mapElements == null || markersGroup.mapElements.size() == 0) {
            return null;
        }
        for (MarkerElement markerElement : markersGroup.mapElements) {
            if (TextUtils.equals(markerElement.tag, tag)) {
                return markerElement.markerInfo;
            }
        }
        return null;
    }

    @Override
    public void showPolygonGroup(BikePolygonGroup polygonGroup) {
        if (polygonGroup.mapElements == null || polygonGroup.mapElements.size() == 0) {
            removePolygonGroup(polygonGroup.groupName);
            return;
        }
        //业务定制图层相关属性
        wrapBikePolygonGroupOptions(polygonGroup);
        // Same cache swap and three-way comparison as showMarkerGroup, applied to polygons and
        // polygonCache.
        BikePolygonGroup lastPolygons = polygonGroupCache.remove(polygonGroup.groupName);
        polygonGroupCache.put(polygonGroup.groupName, polygonGroup);
        if (lastPolygons != null && lastPolygons.mapElements != null) {
            for (PolygonElement polygonElement : lastPolygons.mapElements) {
                PolygonOptions rewriteOptions = containsPologon(polygonGroup, polygonElement.tag);
                if (rewriteOptions != null) {
                    Polygon polygon = polygonCache.get(polygonElement.tag);
                    if (polygon != null) {
                        //change region options
                        polygon.setOptions(rewriteOptions);
                    }
                } else {
                    //remove region
                    removePolygon(polygonElement.tag);
                }
            }
            for (PolygonElement polygonElement : polygonGroup.mapElements) {
                if (polygonCache.containsKey(polygonElement.tag)) {
                    continue;
                }
                showPolygon(polygonElement);
            }
        } else {
            for (PolygonElement polygonElement : polygonGroup.mapElements) {
                Polygon polygon = polygonCache.get(polygonElement.tag);
                if (polygon != null) {
                    polygon.setOptions(polygonElement.polygonInfo);
                } else {
                    showPolygon(polygonElement);
                }
            }
        }
    }


    /**
     * Hook that runs after the empty check and before any cache or map change. Subclasses may edit
     * element options in place; by default they are drawn as given.
     */
    protected void wrapBikePolygonGroupOptions(BikePolygonGroup polygonGroup) {

    }


    /**
     * Returns the options for the tag in the group, or null when it is absent; in showPolygonGroup
     * a null result means the old polygon is removed.
     */
    protected PolygonOptions containsPologon(BikePolygonGroup polygonGroup, String tag) {
        if (polygonGroup.mapElements == null || polygonGroup.mapElements.size() == 0) {
            return null;
        }
        for (PolygonElement polygonElement : polygonGroup.mapElements) {
            if (TextUtils.equals(polygonElement.tag, tag)) {
                return polygonElement.polygonInfo;
            }
        }
        return null;
    }

    @Override
    public void removeMarkerGroup(String groupName) {
        // The name is dropped from the cache even when the group has no elements; an unknown name
        // changes nothing.
        BikeMarkerGroup markerGroup = markerGroupCache.remove(groupName);
        if (markerGroup != null && markerGroup.mapElements != null && markerGroup.mapElements.size() > 0) {
            for (MarkerElement markerElement : markerGroup.mapElements) {
                removeMarker(markerElement.tag);
            }
        }
    }

    @Override
    public void removePolygonGroup(String groupName) {
        // Polygon version of removeMarkerGroup: it drops the cache entry, then removes each listed
        // tag from the map and from polygonCache.
        BikePolygonGroup polygonGroup = polygonGroupCache.remove(groupName);
        if (polygonGroup != null && polygonGroup.mapElements != null && polygonGroup.mapElements.size() > 0) {
            for (PolygonElement polygonElement : polygonGroup.mapElements) {
                removePolygon(polygonElement.tag);
            }
        }
    }

    @Override
    public void showMarker(MarkerElement markerElement) {
        // An existing tag is updated in place, so showing the same tag twice never creates a
        // second marker.
        Marker marker = markerCache.get(markerElement.tag);
        if (marker != null) {
            marker.setOptions(markerElement.markerInfo);
        } else {
            // The marker is created under the element's tag, which removeMarker later uses to
            // delete it from the map.
            marker = mMapView.getMap().addMarker(markerElement.tag, markerElement.markerInfo);
            markerCache.put(markerElement.tag, marker);
        }
        // A null listener leaves any earlier click listener on a reused marker in place.
        if (markerElement.listener != null) {
            marker.setOnMarkerClickListener(markerElement.listener);
        }
    }

    @Override
    public void showPolygon(PolygonElement polygonElement) {
        // Same update-or-create rule as showMarker, without a click listener.
        Polygon polygon = polygonCache.get(polygonElement.tag);
        if (polygon != null) {
            polygon.setOptions(polygonElement.polygonInfo);
        } else {
            polygon = mMapView.getMap().addPolygon(polygonElement.tag, polygonElement.polygonInfo);
            polygonCache.put(polygonElement.tag, polygon);
        }
    }

    @Override
    public void removeMarker(String tag) {
        // Only the tag cache and the map are updated; the group caches still list the tag in their
        // element lists.
        markerCache.remove(tag);
        mMapView.getMap().removeElementGroupByTag(tag);
    }

    @Override
    public void removePolygon(String tag) {
        polygonCache.remove(tag);
        mMapView.getMap().removeElementGroupByTag(tag);
    }

    @Override
    public void removeAll() {
        // Every tag in both tag caches is removed from the map before all four caches are cleared,
        // so shapes drawn directly through showMarker or showPolygon are removed too.
        for (String tag : markerCache.keySet()) {
            mMapView.getMap().removeElementGroupByTag(tag);
        }
        for (String tag : polygonCache.keySet()) {
            mMapView.getMap().removeElementGroupByTag(tag);
        }
        markerCache.clear();
        polygonCache.clear();
        markerGroupCache.clear();
        polygonGroupCache.clear();
    }
}
