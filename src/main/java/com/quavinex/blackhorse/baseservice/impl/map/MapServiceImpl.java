/*
 * Puts one map view and its map behind the MapService calls. It builds the view and passes host
 * lifecycle events to it. When onMapReady receives the map, it creates the MapLocationManager,
 * starts it and installs it as the state listener that onStart and onStop notify. Markers go to
 * three lazily built MarkerSetView slots, a MapViewAdjuster, a walking-route presenter and one
 * MarkerAdapterView per adapter, and region polygons are kept per tag in polygonsByTag so they can
 * be recolored or removed by tag or tag prefix. Departure picking runs through a
 * DepartureController that a location listener, built in showDeparture, feeds with each fix, and
 * location features depend on locationManager, which exists only from onMapReady until onDestroy.
 */
package com.quavinex.blackhorse.baseservice.impl.map;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleOwner;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.g;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.ride.base.map.RideLatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.impl.map.location.Location;
import com.quavinex.blackhorse.baseservice.impl.map.location.MapLocationManager;
import com.quavinex.blackhorse.baseservice.impl.map.location.marker.LocationControlProxy;
import com.quavinex.blackhorse.baseservice.impl.map.location.marker.MyArrowLocationMarker;
import com.quavinex.blackhorse.baseservice.impl.map.region.ZoomRegion;
import com.quavinex.blackhorse.baseservice.impl.map.bestview.BestView;
import com.quavinex.blackhorse.baseservice.impl.map.route.WalkNaviPresenter;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.baseservice.map.markers.MarkerAdapter;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureController;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureLocationStore;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureParam;
import com.quavinex.blackhorse.baseservice.impl.map.departure.UserLocation;
import com.quavinex.blackhorse.baseservice.impl.map.viewfit.MapViewAdjuster;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;
import com.quavinex.blackhorse.baseservice.impl.map.sliding.MarkerSetView;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.location.ILocation;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener;
import com.quavinex.blackhorse.baseservice.map.location.LocationListener.LocationUpdateListener;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.baseservice.map.departure.AddressSelectListener;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureListener;
import com.quavinex.blackhorse.baseservice.map.departure.PoiWrapper;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.baseservice.map.model.ViewportCallbacks;
import com.quavinex.blackhorse.baseservice.map.model.ViewportListener;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 地图service 默认实现
 *
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class MapServiceImpl implements g, MapService {
    private static final String TAG = MapServiceImpl.class.getSimpleName();
    /**
     * Set only by init, and used for the view, resources, storage and every helper constructor, so
     * init has to run before createMapView.
     */
    private Context context;
    private MapView mapView;
    /**
     * Taken from mapView.getMap() when the view is created, then replaced by the instance
     * onMapReady receives; helpers built lazily keep whichever instance was current when they were
     * made.
     */
    private Map map;
    /**
     * Kept so onCreate can hand the last createMapView argument to the view.
     */
    private Bundle savedState;
    private MyArrowLocationMarker departureMarker;
    /**
     * Replaced on each showDeparture after the previous one is stopped; clearOverlays stops it but
     * keeps the reference, so the forwarding methods still reach it.
     */
    private DepartureController departureManager;
    /**
     * Three independent slots: addMarkerSet fills the first, removeMarkerSet the second,
     * updateMarkerSet the third, each built on first use with the map held at that moment.
     */
    private MarkerSetView primaryMarkers;
    private MarkerSetView secondaryMarkers;
    private MarkerSetView tertiaryMarkers;
    /**
     * Built by addMarker on first use and nulled by onDestroy.
     */
    private MapViewAdjuster overlay;
    private WalkNaviPresenter routeOverlay;
    /**
     * One entry per addMarkers call, kept until lockMap releases and removes them all.
     */
    private final ArrayList<MarkerAdapterView> adapterViews = new ArrayList<>();
    private HashMap<String, ArrayList<Polygon>> polygonsByTag = new HashMap<>();//需要绘制多边形的tag ,这里用于通知消失，重新绘制
    private boolean regionZoomed;//当前缩放级别是否已达到 18.5
    private ZoomRegion zoomRegion;//当前绘制的区域围栏，缩放级别跨过 18.5 时重新绘制
    /**
     * Last departure that getSelectedPosition used, returned again when the store has none.
     */
    private PoiWrapper lastDeparture;
    /**
     * Created with the locationManager present at first use and kept until onDestroy; zoomIn only
     * stops it.
     */
    private LocationControlProxy locationMarker;
    /**
     * Built once by showDeparture and registered with locationManager; clearOverlays unregisters
     * and drops it, and onStart and onStop add and remove it.
     */
    private LocationUpdateListener locationListener;
    /**
     * The only viewport listener held; the departure location listener reports bounds to it on
     * each fix, and hideCompass clears it.
     */
    private ViewportListener locationCallback;
    /**
     * Held so stopLocating can unregister exactly the listeners setViewportCallback added.
     */
    private Map.OnMapClickListener mapClickListener;
    private Map.j mapGestureListener;

    private StateListener stateListener;
    private MapLocationManager locationManager;
    private Location myLocation;

    /**
     * Gets true from onStart and false from onStop; onMapReady installs the MapLocationManager as
     * this listener.
     */
    public interface StateListener {
        void onStateChanged(boolean state);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Does nothing until a view exists; savedState is whatever the last createMapView received.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        if (mapView != null) {
            mapView.onCreate(savedState);
        }
    }

    /**
     * Starts and resumes the view together, then re-adds the departure location listener and
     * reports true. Before onMapReady there is no location manager, so only the view calls take
     * effect then.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        if (mapView != null) {
            mapView.onStart();
        }
        if (mapView != null) {
            mapView.onResume();
        }

        if (locationManager != null) {
            locationManager.addLocationListener(locationListener);
        }

        notifyState(1);
    }

    /**
     * Reverses onStart: pause before stop, then unregister the location listener and report false.
     */
    @Override
    public void onStop(LifecycleOwner owner) {
        if (mapView != null) {
            mapView.onPause();
        }
        if (mapView != null) {
            mapView.onStop();
        }
        if (locationManager != null) {
            locationManager.removeLocationListener(locationListener);
        }
        notifyState(0);
    }


    /**
     * The owner argument is not read, which is why createMapView and recycle pass null. Markers,
     * overlays and the location marker are cleared first, while map is still set. Then the map,
     * the view and the location manager are torn down, and the marker slots, overlay and route
     * presenter are nulled so their next use rebuilds them on a new map.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        //清空 overlay
        clearOverlays();
        refresh();
        clearPrimaryMarkers();
        zoomIn();
        Logger.d(TAG, "onDestroy");
        if (map != null) {
            map.clear();
            map.j();
            map.removeOnZoomChangeListener(zoomChangeListener);

            // The click and gesture listener references are dropped here, so a later stopLocating
            // has nothing to remove.
            mapClickListener = null;
            mapGestureListener = null;
        }

        //清空map view
        if (mapView != null) {
            // The view is taken out of its parent layout before being destroyed, so the host no
            // longer displays it.
            ViewParent parent = mapView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mapView);
            }
            mapView.onDestroy();
            mapView = null;
        }

        if (primaryMarkers != null) {
            primaryMarkers = null;
        }
        if (secondaryMarkers != null) {
            secondaryMarkers = null;
        }
        if (tertiaryMarkers != null) {
            tertiaryMarkers = null;
        }
        if (routeOverlay != null) {
            routeOverlay = null;
        }
        if (overlay != null) {
            overlay = null;
        }

        // Stopped after resumePerformer, and the state listener is cleared so onStart and onStop
        // no longer notify this manager.
        if (locationManager != null) {
            locationManager.resumePerformer();
            locationManager.stop();
            clearStateListener();
            locationManager = null;
        }
        if (locationMarker != null) {
            locationMarker.stop();
            locationMarker = null;
        }
        if (departureMarker != null) {
            departureMarker.destroy();
            departureMarker = null;
        }
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    /**
     * A second call tears the previous view down through onDestroy, which nulls mapView, so a new
     * MapView is always built here. map is read from getMap right away, and onMapReady later
     * overwrites it and sets up location and zoom handling.
     */
    @Override
    public View createMapView(Bundle savedState) {
        this.savedState = savedState;
        //清空上一次的地图
        if (mapView != null) {
            onDestroy(null);
        }
        if (mapView == null) {
            mapView = new MapView(context);
        }
        mapView.init(MapVendor.DIDI);
        mapView.getMapAsync(this);
        Map didiMap = mapView.getMap();
        this.map = didiMap;
        return mapView;
    }

    /**
     * Adopts an existing MapView and ignores any other view type. It does not request the map
     * asynchronously as createMapView does, so the location manager and zoom listener are not set
     * up from here.
     */
    @Override
    public void setMapView(View view) {
        if (view instanceof MapView) {
            mapView = (MapView) view;
            map = mapView.getMap();
        }
    }

    /**
     * Shows the location marker; with tracking, the camera also moves to the current position.
     */
    @Override
    public void showMyLocation(boolean tracking) {
        // The camera target is the current position from MapLocationManager; with no fix, only the
        // marker is shown.
        showLocationMarker();
        if (tracking && map != null) {
            RideLatLng latLng = MapLocationManager.getCurrentLatLng(context);
            if (latLng != null) {
                map.animateCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLng(
                        new LatLng(latLng.latitude, latLng.longitude)));
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    @Override
    public void addViewportListener(ViewportListener listener) {
        setLocationCallback(listener);
    }

    @Override
    public void showCompass() {
        if (map != null) {
            map.getUiSettings().setCompassEnabled(true);
        }
    }

    /**
     * Clears every overlay, marker set, departure marker and region (what lockMap does).
     */
    @Override
    public void clearMap() {
        lockMap();
    }

    /**
     * No listener is kept: a single reverse lookup runs, and its result goes to the listener at
     * most once.
     */
    @Override
    public void setAddressSelectListener(AddressSelectListener listener) {
        requestAddress(listener);
    }

    /**
     * Releases the map view and everything drawn on it, as when the host is destroyed.
     */
    @Override
    public void recycle() {
        onDestroy(null);
    }

    /**
     * Null before onMapReady and after onDestroy.
     */
    @Override
    public LocationListener getLocationService() {
        return locationManager;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void clearStateListener() {
        stateListener = null;
    }

    /**
     * Any nonzero state maps to true: onStart passes 1 and onStop passes 0.
     */
    private void notifyState(int state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state != 0);
        }
    }

    /**
     * On first use the proxy is created with the current locationManager, which is null before
     * onMapReady; later calls reuse that proxy and only start it again.
     */
    @Override
    public void showLocationMarker() {
        Logger.d(TAG, "showLocationMarker");
        if (locationMarker == null) {
            locationMarker = LocationControlProxy.create(locationManager);
        }
        locationMarker.start();
    }

    /**
     * Same lazy creation as showLocationMarker, but refreshes the proxy instead of starting it.
     */
    @Override
    public void reset() {
        Logger.d(TAG, "showLocationMarker");
        if (locationMarker == null) {
            locationMarker = LocationControlProxy.create(locationManager);
        }
        locationMarker.refresh();
    }

    /**
     * Does nothing when there is no marker.
     */
    public void clearDepartureMarker() {
        if (departureMarker != null) {
            departureMarker.destroy();
            departureMarker = null;
        }
    }

    /**
     * Stops the location marker without dropping it, so showLocationMarker can start it again.
     */
    @Override
    public void zoomIn() {
        //关闭我的位置
        if (locationMarker != null) {
            locationMarker.stop();
        }
    }

    /**
     * realTimeReverse reaches the controller through DepartureParam; the one-argument form passes
     * false.
     */
    @Override
    public void setDepartureListener(DepartureListener listener, boolean realTimeReverse) {
        Logger.d(TAG, "showDepartureMarker");
        showDeparture(listener, realTimeReverse);
    }

    @Override
    public void setDepartureListener(DepartureListener listener) {
        Logger.d(TAG, "showDepartureMarker");
        showDeparture(listener, false);
    }

    /**
     * Fills the first slot, building it on the current map if it was never built or refresh
     * dropped it.
     */
    @Override
    public void addMarkerSet(MarkerSetView2 markerSet) {
        if (primaryMarkers == null) {
            primaryMarkers = new MarkerSetView(map);
        }
        primaryMarkers.setMarkerSet(markerSet);
    }

    /**
     * Fills the second slot, the one fitBounds clears.
     */
    @Override
    public void removeMarkerSet(MarkerSetView2 markerSet) {
        if (secondaryMarkers == null) {
            secondaryMarkers = new MarkerSetView(map);
        }
        secondaryMarkers.setMarkerSet(markerSet);
    }

    /**
     * Fills the third slot, which clearPrimaryMarkers empties and setStyle edits by id.
     */
    @Override
    public void updateMarkerSet(MarkerSetView2 markerSet) {
        if (tertiaryMarkers == null) {
            tertiaryMarkers = new MarkerSetView(map);
        }
        tertiaryMarkers.setMarkerSet(markerSet);
    }

    /**
     * Clears the first slot's markers and drops the slot, so the next addMarkerSet builds a fresh
     * one.
     */
    @Override
    public void refresh() {
        if (primaryMarkers != null) {
            primaryMarkers.clearMarkers();
            primaryMarkers = null;
        }
    }

    /**
     * Clears and drops the second slot in the same way refresh does the first.
     */
    @Override
    public void fitBounds() {
        if (secondaryMarkers != null) {
            secondaryMarkers.clearMarkers();
            secondaryMarkers = null;
        }
    }

    /**
     * Order: stop the location marker, drop the location listener and stop departure updates,
     * empty all three slots and the departure marker, clear the walking route, remove every region
     * polygon, then release the adapter-drawn markers.
     */
    @Override
    public void lockMap() {
        //关闭我的位置
        zoomIn();
        clearOverlays();
        refresh();
        fitBounds();
        clearPrimaryMarkers();
        clearDepartureMarker();
        showMyLocation();
        clearRegions();
        startTracking();
        // markers drawn from MarkerAdapters (addMarkers)
        for (MarkerAdapterView view : adapterViews) {
            view.release();
        }
        adapterViews.clear();
    }

    /**
     * A lighter clear than lockMap: it empties the three slots, the route and all regions, but
     * leaves the location marker, location listener, departure controller, departure marker and
     * adapter-drawn markers as they are.
     */
    @Override
    public void unlockMap() {
        refresh();
        clearPrimaryMarkers();
        showMyLocation();
        clearRegions();
        startTracking();
        fitBounds();
    }

    /**
     * The user's last known position, with the city kept in storage; -1 where nothing is known.
     */
    @Override
    public PositionInfo getLocation() {
        PositionInfo info = new PositionInfo();
        StorageService serviceStore = ServiceManager.getInstance().getService(context, StorageService.class);
        info.cityId = serviceStore.getInt("key_city_id", -1);
        info.cityName = serviceStore.getString("key_city_name", "");
        info.address = serviceStore.getString("key_addr_name", "");
        // Only the coordinates come from the live location; without a current fix they keep
        // PositionInfo's defaults.
        RideLatLng latLng = MapLocationManager.getCurrentLatLng(context);
        if (latLng != null) {
            info.latitude = latLng.latitude;
            info.longitude = latLng.longitude;
        }
        return info;
    }

    @Override
    public LocationInfo getLocationInfo() {
        // Copies getLocation field by field into the LocationInfo shape, with no separate lookup.
        PositionInfo position = getLocation();
        LocationInfo info = new LocationInfo();
        info.lat = position.latitude;
        info.lng = position.longitude;
        info.cityId = position.cityId;
        info.cityName = position.cityName;
        info.addrName = position.address;
        return info;
    }

    /**
     * Returns the same stored city fields as getLocation, plus the camera zoom cut to an int, so
     * 16.8 becomes 16. The coordinates are the user's current position, not the camera target, and
     * are filled only once a location manager exists.
     */
    @Override
    public PositionInfo getCameraPosition() {
        PositionInfo info = new PositionInfo();
        StorageService serviceStore = ServiceManager.getInstance().getService(context, StorageService.class);
        info.cityId = serviceStore.getInt("key_city_id", -1);
        info.cityName = serviceStore.getString("key_city_name", "");
        info.address = serviceStore.getString("key_addr_name", "");
        // The camera's zoom once the map is ready; the side menu sends it with its recommend query.
        if (map != null && map.getCameraPosition() != null) {
            info.zoom = (int) map.getCameraPosition().zoom;
        }
        if (locationManager != null) {
            RideLatLng latLng = MapLocationManager.getCurrentLatLng(context);
            if (latLng != null) {
                info.latitude = latLng.latitude;
                info.longitude = latLng.longitude;
            }
        }
        return info;
    }

    @Override
    public void setLocationCallback(ViewportListener listener) {
        if (locationCallback != null) {
            locationCallback = null;
        }
        locationCallback = listener;
    }

    /**
     * Only drops the viewport listener, so location updates stop reporting bounds; the compass
     * setting is not touched.
     */
    @Override
    public void hideCompass() {
        locationCallback = null;
    }

    /**
     * Empties the third slot but keeps the object, whereas refresh and fitBounds drop theirs.
     */
    public void clearPrimaryMarkers() {
        if (tertiaryMarkers != null) {
            tertiaryMarkers.clearMarkers();
        }
    }

    /**
     * Removes one marker from the third slot, using styleId as the marker id.
     */
    @Override
    public void setStyle(String styleId) {
        if (tertiaryMarkers != null) {
            tertiaryMarkers.removeMarker(styleId);
        }
    }

    /**
     * A single MapViewAdjuster is made on first use and reused for every marker.
     */
    @Override
    public void addMarker(MarkerItem marker) {
        if (overlay == null) {
            overlay = new MapViewAdjuster(context, map);
        }
        overlay.adjust(marker);
    }

    /**
     * A single WalkNaviPresenter is reused, and the result goes to routeCallback; showMyLocation()
     * clears what it drew.
     */
    @Override
    public void animateBounds(RideLatLng from, RideLatLng end, RouteCallback routeCallback) {
        if (routeOverlay == null) {
            routeOverlay = new WalkNaviPresenter(context, map);
        }
        routeOverlay.showWalkNavi(from, end, routeCallback);
    }

    /**
     * A new BestView is built on each call and not kept, so nothing in this class can clear it
     * later.
     */
    @Override
    public void showBestView(BestViewModel model) {
        new BestView(context, map).refreshBestView(model);
    }

    /**
     * Each call adds a view, even for an adapter already added, and draws it at once.
     */
    @Override
    public void addMarkers(MarkerAdapter adapter) {
        MarkerAdapterView view = new MarkerAdapterView(context, map, adapter);
        adapterViews.add(view);
        view.refresh();
    }

    /**
     * Once the listener is nulled, the next showDeparture builds and registers a new one. The
     * controller is stopped but kept, so startDeparture can restart it.
     */
    @Override
    public void clearOverlays() {
        if (locationManager != null) {
            locationManager.removeLocationListener(locationListener);
        }
        locationListener = null;
        if (departureManager != null) {
            departureManager.stop();
        }
    }

    /**
     * The no-argument form only clears the walking route; the presenter stays for the next
     * animateBounds.
     */
    @Override
    public void showMyLocation() {
        if (routeOverlay != null) {
            routeOverlay.clear();
        }
    }

    /**
     * Acts only when zoom crosses 18.5, in either direction, and regionZoomed makes each crossing
     * act once. Going from 18.0 to 18.6 sets it and redraws, 18.6 to 18.9 does nothing, and 18.9
     * to 18.2 clears it and redraws. drawRoute picks the fill from map.g().b, not from the zoom
     * passed here, and if the fence is still in the table it only recolors it.
     */
    private Map.OnZoomChangeListener zoomChangeListener = new Map.OnZoomChangeListener() {
        @Override
        public void onZoomChange(double zoom) {
            if (zoomRegion != null) {
                float zoomLevel = 18.5f;
                if (zoom >= zoomLevel && !regionZoomed) {
                    regionZoomed = true;
                    drawRoute(zoomRegion.tag, zoomRegion.polygons, zoomRegion.fillColor, zoomRegion.strokeColor);
                } else if (zoom < zoomLevel && regionZoomed) {
                    regionZoomed = false;
                    drawRoute(zoomRegion.tag, zoomRegion.polygons, zoomRegion.fillColor, zoomRegion.strokeColor);
                }
            }
        }
    };

    /**
     * Drops zoomRegion first so the zoom listener stops redrawing, then removes every polygon of
     * every tag and empties the table. Without a map the polygons stay on screen, but the entries
     * are still cleared.
     */
    public void clearRegions() {
        zoomRegion = null;
        //清空区域
        Set<String> tags = polygonsByTag.keySet();
        Iterator<String> it = tags.iterator();
        while (it.hasNext()) {
            String tag = it.next();
            Logger.d(TAG, "hideRegion remove polygon tag =" + tag);
            ArrayList<Polygon> polygons = polygonsByTag.get(tag);
            if (polygons != null && polygons.size() > 0) {
                for (Polygon polygon : polygons) {
                    if (map != null && polygon != null) {
                        map.removePolygon(polygon);
                    }
                }
            }
        }
        polygonsByTag.clear();
    }

    /**
     * Removes only tags beginning with tag_no_parking_region. Entries are deleted through the
     * iterator, because calling polygonsByTag.remove inside the loop would throw
     * ConcurrentModificationException.
     */
    @Override
    public void startTracking() {
        Iterator<java.util.Map.Entry<String, ArrayList<Polygon>>> it = polygonsByTag.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, ArrayList<Polygon>> entry = it.next();
            String tag = entry.getKey();
            if (tag.startsWith("tag_no_parking_region")) {
                Logger.d(TAG, "hideParkingSpotsRegion remove polygon tag =" + tag);
                ArrayList<Polygon> polygons = polygonsByTag.get(tag);
                if (polygons != null && polygons.size() > 0) {
                    for (Polygon polygon : polygons) {
                        if (map != null && polygon != null) {
                            map.removePolygon(polygon);
                        }
                    }
                }
                it.remove();
            }
        }
    }

    /**
     * Same removal as startTracking, for tags beginning with tag_ht_fixed_spot_parking_region.
     */
    @Override
    public void stopTracking() {
        Iterator<java.util.Map.Entry<String, ArrayList<Polygon>>> it = polygonsByTag.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, ArrayList<Polygon>> entry = it.next();
            String tag = entry.getKey();
            if (tag.startsWith("tag_ht_fixed_spot_parking_region")) {
                Logger.d(TAG, "hideHTFixedSpotParkingRegion remove polygon tag =" + tag);
                ArrayList<Polygon> polygons = polygonsByTag.get(tag);
                if (polygons != null && polygons.size() > 0) {
                    for (Polygon polygon : polygons) {
                        if (map != null && polygon != null) {
                            map.removePolygon(polygon);
                        }
                    }
                }
                it.remove();
            }
        }
    }

    /**
     * Same removal as startTracking, for tags beginning with tag_sl_fixed_spot_parking_region.
     */
    @Override
    public void showTraffic() {
        Iterator<java.util.Map.Entry<String, ArrayList<Polygon>>> it = polygonsByTag.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, ArrayList<Polygon>> entry = it.next();
            String tag = entry.getKey();
            if (tag.startsWith("tag_sl_fixed_spot_parking_region")) {
                Logger.d(TAG, "hideSLFixedSpotParkingRegion remove polygon tag =" + tag);
                ArrayList<Polygon> polygons = polygonsByTag.get(tag);
                if (polygons != null && polygons.size() > 0) {
                    for (Polygon polygon : polygons) {
                        if (map != null && polygon != null) {
                            map.removePolygon(polygon);
                        }
                    }
                }
                it.remove();
            }
        }
    }

    /**
     * Same removal as startTracking, for tags beginning with tag_nearby_parking.
     */
    @Override
    public void hideTraffic() {
        Iterator<java.util.Map.Entry<String, ArrayList<Polygon>>> it = polygonsByTag.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, ArrayList<Polygon>> entry = it.next();
            String tag = entry.getKey();
            if (tag.startsWith("tag_nearby_parking")) {
                Logger.d(TAG, "hideParkingSpotsRegion remove polygon tag =" + tag);
                ArrayList<Polygon> polygons = polygonsByTag.get(tag);
                if (polygons != null && polygons.size() > 0) {
                    for (Polygon polygon : polygons) {
                        if (map != null && polygon != null) {
                            map.removePolygon(polygon);
                        }
                    }
                }
                it.remove();
            }
        }
    }

    /**
     * Stops the location manager, and showBuildings starts it again; both do nothing before
     * onMapReady.
     */
    @Override
    public void zoomToFit() {
        //停止定位
        if (locationManager != null) {
            locationManager.stop();
        }
    }

    @Override
    public void showBuildings() {
        //继续定位
        if (locationManager != null) {
            locationManager.start();
        }
    }

    /**
     * Removes tags beginning with tag_region, the zoom fence included. zoomRegion is kept, so a
     * later crossing of 18.5 makes the zoom listener draw the fence again.
     */
    @Override
    public void hideBuildings() {
        Iterator<java.util.Map.Entry<String, ArrayList<Polygon>>> it = polygonsByTag.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, ArrayList<Polygon>> entry = it.next();
            String tag = entry.getKey();
            if (tag.startsWith("tag_region")) {
                Logger.d(TAG, "hideParkingSpotsRegion remove polygon tag =" + tag);
                ArrayList<Polygon> polygons = polygonsByTag.get(tag);
                if (polygons != null && polygons.size() > 0) {
                    for (Polygon polygon : polygons) {
                        if (map != null && polygon != null) {
                            map.removePolygon(polygon);
                        }
                    }
                }
                it.remove();
            }
        }
    }

    @Override
    public Map getMap() {
        return map;
    }

    /**
     * Keyed by tag. A new tag with points has its polygons drawn and recorded. A known tag with
     * points only has its fill recolored, and the coordinates passed are not used, so new shapes
     * need a call with null or empty polygons to remove the tag first. Null or empty polygons
     * remove the tag. fillColor and strokeColor are color resource ids read through
     * getResources().getColor.
     */
    @Override
    public void drawRoute(String tag, ArrayList<RideLatLng[]> polygons, int fillColor, int strokeColor) {
        // Until the map and map.g() are available nothing is drawn or recorded, zoomRegion
        // included.
        if (map == null || map.g() == null) {
            return;
        }
        // The fence is remembered with the fill passed in, before the swap below, so the zoom
        // listener restores that fill after crossing back under 18.5.
        if ("tag_region".equals(tag)) {
            zoomRegion = new ZoomRegion(tag, polygons, fillColor, strokeColor);
            // At 18.5 or more, as read from map.g().b, the fill becomes the bh_color_00000000
            // resource.
            if (map.g().b >= 18.5) {
                fillColor = R.color.bh_color_00000000;
            }
        }
        if (polygons != null && polygons.size() > 0) {
            Logger.d(TAG, "contains key =" + polygonsByTag.containsKey(tag) + "tag is =" + tag);
            if (polygonsByTag.containsKey(tag)) {//如果地图已经绘制了该类型
                //不用重新绘制，根据最近的缩放级别，改变填充颜色
                ArrayList<Polygon> overlays = polygonsByTag.get(tag);
                if (overlays != null && overlays.size() > 0) {
                    for (Polygon overlay : overlays) {
                        overlay.setFillColor(context.getResources().getColor(fillColor));
                        // A polygon that is no longer visible is added again from its options.
                        if (!overlay.isVisible()) {
                            map.addPolygon(overlay.getOptions());
                        }
                    }
                }
            } else {//如果地图中还没有绘制该类型的区域
                //绘制该类型的区域
                ArrayList<Polygon> overlays = new ArrayList<>();
                for (RideLatLng[] coordinates : polygons) {
                    // Rings with fewer than three points are skipped, since they cannot enclose an
                    // area. If all are skipped, an empty list is still recorded, so later calls
                    // with this tag take the recolor branch and draw nothing.
                    if (coordinates != null && coordinates.length >= 3) {
                        PolygonOptions polygonOption = new PolygonOptions();
                        for (RideLatLng coordinate : coordinates) {
                            polygonOption.add(new LatLng(coordinate.latitude, coordinate.longitude));
                        }
                        polygonOption.fillColor(context.getResources().getColor(fillColor));
                        // A strokeColor of 0 means no stroke; otherwise the stroke is 1.5dp
                        // converted to pixels.
                        if (strokeColor != 0) {
                            polygonOption.strokeColor(context.getResources().getColor(strokeColor));
                            polygonOption.strokeWidth((float) DensityUtils.dip2px(context, 1.5f));
                        }
                        polygonOption.visible(true);
                        Polygon polygon = map.addPolygon(polygonOption);
                        Logger.d(TAG, "show polygon tag =" + tag);
                        overlays.add(polygon);
                    }
                }
                polygonsByTag.put(tag, overlays);//记录下改tag 的多边形 防止重复绘制
            }
        } else {
            // Removing a tag that was never drawn does nothing.
            if (polygonsByTag.containsKey(tag)) {//地图上已经绘制过该类型的
                Logger.d(TAG, "showRegion remove polygon tag =" + tag);
                ArrayList<Polygon> overlays = polygonsByTag.get(tag);
                if (overlays != null && overlays.size() > 0) {
                    for (Polygon overlay : overlays) {
                        map.removePolygon(overlay);
                    }
                }
                polygonsByTag.remove(tag);
            }
        }

    }

    /**
     * This and the three methods below forward to the current departure controller and do nothing
     * before the first showDeparture.
     */
    @Override
    public void removeDepartureListener(DepartureListener listener) {
        if (departureManager != null) {
            departureManager.removeListener(listener);
        }
    }

    @Override
    public void startDeparture(boolean enabled) {
        if (departureManager != null) {
            departureManager.start(enabled);
        }
    }

    @Override
    public void showDepartureBubble(View view) {
        if (departureManager != null) {
            departureManager.showBubble(view);
        }
    }

    @Override
    public void clearBubble() {
        if (departureManager != null) {
            departureManager.clearBubble();
        }
    }

    /**
     * Prefers the store's departure address, falls back to the last one seen here, and caches
     * whichever it uses. With neither, the PositionInfo keeps its defaults, and the coordinates
     * come from the GaoDe getters.
     */
    @Override
    public PositionInfo getSelectedPosition() {
        PositionInfo info = new PositionInfo();
        PoiWrapper wrapper = DepartureLocationStore.getInstance().getDepartureAddress();
        if (wrapper == null) {
            wrapper = lastDeparture;
        }
        if (wrapper != null) {
            lastDeparture = wrapper;
            info.cityName = wrapper.getCityName();
            info.cityId = wrapper.getCityId();
            info.latitude = wrapper.getLatitudeGaoDe();
            info.longitude = wrapper.getLongitudeGaoDe();
        }
        return info;
    }


    /**
     * Returns without effect for a null callback or before a map exists. stopLocating first
     * removes any earlier pair, so at most one click listener and one gesture listener from here
     * are registered. A map click calls onShow, and with autoHide the gesture listener below can
     * call onHide and onUpdate.
     */
    @Override
    public void setViewportCallback(final ViewportCallbacks callback, boolean autoHide) {
        if (callback == null || map == null) {
            return;
        }
        stopLocating();
        mapClickListener = new Map.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                callback.onShow();
            }
        };
        map.addOnMapClickListener(mapClickListener);
        if (autoHide) {
            mapGestureListener = new Map.j() {
                private boolean pressed;
                private boolean moved;
                private float downX, downY;

                @Override
                public boolean a() {
                    return false;
                }

                @Override
                public boolean b(float v, float v1) {
                    return false;
                }

                @Override
                public boolean c(float v, float v1) {
                    return false;
                }

                @Override
                public boolean d(float v, float v1) {
                    return false;
                }

                @Override
                public boolean e(float v, float v1) {
                    return false;
                }

                // Starts a possible tap: records where it began and resets moved.
                @Override
                public boolean f(float x, float y) {
                    pressed = true;
                    moved = false;
                    downX = x;
                    downY = y;
                    return false;
                }

                // Calls onHide only if h has not cancelled the press and nothing has set moved
                // since f.
                @Override
                public boolean g(float x, float y) {
                    if (pressed && !moved) {
                        if (callback != null) {
                            callback.onHide();
                        }
                    }
                    return false;
                }

                // Keeps the press while the Manhattan distance from the start stays under 5dp,
                // about 15 px at density 3. From (100,100), a point at (108,105) gives 13 and
                // keeps it, while (110,106) gives 16 and cancels it.
                @Override
                public boolean h(float x, float y) {
                    if (pressed) {
                        float dx = Math.abs(downX - x);
                        float dy = Math.abs(downY - y);
                        if (dx + dy < DensityUtils.dip2px(context, 5.0f)) {
                            pressed = true;
                        } else {
                            pressed = false;
                        }
                    }
                    return false;
                }

                // This method and b() only set moved, which stops g from calling onHide.
                @Override
                public boolean i(float v, float v1) {
                    moved = true;
                    return false;
                }

                // This method and c() also set moved, and additionally report onUpdate.
                @Override
                public boolean j(float v, float v1) {
                    moved = true;
                    if (callback != null) {
                        callback.onUpdate();
                    }
                    return false;
                }

                @Override
                public boolean a(float v) {
                    return false;
                }

                @Override
                public boolean a(float v, float v1) {
                    return false;
                }

                @Override
                public boolean a(PointF pointF, PointF pointF1, double v, double v1) {
                    return false;
                }

                @Override
                public boolean a(PointF pointF, PointF pointF1, float v) {
                    return false;
                }

                @Override
                public boolean b() {
                    moved = true;
                    return false;
                }

                @Override
                public boolean c() {
                    moved = true;
                    if (callback != null) {
                        callback.onUpdate();
                    }
                    return false;
                }

                @Override
                public void d() {

                }
            };
            // Registered only with autoHide, and kept in mapGestureListener for stopLocating.
            map.addOnMapAllGestureListener(mapGestureListener);
        }
    }

    /**
     * Removes what setViewportCallback registered and forgets it. With no map it returns at once
     * and the fields stay set.
     */
    @Override
    public void stopLocating() {
        if (map == null) {
            return;
        }
        if (mapClickListener != null) {
            map.removeOnMapClickListener(mapClickListener);
            mapClickListener = null;
        }
        if (mapGestureListener != null) {
            map.removeOnMapAllGestureListener(mapGestureListener);
            mapGestureListener = null;
        }
    }

    /**
     * Replaces the map taken in createMapView with the one given here. The location manager is
     * created, registered as state listener and started, and the zoom listener is added, so the
     * null checks on locationManager elsewhere pass only after this.
     */
    @Override
    public void onMapReady(Map didiMap) {
        this.map = didiMap;
        map.getUiSettings().setZoomControlsEnabled(false);
        locationManager = new MapLocationManager(context, map);
        setStateListener(locationManager);
        locationManager.start();
        Logger.d(TAG, "onMapReady");
        map.addOnZoomChangeListener(zoomChangeListener);
    }

    /**
     * Made on first use, on the map the service holds then (null before createMapView or
     * setMapView), and kept for the service's life.
     */
    @Override
    public ILocation getMyLocation() {
        if (myLocation == null) {
            myLocation = new Location(context, map);
        }
        return myLocation;
    }

    /**
     * The coordinates sent are those getCameraPosition fills, which are the current location, not
     * the camera target. On success with an address, the listener gets one PoiWrapper named by its
     * displayName; on failure nothing is called.
     */
    @Override
    public void requestAddress(final AddressSelectListener listener) {
        PositionInfo info = getCameraPosition();
        DepartureParam param = new DepartureParam();
        param.context = context;
        DepartureLocationStore.getInstance().fetchLocation(param, new LatLng(info.latitude, info.longitude), null, new com.didi.sdk.store.FetchCallback<ReverseResult>() {
            @Override
            public void onSuccess(ReverseResult reverseResult) {
                if (reverseResult != null && reverseResult.getDepartureAddress() != null && listener != null) {
                    PoiWrapper poi = new PoiWrapper(reverseResult.getDepartureAddress(), reverseResult.getDepartureAddress().displayName);
                    listener.onSelect(poi);
                }
            }

            @Override
            public void onFail(int code) {
            }
        });
    }

    /**
     * Copies a DIDILocation into the controller's UserLocation, and gives null for null.
     * locationType takes the fix's coordinate type.
     */
    private UserLocation toDepartureInfo(DIDILocation location) {
        if (location == null) {
            return null;
        }
        UserLocation userLocation = new UserLocation();
        userLocation.longitude = location.getLongitude();
        userLocation.latitude = location.getLatitude();
        userLocation.accuracy = location.getAccuracy();
        userLocation.provider = location.getProvider();
        userLocation.timestamp = location.getTime();
        userLocation.altitude = location.getAltitude();
        userLocation.bearing = location.getBearing();
        userLocation.locationType = location.getCoordinateType();
        userLocation.speed = location.getSpeed();
        return userLocation;
    }

    private void showDeparture(final DepartureListener listener, boolean realTimeReverse) {
        // Without a view nothing happens, and no location listener is added.
        if (mapView == null) {
            return;
        }
        // Fixed request settings; coordinates are declared as gcj02, and the map comes from the
        // current view.
        DepartureParam param = new DepartureParam();
        param.context = context;
        param.realTimeReverse = realTimeReverse;
        param.bizId = 363;
        param.isPassenger = true;
        param.mapSdkType = "dmap";
        param.coordinateType = "gcj02";
        param.map = mapView.getMap();

        // Only one controller lives at a time, because the old one is stopped before it is
        // replaced.
        if (departureManager != null) {
            departureManager.stop();
        }
        departureManager = new DepartureController(param);
        departureManager.addListener(listener);

        // With a fix already known, the controller is seeded with the last location and started at
        // once instead of waiting for the next update.
        if (locationManager != null && MapLocationManager.getCurrentLatLng(context) != null) {
            Logger.d(TAG, "not ");
            departureManager.setUserLocation(toDepartureInfo(MapLocationManager.getLastLocation()));
            departureManager.start(false);
        }
        // The listener is made once and reused until clearOverlays drops it. It reads
        // departureManager on each update, so it drives whichever controller is current.
        if (locationListener == null) {
            locationListener = new LocationUpdateListener() {
                @Override
                public void onLocationChanged(DIDILocation location) {
                    departureManager.setUserLocation(toDepartureInfo(location));
                    departureManager.start(false);
                    // Bounds run from this fix to the departure returned by getSelectedPosition.
                    if (locationCallback != null) {
                        RideLatLng start = new RideLatLng(location.getLatitude(), location.getLongitude());
                        PositionInfo info = getSelectedPosition();
                        RideLatLng end = new RideLatLng(info.latitude, info.longitude);
                        locationCallback.onBoundsChanged(start, end);
                    }
                    Logger.i(TAG, "location = " + location.getLatitude() + "&" + location.getLongitude());
                }
            };
        }

        // Registered here as well as in onStart, so departure updates begin without waiting for
        // the next start.
        if (locationManager != null) {
            locationManager.addLocationListener(locationListener);
        }
    }
}
