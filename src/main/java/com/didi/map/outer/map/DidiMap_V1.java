/*
 * Wraps a native map behind one object. Each overlay kind (markers, polylines, polygons, circles,
 * bubbles, curves, heat and tile overlays, marker groups, mask layers, locators) gets a manager
 * built on the MapEnvironment view and a control that wraps that manager, each created lazily on
 * first use. Camera, gesture, listener and lifecycle calls go through one lazily built
 * CameraController, and most state reads and style settings go straight to MapManager or its map
 * core. A destroyed flag makes most public calls return a fallback value. onDestroy shuts the
 * controls down before it releases the managers, then unregisters from TrafficEventManager.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.Check;
import com.didi.map.impl.MapViewImpl;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BezierCurveControl;
import com.didi.map.alpha.maps.internal.BezierCurveManager;
import com.didi.map.alpha.maps.internal.BitmapTileManager;
import com.didi.map.alpha.maps.internal.BitmapTileOverlayControl;
import com.didi.map.alpha.maps.internal.BubbleManager;
import com.didi.map.alpha.maps.internal.BubblesControl;
import com.didi.map.alpha.maps.internal.CameraController;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.CircleManager;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.HeatOverlayManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v1;
import com.didi.map.alpha.maps.internal.LocationControl;
import com.didi.map.alpha.maps.internal.LocationManager;
import com.didi.map.alpha.maps.internal.LocatorControl;
import com.didi.map.alpha.maps.internal.LocatorManager;
import com.didi.map.alpha.maps.internal.MapEnvironment;
import com.didi.map.alpha.maps.internal.MapManager;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.alpha.maps.internal.MarkerGroupControl;
import com.didi.map.alpha.maps.internal.MarkerGroupManager;
import com.didi.map.alpha.maps.internal.MarkerManager;
import com.didi.map.alpha.maps.internal.MaskLayerControl;
import com.didi.map.alpha.maps.internal.MaskLayerManager;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.alpha.maps.internal.PolygonManager;
import com.didi.map.alpha.maps.internal.PolylineControl;
import com.didi.map.alpha.maps.internal.PolylineManager;
import com.didi.map.alpha.maps.internal.UiSettingControl;
import com.didi.map.alpha.maps.internal.UiSettingManager;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.DayNight;
import com.didi.map.common.StatisticsManager;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.common.TrafficEventObserver;
import com.didi.map.core.FrameCallback;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.impl.OnMapGestureListener;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;
import com.didi.map.outer.model.BitmapTileOverlay;
import com.didi.map.outer.model.BitmapTileOverlayOption;
import com.didi.map.outer.model.BubbleGroup;
import com.didi.map.outer.model.BubbleOptions;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.core.auto.MapActionExecutor;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor that takes a view registers this map as a TrafficEventManager observer, and the
 * map is passed to that manager's icon calls; the two traffic flags below decide which of those
 * calls are made.
 */
public final class DidiMap_V1 implements TrafficEventObserver, DidiMapExt  {


    /**
     * Language codes use the same numbering as the note on getLanguage: 0, 1 and 2.
     */
    public static int MAP_LANGUAGE_ENGLISH = 1;
    public static int MAP_LANGUAGE_CHINESE = 0;
    public static int MAP_LANGUAGE_CHINESE_FON = 2;
    /**
     * Map mode ids are not contiguous; MAP_MODE_NORMAL equals the 1 that getMapMode returns when
     * no MapManager exists.
     */
    public static final int MAP_MODE_NORMAL = 1;
    public static final int MAP_MODE_NAV = 3;
    public static final int MAP_CONFIG_NORMAL = 1;
    public static final int MAP_MODE_NORMAL_TRAFFIC = 6;
    public static final int MAP_MODE_NAV_TRAFFIC = 8;
    public static final int MAP_MODE_DARK = 9;
    public static final int MASK_LAYER_UNDER_MARKER = 0;
    public static final int MASK_LAYER_NONE = -1;
    public static final int MASK_LAYER_UNDER_LINE = 1;

    /**
     * Static, so setMapConfig changes the value for every instance in the process. It starts at
     * MAP_CONFIG_NORMAL, and getMapConfigStyle returns the last value set.
     */
    private static int mapConfig = MAP_CONFIG_NORMAL;

    /**
     * Central owner of the native map. The CameraController, Projection and MapEnvironment are
     * built from it, and the other managers from the environment's view. releaseResources nulls
     * it, after which the null-guarded methods return their fallback values.
     */
    private MapManager mapManager = null;
    private HeatOverlayManager heatOverlayManager = null;
    private BitmapTileManager bitmapTileManager = null;
    private BezierCurveManager bezierCurveManager = null;
    private CircleManager circleManager = null;
    private PolylineManager polylineManager = null;
    private PolygonManager polygonManager = null;
    private MarkerManager markerManager = null;
    private MarkerGroupManager markerGroupManager = null;
    private LocationManager locationManager = null;
    private UiSettingManager uiSettingManager = null;
    private MapEnvironment mapEnvironment = null;
    /**
     * Created on the first getProjection call and cached; toScreenLocation returns null until
     * then.
     */
    private Projection projection = null;
    private CameraController cameraController = null;
    private CircleControl circleControl = null;
    private PolylineControl polylineControl = null;
    private PolygonControl polygonControl = null;
    private MarkerControl markerControl = null;
    private MarkerGroupControl markerGroupControl = null;
    private LocationControl locationControl = null;
    private UiSettingControl uiSettingControl = null;
    private HeatOverlayControl heatOverlayControl = null;
    private BitmapTileOverlayControl bitmapTileOverlayControl = null;
    private BezierCurveControl bezierCurveControl = null;
    private LocatorControl locatorControl = null;

    /**
     * Bubble manager and control are created together on the first bubble add and are cleared by
     * clear() and clearBubbles().
     */
    private BubbleManager bubbleManager;
    private BubblesControl bubblesControl;
    private MaskLayerManager maskLayerManager;
    private MaskLayerControl maskLayerControl;

    private LocatorManager locatorManager;
    /**
     * Created next to every new MarkerManager, so it stays null until some path first builds the
     * marker stack.
     */
    private MapAccessManagerImpl mapAccessManager;
    /**
     * Set true only at the end of onDestroy and never reset. After that, guarded methods return
     * null, 0, -1, "" or false instead of reaching released managers.
     */
    private boolean destroyed = false;

    /**
     * Reports the flag that setShowTrafficEvent stores and that showLocalTrafficIcon checks.
     */
    @Override
    public boolean isShowTrafficEvent() {
        return showTrafficEvent;
    }

    /**
     * Reports the flag that setShowFakeTrafficEvent stores.
     */
    @Override
    public boolean isShowFakeTrafficEvent() {
        return showFakeTrafficEvent;
    }

    /**
     * Both flags default to true, so local traffic icons are shown and traffic style stays enabled
     * until a caller turns them off.
     */
    private boolean showTrafficEvent = true;
    private boolean showFakeTrafficEvent = true;

    /**
     * Null when the no-argument constructor is used; methods that check it then return early
     * without building managers.
     */
    private MapView mapView = null;
    private UiSettings uiSettings;

    public static void setMapConfig(int mode) {
        mapConfig = mode;
    }

    /**
     * Accepts a folder name but stores nothing, so calling it has no effect here.
     */
    public static void setMapDataCachFolderName(String point) {
    }

    public static int getMapConfigStyle() {
        return mapConfig;
    }

    /**
     * Builds the environment around the current MapManager once and caches it. destroyControls
     * releases it and nulls the field.
     */
    MapEnvironment getMapEnvironment() {
        if (mapEnvironment == null) {
            mapEnvironment = new MapEnvironment(mapManager);
        }
        return mapEnvironment;
    }

    /**
     * Constructor without a view: MapManager gets a null view and context, and no UI settings,
     * environment, label callback or traffic observer is set up. Because labelMarkerCallback is
     * still null, setModDark reaches only the map manager.
     */
    protected DidiMap_V1() {
        mapManager = new MapManager(null, null);
        setModDark(DayNight.isNight());
    }

    protected DidiMap_V1(MapView mapView, Context context) {
        // MapUtil's static screen and basic info are set up from the context before MapManager is
        // built from the view and the context.
        MapUtil.getScreenType(context);
        MapUtil.initBasicInfo(context);
        this.mapView = mapView;
        mapManager = new MapManager(this.mapView, context);

        // Field initializers, locationCallback among them, have already run when this body starts,
        // so the callback given to the UI settings manager is non-null. On a new instance both
        // checks pass, and getMapEnvironment creates the environment here as a side effect.
        if (uiSettingControl == null) {
            if (uiSettingManager == null) {
                View view = getMapEnvironment().getView();
                uiSettingManager = new UiSettingManager(mapView, view);
                uiSettingManager.setLocationCallback(locationCallback);
            }
            uiSettingControl = new UiSettingControl(uiSettingManager);
        }
        // labelMarkerCallback is still null at this point, so only the MapManager receives the day
        // or night mode; later setModDark calls also reach the label callback.
        setModDark(DayNight.isNight());
        setupDefaults();
        // The label callback is created after the mode is set. setOnlableMarkerCallback then hands
        // it to the CameraController and creates that controller as a side effect.
        labelMarkerCallback = new LableMarkerManager_v1(this);
        setOnlableMarkerCallback(labelMarkerCallback);
        registerTrafficObserver();
    }

    private void registerTrafficObserver() {
        // Posting defers the observer registration and the first local-icon request to the view's
        // message queue, so they run after the constructor returns and on the view's thread.
        // Without a view, this map is never added as an observer here.
        if (mapView != null) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    TrafficEventManager.getInstance().addObserver(DidiMap_V1.this);
                    TrafficEventManager.getInstance().showTrafficLocalIcon(DidiMap_V1.this);
                }
            });

        }
    }

    private void setupDefaults() {
    }

    /**
     * Builds the marker, circle and location stacks in dependency order: LocationManager takes
     * both the marker control and the circle control, so those two are created first. Each step is
     * guarded, so repeated calls reuse existing objects. It reads mapEnvironment directly and
     * relies on the view constructor having created it.
     */
    private void initControls() {
        if (markerControl == null) {
            if (markerManager == null) {
                markerManager = new MarkerManager(mapView, mapEnvironment.getView());
                mapAccessManager = new MapAccessManagerImpl(markerManager);
            }
            markerControl = new MarkerControl(markerManager);
        }
        if (circleManager == null) {
            circleManager = new CircleManager(mapEnvironment.getView());
        }

        if (circleControl == null) {
            circleControl = new CircleControl(circleManager);
        }

        if (locationManager == null) {
            locationManager = new LocationManager(markerControl, circleControl, mapManager.getContext());
        }

        if (locationControl == null) {
            locationControl = new LocationControl(locationManager);
        }
    }

    /**
     * Second half of teardown, called by onDestroy after destroyControls. Each manager is released
     * or destroyed and most fields are nulled, mapManager included, so later null-guarded calls
     * fall back to their defaults.
     */
    private void releaseResources() {
        if (uiSettingManager != null) {
            uiSettingManager.release();
            uiSettingManager = null;
        }
        if (locationManager != null) {
            locationManager.destroy();
            locationManager = null;
        }
        if (markerManager != null) {
            markerManager.release();
            markerManager = null;
        }
        if (mapAccessManager != null) {
            mapAccessManager = null;
        }
        if (polygonManager != null) {
            polygonManager.release();
            polygonManager = null;
        }
        if (polylineManager != null) {
            polylineManager.release();
            polylineManager = null;
        }

        if (circleManager != null) {
            circleManager.release();
            circleManager = null;
        }
        if (bezierCurveManager != null) {
            bezierCurveManager.destroy();
            bezierCurveManager = null;
        }
        if (mapManager != null) {
            mapManager.releaseMap();
            mapManager = null;
        }

        if (bubbleManager != null) {
            bubbleManager.release();
            bubbleManager = null;
        }

        if (markerGroupManager != null) {
            markerGroupManager.release();
            markerGroupManager = null;
        }

        if (maskLayerManager != null){
            maskLayerManager.release();
        }
        if (labelMarkerCallback != null) {
            labelMarkerCallback.destroy();
        }
    }

    /**
     * First half of teardown: every control that exists is exited or destroyed and nulled. The
     * camera controller, the projection and finally the MapEnvironment are released after that,
     * before releaseResources frees the managers the controls wrapped.
     */
    private void destroyControls() {
        if (uiSettingControl != null) {
            uiSettingControl.exit();
            uiSettingControl = null;
        }
        if (locationControl != null) {
            locationControl.exit();
            locationControl = null;
        }
        if (markerControl != null) {
            markerControl.exit();
            markerControl = null;
        }
        if (polygonControl != null) {
            polygonControl.exit();
            polygonControl = null;
        }
        if (polylineControl != null) {
            polylineControl.exit();
            polylineControl = null;
        }
        if (circleControl != null) {
            circleControl.exit();
            circleControl = null;
        }
        if (bubblesControl != null) {
            bubblesControl.destroy();
            bubblesControl = null;
        }

        if (markerGroupControl != null) {
            markerGroupControl.destroy();
            markerGroupControl = null;
        }
        if (maskLayerControl != null) {
            maskLayerControl.destroy();
            maskLayerControl = null;
        }

        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }
        if (projection != null) {
            projection.release();
            projection = null;
        }
        if (mapEnvironment != null) {
            mapEnvironment.release();
            mapEnvironment = null;
        }
    }

    @Override
    public BezierCurve addBezierCurve(BezierCurveOption options) {
        // MainThreadChecker checks the calling thread under the tag "map_sdk" before anything else
        // runs; addCircle, addPolyline, addPolygon, addMarker and getLocator do the same.
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        // The Bezier manager needs both the map view and the environment view. If either is
        // missing, nothing is created and null is returned, so a later call tries again.
        if (bezierCurveManager == null) {
            if (mapView == null) {
                return null;
            }
            if (mapEnvironment == null) {
                return null;
            }
            bezierCurveManager = new BezierCurveManager(mapView, mapEnvironment.getView());
        }
        if (bezierCurveControl == null) {
            bezierCurveControl = new BezierCurveControl(bezierCurveManager);
        }
        return bezierCurveControl.addBezierCurve(options);
    }

    @Override
    public final BitmapTileOverlay addBitmapTileOverlay(BitmapTileOverlayOption options) {
        if (destroyed) {
            return null;
        }
        // Same lazy pattern as the other overlays: the manager is built once from the environment
        // view, the control once around it, and every later overlay reuses both.
        if (bitmapTileManager == null) {
            if (mapEnvironment == null) {
                return null;
            }
            bitmapTileManager = new BitmapTileManager(mapEnvironment.getView());
        }
        if (bitmapTileOverlayControl == null) {
            bitmapTileOverlayControl = new BitmapTileOverlayControl(bitmapTileManager);
        }
        return bitmapTileOverlayControl.addBitmapTileOverlay(options);
    }

    /**
     * 添加热力点图
     * @param options 热力图配置项
     */
    @Override
    public final HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (destroyed) {
            return null;
        }
        // The heat overlay manager is created only once an environment exists; otherwise null is
        // returned and nothing is cached.
        if (heatOverlayManager == null) {
            if (mapEnvironment == null) {
                return null;
            }
            heatOverlayManager = new HeatOverlayManager(mapEnvironment.getView());
        }
        if (heatOverlayControl == null) {
            heatOverlayControl = new HeatOverlayControl(heatOverlayManager);
        }
        return heatOverlayControl.addHeatOverlay(options);
    }

    /**
     * 添加Circle
     */
    @Override
    public final Circle addCircle(CircleOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        // Shares the circle manager and control that initControls passes to LocationManager;
        // whichever of the two paths runs first creates them.
        if (circleManager == null) {
            circleManager = new CircleManager(mapEnvironment.getView());
        }
        if (circleControl == null) {
            circleControl = new CircleControl(circleManager);
        }
        return circleControl.addCircle(options);
    }

    /**
     * 在地图上添加一个Polyline对象
     */
    @Override
    public final Polyline addPolyline(PolylineOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        // Without an environment, null is returned before any manager is built.
        if (polylineManager == null) {
            if (mapEnvironment == null) {
                return null;
            }
            polylineManager = new PolylineManager(mapEnvironment.getView());
        }
        if (polylineControl == null) {
            polylineControl = new PolylineControl(polylineManager);
        }

        // custom-colour lines carry a per-line head marker in their extras
        if (options.getType() == 5) {
            // The id is turned into text to make a per-line key. For example, id 7 gives the key
            // "CUSTOM_COLOR_LINE_HEAD7", stored with "" and 1 before the options reach the
            // control.
            String extra = options.getId() + "";
            options.putExtra("CUSTOM_COLOR_LINE_HEAD" + extra, "", 1);
        }
        return polylineControl.addPolyline(options);
    }

    /**
     * 添加Polygon
     */
    @Override
    public final Polygon addPolygon(PolygonOptions options) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        // Lazily builds the polygon manager from the environment view, and the control around it,
        // on the first polygon.
        if (polygonManager == null) {
            polygonManager = new PolygonManager(mapEnvironment.getView());
        }
        if (polygonControl == null) {
            polygonControl = new PolygonControl(polygonManager);
        }
        return polygonControl.addPolygon(options);
    }

    @Override
    public final Marker addMarker(MarkerOptions option) {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        // Creating the marker manager also creates mapAccessManager around it, so getAccessManager
        // returns null until the first marker manager exists (built here, in initControls,
        // getInfoWindowAnimationManager or setInfoWindowUnique).
        if (markerManager == null) {
            if (mapView == null) {
                return null;
            }
            if (mapEnvironment == null) {
                return null;
            }
            markerManager = new MarkerManager(mapView, mapEnvironment.getView());
            mapAccessManager = new MapAccessManagerImpl(markerManager);
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }
        // The control gets the options and itself. The resulting marker is then passed to the
        // static LableMarkerManager.addOtherMarker before it is returned.
        Marker marker = markerControl.addMarker(option, markerControl);
        LableMarkerManager.addOtherMarker(marker);
        return marker;
    }

    @Override
    public final BubbleGroup addBubbleGroup(List<BubbleOptions> options) {
        if (destroyed) {
            return null;
        }
        // A null or empty list returns null before the bubble manager is created.
        if (options == null || options.isEmpty()) {
            return null;
        }
        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapEnvironment.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }
        return bubblesControl.addBubbleGroup(options);
    }

    @Override
    public final int addBubble(BubbleOptions options) {
        // -1 is the failure result when the map is destroyed or the options are null; every other
        // id comes from BubblesControl.addBubble.
        if (destroyed) {
            return -1;
        }
        if (options == null) {
            return -1;
        }
        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapEnvironment.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }
        return bubblesControl.addBubble(options);
    }

    @Override
    public final List<Integer> addBubbles(List<BubbleOptions> overlayOptions) {
        if (destroyed) {
            return null;
        }
        if (overlayOptions == null || overlayOptions.isEmpty()) {
            return null;
        }

        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapEnvironment.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }
        return bubblesControl.addBubbles(overlayOptions);
    }

    @Override
    public final boolean removeBubble(int id) {
        if (destroyed) {
            return false;
        }
        // No control means no bubble was ever added through this map, so there is nothing to
        // remove and false is returned.
        if (bubblesControl == null) {
            return false;
        }
        return bubblesControl.removeBubble(id);
    }

    @Override
    public final InfoWindowAnimationManager getInfoWindowAnimationManager() {
        if (destroyed) {
            return null;
        }
        // Builds the marker stack if needed, so the info window animation manager comes from the
        // same MarkerControl that addMarker uses.
        if (markerManager == null) {
            markerManager = new MarkerManager(mapView, mapEnvironment.getView());
            mapAccessManager = new MapAccessManagerImpl(markerManager);
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }

        return markerControl.getInfoWindowAnimationManager();
    }

    @Override
    public final MarkerGroup addMarkerGroup() {
        if (destroyed) {
            return null;
        }
        // Returns null until both a map view and an environment exist, although the group manager
        // itself is given only the environment view.
        if (markerGroupManager == null) {
            if (mapView == null) {
                return null;
            }
            if (mapEnvironment == null) {
                return null;
            }
            markerGroupManager = new MarkerGroupManager(mapEnvironment.getView());
        }
        if (markerGroupControl == null) {
            markerGroupControl = new MarkerGroupControl(markerGroupManager);
        }
        // The group control passes itself to each new group.
        return markerGroupControl.addMarkerGroup(markerGroupControl);
    }

    @Override
    public Locator getLocator() {
        MainThreadChecker.checkMainThread("map_sdk");
        if (destroyed) {
            return null;
        }
        // The locator manager and control are created together from this map, so checking
        // locatorManager alone tells whether locatorControl exists.
        if (locatorManager == null) {
            if (mapView == null || mapEnvironment == null) {
                return null;
            }
            locatorManager = new LocatorManager(this);
            locatorControl = new LocatorControl(locatorManager);
        }
        return locatorControl.getLocator();
    }


    @Override
    public final void addMapAllGestureListener(MapAllGestureListener listener) {
        if (destroyed) {
            return;
        }
        // First use of any camera-related method builds the CameraController from mapManager;
        // later calls reuse it until destroyControls releases it.
        if (cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.addMapAllGestureListener(listener);
    }

    @Override
    @Deprecated
    public void addMapClickListener(DidiMap.OnMapClickListener listener) {
        // This deprecated path skips the destroyed check and the CameraController and registers
        // the listener directly on the map core's map.
        mapManager.getMapCore().getMap().addMapClickListener(listener);
    }

    @Override
    public final void addMapGestureListener(MapGestureListener listener) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.addMapGestureListener(listener);
    }

    @Override
    public void addMapGestureListener2(OnMapGestureListener gestureListener) {
        // Registers the same listener in up to two places, the map core and the UI setting
        // manager, each only when it exists.
        if (mapManager != null && mapManager.getMapCore() != null) {
            mapManager.getMapCore().addMapGestureListener(gestureListener);
        }

        if (getUiSettingManager() != null) {
            getUiSettingManager().addMapGestureListener(gestureListener);
        }
    }

    @Override
    public void addModeListener(OnMapModeListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            cameraController.addModeListener(listener);
        }
    }

    @Override
    public void addOnCameraChangeListener(DidiMap.OnCameraChangeListener listener) {
    }

    @Override
    public void addRouteNameSegmentsForMultiRouteBubble(List<RouteSectionWithName> list, long routeId,
                                                        List<GeoPoint> geoPointList, int mineIndex, int partnerIndex, String bubbleId){
        if(destroyed){
            return;
        }
        if(mapManager == null){
            return;
        }
        // A null section list is ignored; the point list and the indices are passed on unchecked.
        if(list == null){
            return;
        }
        mapManager.setRouteSections(list, routeId, geoPointList, mineIndex, partnerIndex, bubbleId);
    }

    @Override
    public void addBlockBubble(List<RouteSectionWithName> list, List<GeoPoint> geoPointList, int mineIndex, int partnerIndex) {
        if(destroyed){
            return;
        }
        if(mapManager == null){
            return;
        }
        // Forwards to setRouteSectionsSimple without checking the list.
        mapManager.setRouteSectionsSimple(list, geoPointList, mineIndex, partnerIndex);
    }

    @Override
    public void deleteBlockBubble() {
        if(destroyed){
            return;
        }
        if(mapManager == null){
            return;
        }
        // Removing the block bubble goes through MapManager.stopMapAnimation.
        mapManager.stopMapAnimation();
    }

    /**
     * Skips the destroyed check and relies only on mapManager, which releaseResources nulls.
     */
    @Override
    public void clearRouteNameSegments(){
        if(mapManager == null){
            return;
        }
        mapManager.clearRouteNameSegments();
    }

    @Override
    public void deleteRouteNameSegments(long routeId){
        if(mapManager == null){
            return;
        }
        // Removing the segments of one route goes through MapManager.setMapDuration with the route
        // id.
        mapManager.setMapDuration(routeId);
    }

    @Override
    public void addScaleChangeListener(OnMapScaleChangedListener listener) {
        if (!destroyed && mapManager != null) {
            // Casts MapManager's view to MapViewImpl, so the scale listener is held by that
            // concrete view.
            MapViewImpl mapView = (MapViewImpl) mapManager.getMapView();
            mapView.addScaleListener(listener);
        }
    }

    @Override
    public void removeScaleChangeListener(OnMapScaleChangedListener listener) {
        if(!destroyed && mapManager != null) {
            MapViewImpl mapView = (MapViewImpl) mapManager.getMapView();
            mapView.removeScaleListener(listener);
        }
    }

    /**
     * Uses a fixed duration of 500 and no callback; the three-argument overload lets the caller
     * choose the duration.
     */
    @Override
    public final void animateCamera(CameraUpdate update) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateCamera(update, 500, null);
    }

    @Override
    public void animateCamera(CameraUpdate update, final DidiMap.CancelableCallback callback) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateCamera(update, 500, callback);

    }

    @Override
    public void animateCamera(CameraUpdate update, long duration, final DidiMap.CancelableCallback callback) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateCamera(update, duration, callback);
    }

    /**
     * Passes true as the final argument; the five-argument overload lets the caller set it.
     */
    @Override
    public final void animateToNaviPosition(LatLng position, float rotate, float skew) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateToNaviPosition(position, rotate, skew, true);
    }

    @Override
    public final void animateToNaviPosition(LatLng position, float rotate, float skew, float scale) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateToNaviPosition(position, rotate, skew, scale, true);
    }

    /**
     * Passes the horizontal fixing value and both forecast flags straight through to the camera
     * controller.
     */
    @Override
    public final void animateToNaviPosition(LatLng position, float rotate, float skew, float scale, float fixingX, boolean needForecastMap, boolean forecastMap3D) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateToNaviPosition(position, rotate, skew, scale, fixingX, needForecastMap, forecastMap3D);
    }

    @Override
    public final void animateToNaviPosition(LatLng position, float rotate, float skew, float scale, boolean animate) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateToNaviPosition(position, rotate, skew, scale, animate);
    }

    /**
     * Goes to CameraController.animateToNaviPosition2, a separate path from the
     * animateToNaviPosition overloads.
     */
    @Override
    public final void animateToNaviPosition2(LatLng position, float rotate, float skew, float scale, boolean animate) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.animateToNaviPosition2(position, rotate, skew, scale, animate);
    }

    /**
     * Returns 0f once destroyed; otherwise the level comes from the camera controller.
     */
    @Override
    public float calNaviLevel(LatLngBounds bounds, float rotate, int padding, boolean totalScreen) {
        if (destroyed) {
            return 0f;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.calNaviLevel(bounds, rotate, padding, totalScreen);
    }

    @Override
    public float calNaviLevel2(LatLng minLatLng, LatLng maxLatLng, float leftRate, float rightRate, int paddingWidth, int paddingHeight, boolean totalScreen) {
        if (destroyed) {
            return 0f;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.calNaviLevel2(minLatLng, maxLatLng, leftRate, rightRate, paddingWidth, paddingHeight, totalScreen);
    }

    @Override
    public float calNaviLevel3(LatLng minLatLng, LatLng maxLatLng, float leftRate, float rightRate, int paddingWidth, int paddingHeitht, boolean totalScreen, float rotate) {
        if (destroyed) {
            return 0f;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.calNaviLevel3(minLatLng, maxLatLng, leftRate, rightRate, paddingWidth, paddingHeitht, totalScreen, rotate);
    }

    @Override
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> elements, List<LatLng> points, int left, int right, int top, int bottom) {
        if (destroyed) {
            return null;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.calculateZoomToSpanLevel(elements, points, left, right, top, bottom);
    }

    /**
     * Same as the overload above, with an explicit center passed through.
     */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> elements, List<LatLng> points, int left, int right, int top, int bottom, LatLng center) {
        if (destroyed) {
            return null;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.calculateZoomToSpanLevel(elements, points, left, right, top,
                bottom, center);

    }

    /**
     * Returns 0 once destroyed; the screen size, scale factors, two corner points and center go to
     * the camera controller unchanged.
     */
    @Override
    public float calcuteZoomToSpanLevel(int width, int height, int scaleX, int scaleY, LatLng point1, LatLng point2,
            LatLng center) {
        if (destroyed) {
            return 0;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.calcuteZoomToSpanLevel(width, height, scaleX, scaleY, point1,
                point2, center);
    }

    /**
     * Runs even after destruction and clears only controls that already exist: polylines,
     * polygons, circles, markers, bubbles and Bezier curves. Heat overlays, tile overlays, marker
     * groups and mask layers are not touched.
     */
    @Override
    public final void clear() {
        if (polylineControl != null) {
            polylineControl.clearPolylines();
        }
        if (polygonControl != null) {
            polygonControl.clearPolygons();
        }
        if (circleControl != null) {
            circleControl.clearCircles();
        }

        if (markerControl != null) {
            markerControl.clearMarkers();
        }
        if (bubblesControl != null) {
            bubblesControl.clearBubbles();
        }
        if (bezierCurveControl != null) {
            bezierCurveControl.clearBezierCurves();
        }
    }

    @Override
    public void clearActions() {
        // Forwards to MapManager.resumeMap, and only once the map core exists.
        if (mapManager != null && mapManager.getMapCore() != null) {
            mapManager.resumeMap();
        }
    }

    @Override
    public void clearBubbles() {
        if (destroyed) {
            return;
        }
        if (bubblesControl == null) {
            return;
        }
        bubblesControl.clearBubbles();
    }

    @Override
    public void clearRealTrafficIcon() {
        if(mapManager == null) {
            return;
        }
        // The cast types the null as byte[], the same parameter type that setTrafficEventData
        // passes, so this reaches the same setMapStyleData path with no data.
        mapManager.setMapStyleData((byte[]) null);//清除小图标
    }

    @Override
    public final CameraPosition getCameraPosition() {
        if (destroyed) {
            return null;
        }
        // Builds the camera controller if needed and returns its current camera position, or null
        // once destroyed.
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getCameraPosition();
    }

    @Override
    public GeoPoint getCenter() {
        // Returns null unless the manager, the map core and its map all exist.
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            return mapManager.getMapCore().getMap().getCenter();
        }
        return null;
    }

    @Override
    public final String getCityName(LatLng point) {
        if (destroyed) {
            return "";
        }
        // Returns "" once destroyed; otherwise the city name comes from the camera controller.
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getCityName(point);
    }

    /**
     * Integer zoom read from the core map; getMapScaleLevel returns MapManager's float zoom
     * instead.
     */
    @Override
    public int getCurScaleLevel() {
        if (mapManager != null && mapManager.getMapCore() != null) {
            return mapManager.getMapCore().getMap().getZoomLevel();
        }
        return 0;
    }

    @Override
    public List<Rect> getElementScreenBound(List<String> elements) {
        if(destroyed) {
            return null;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getElementScreenBound(elements);
    }

    /**
     * Reads the map core's height field directly; 0 before the core exists or after teardown.
     */
    @Override
    public int getHeight() {
        if (mapManager != null && mapManager.getMapCore() != null) {
            return  mapManager.getMapCore().height;
        }
        return 0;
    }

    /**
     * Reads the map core's width field directly; 0 before the core exists or after teardown.
     */
    @Override
    public int getWidth() {
        if (mapManager != null && mapManager.getMapCore() != null) {
            return mapManager.getMapCore().width;
        }
        return 0;
    }

    @Override
    public List<LatLng> getInfoWindowBoderPoints(Marker marker) {
        // A null marker or a missing manager gives null, not an empty list.
        if (mapManager != null && marker != null) {
            return mapManager.getInfoWindowBorderPoints(marker);
        }
        return null;
    }

    @Override
    public DidiMap.OnLableMarkerCallback getLableMarkerCallback() {
        return labelMarkerCallback;
    }

    /**
     * A null position returns 0 without consulting the manager.
     */
    @Override
    public float getLocationRadius(double accuracy, LatLng latLng) {
        if (latLng == null) {
            return 0.0f;
        }
        return mapManager.getLocationRadius(accuracy, latLng);
    }

    /**
     * Falls back to 1, the value of MAP_MODE_NORMAL, when no MapManager exists.
     */
    @Override
    public int getMapMode() {
        if (mapManager == null) {
            return 1;
        }
        return mapManager.getMapType();
    }

    /**
     * Has no destroyed check and returns nothing; the Handler and the bitmap config go on to
     * CameraController.getScreenShot.
     */
    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) {
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.getScreenShot(handler, config);
    }

    /**
     * Returns the map's getTrafficPoints result; the method below uses getAllTrafficPoints
     * instead.
     */
    @Override
    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo(){
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            return mapManager.getMapCore().getMap().getTrafficPoints();
        }
        return null;
    }

    @Override
    public List<TrafficEventRoutePoint> getTrafficEventsPointInfo(){
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            return mapManager.getMapCore().getMap().getAllTrafficPoints();
        }
        return null;
    }

    /**
     * Null on a map built without a view until getUiSettings creates the manager, and again after
     * releaseResources.
     */
    public UiSettingManager getUiSettingManager() {
        return uiSettingManager;
    }

    @Override
    public LatLng getVehicleMarkerLocation() {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            // Reads the target position from the core map, or returns null when any link in the
            // chain is missing.
            return mapManager.getMapCore().getMap().getTargetLatLng();
        }
        return null;
    }

    @Override
    public String getVersion() {
        if (destroyed) {
            return "";
        }
        // Returns "" once destroyed; otherwise the version string comes from the camera
        // controller.
        if (cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getVersion();
    }


    @Override
    public final Projection getProjection() {
        if (destroyed) {
            return null;
        }
        // The projection is cached until destroyControls releases it; toScreenLocation uses this
        // same instance.
        if (projection == null) {
            projection = new Projection(mapManager);
        }
        return projection;
    }

    @Override
    public Rect getMapPadding() {
        // Falls back to an empty Rect only when the manager is missing; otherwise the padding
        // comes from the core map.
        if (mapManager == null) {
            return new Rect(0,0,0,0);
        }
        return mapManager.getMapCore().getMap().getPaddingRect();
    }

    @Override
    public float getMapRotate() {
        // Rotation, skew and zoom below each fall back to 0 once destroyed or after the manager is
        // released.
        if (!destroyed && mapManager != null) {
            return mapManager.getRotate();
        }
        return 0.0f;
    }

    @Override
    public float getMapSkew() {
        if (!destroyed && mapManager != null) {
            return mapManager.getSkew();
        }
        return 0.0f;
    }

    @Override
    public float getMapScaleLevel() {
        if (!destroyed && mapManager != null) {
            return mapManager.getZoomLevel();
        }
        return 0.0f;
    }

    @Override
    public final int getMapType() {
        // Returns -1 once destroyed, unlike getMapMode, which reads MapManager directly and falls
        // back to 1.
        if (destroyed) {
            return -1;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getMapType();
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public Rect getMarkerBound(Marker marker) {
        // Needs a marker, the manager and MapUtil's static context; the bound is computed by the
        // marker itself from the core map's transformer.
        if(marker == null) {
            return null;
        }
        if (mapManager == null) {
            return null;
        }
        if (MapUtil.m_Context == null) {
            return null;
        }
        return marker.getScreenBound(mapManager.getMapCore().getMap().getTransformer(),MapUtil.m_Context);
    }

    @Override
    public GeoPoint getMarkerGeoPoint(Marker marker) {
        if (mapManager != null && marker != null) {
            return mapManager.getMarkerGeoPoint(marker);
        }
        return null;
    }

    /**
     * Like getMarkerGeoPoint, but returns the marker's screen position as a DoublePoint from
     * MapManager.
     */
    public DoublePoint getMarkerScreenPoint(Marker marker) {
        if (mapManager != null && marker != null) {
            return mapManager.getMarkerDoublePoint(marker);
        }
        return null;
    }

    @Override
    public final float getMaxZoomLevel() {
        if (destroyed) {
            return 0.0f;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getMaxZoomLevel();
    }

    @Override
    public final float getMinZoomLevel() {
        if (destroyed) {
            return 0.0f;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getMinZoomLevel();
    }

    @Override
    public int getSDKVersion() {
        // Fixed value 1, independent of any manager state.
        return 1;
    }

    @Override
    public final Location getMyLocation() {
        if (destroyed) {
            return null;
        }
        // initControls ensures the location stack exists before the location is read.
        initControls();
        return locationControl.getMyLocation();
    }

    @Override
    public final MapActionExecutor getNavAutoMapActionExecutor() {
        if (!destroyed && mapManager != null) {
            // Builds a new MapActionExecutor around the view's map on every call, or returns null
            // once destroyed.
            MapViewImpl mapViewImpl = (MapViewImpl) mapManager.getMapView();
            return new MapActionExecutor(mapViewImpl.getMap());
        }
        return null;
    }

    @Override
    public LatLng getRouteArrowFurthestPoint() {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            return mapManager.getMapCore().getMap().getCenterLatLng();
        }
        // (-1, -1) is the fallback when there is no map; otherwise the result is the map's center
        // position.
        return new LatLng(-1, -1);
    }

    @Override
    public float getScreenCenterX() {
        // The center offset is a fraction of the width added to one half. For example, offset 0.1
        // and width 1080 give (0.5 + 0.1) * 1080 = 648 pixels. getWidth returns 0 under the same
        // missing-core condition, so the else branch yields 0.
        float screenCenterX = 0.5f;
        float leftWidth;
        if(mapManager != null && mapManager.getMapCore() != null) {
            leftWidth = mapManager.getMapCore().getMap().getParamSnapshot().getCenterOffset().getX();
            screenCenterX = screenCenterX + leftWidth;
            leftWidth = this.getWidth() * screenCenterX;
            return leftWidth;
        } else {
            leftWidth = this.getWidth() * screenCenterX;
            return leftWidth;
        }
    }

    @Override
    public float getScreenCenterY() {
        // Same computation for the vertical axis. For example, offset -0.2 and height 2000 give
        // (0.5 - 0.2) * 2000 = 600 pixels.
        float screenCenterY = 0.5f;
        float topHeight;
        if(mapManager != null && mapManager.getMapCore() != null) {
            topHeight = mapManager.getMapCore().getMap().getParamSnapshot().getCenterOffset().getY();
            screenCenterY = screenCenterY + topHeight;
            topHeight = this.getHeight() * screenCenterY;
            return topHeight;
        } else {
            topHeight = this.getHeight() * screenCenterY;
            return topHeight;
        }
    }

    @Override
    public void setMapElementClickListener(OnMapElementClickListener listener) {
        if(this.mapManager != null && this.mapManager.getMapCore() != null) {
            // Adds the listener to the core map through addElementClickListener, so each call adds
            // another listener.
            this.mapManager.getMapCore().getMap().addElementClickListener(listener);
        }
    }

    @Override
    public void setMapEventApollo(boolean isOpen) {
        // Sets a static flag on StatisticsManager, so the setting applies process-wide, not only
        // to this map.
        StatisticsManager.isOpen = isOpen;
    }

    @Override
    public final UiSettings getUiSettings() {
        if (destroyed) {
            return null;
        }
        // Builds the UI settings chain on first request, creating the environment, manager and
        // control if the constructor did not, then caches the UiSettings wrapper.
        if (uiSettings == null) {
            if (uiSettingControl == null) {
                if (uiSettingManager == null) {
                    View view = getMapEnvironment().getView();
                    uiSettingManager = new UiSettingManager(mapView, view);
                }
                uiSettingControl = new UiSettingControl(uiSettingManager);
            }
            uiSettings = new UiSettings(uiSettingControl);
        }
        return uiSettings;
    }


    @Override
    public final float getZoomToSpanLevel(LatLng point1, LatLng point2) {
        if (destroyed) {
            return 0.0f;
        }
        // A null point gives -1, which keeps it apart from the 0 returned once destroyed.
        if(point1 == null || point2 == null)
            return -1.0f;

        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        return cameraController.getZoomToSpanLevel(point1, point2);
    }

    /**
     * The four padding getters each return 0 when the manager has been released.
     */
    @Override
    public int getmPaddingBottom() {
        if (mapManager == null) {
            return 0;
        }
        return mapManager.getPaddingBottom();
    }

    @Override
    public int getmPaddingLeft() {
        if (mapManager == null) {
            return 0;
        }
        return mapManager.getPaddingLeft();
    }

    @Override
    public int getmPaddingRight() {
        if (mapManager == null) {
            return 0;
        }
        return mapManager.getPaddingRight();
    }

    @Override
    public int getmPaddingTop() {
        if (mapManager == null) {
            return 0;
        }
        return mapManager.getPaddingTop();
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public final boolean isMyLocationEnabled() {
        if (destroyed) {
            return false;
        }
        // Reports the location control's provider state after initControls makes sure the control
        // exists.
        initControls();
        return locationControl.isProviderEnable();
    }

    @Override
    public final void moveCamera(CameraUpdate update) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.moveCamera(update);
    }

    @Override
    public void onDestroy() {
        // Running onDestroy again is a no-op because destroyed is checked first.
        if(destroyed) {
            return;
        }
        // The camera controller is told about destruction before destroyControls releases and
        // nulls it.
        if (this.cameraController != null) {
            this.cameraController.onDestroy();
        }

        destroyControls();
        releaseResources();
        if (mapManager != null) {
            mapManager.refreshMapStable();
        }
        // Removes the observer that registerTrafficObserver posted; destroyed is set last, after
        // all teardown.
        TrafficEventManager.getInstance().delObserver(this);
        destroyed = true;
    }

    @Override
    public void onPause() {
        if(destroyed) {
            return;
        }
        // The lifecycle calls onPause, onResume, onStart, onStop and onRestart are forwarded only
        // to the camera controller, and each creates it if it does not exist yet.
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.onPause();
    }

    @Override
    public void onResume() {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.onResume();
    }

    @Override
    public void onStart() {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.onStart();
    }

    @Override
    public void onStop() {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.onStop();
    }

    @Override
    public void onRestart() {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.onRestart();

    }

    /**
     * There are two overloads for the two listener types; each removes from the matching list in
     * the camera controller.
     */
    @Override
    public final void removeMapGestureListener(MapAllGestureListener listener) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.removeMapAllGestureListener(listener);
    }

    @Override
    public final void removeMapGestureListener(MapGestureListener listener) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.removeMapGestureListener(listener);
    }

    @Override
    public void removeOnCameraChangedListener(DidiMap.OnCameraChangeListener listener) {
    }

    @Override
    public final void setInfoWindowStillVisible(boolean visibility) {
        if (destroyed) {
            return;
        }
        // Builds the camera controller from this.mapManager if needed and forwards the visibility
        // flag.
        if (cameraController == null) {
            cameraController = new CameraController(this.mapManager);
        }
        cameraController.setInfoWindowStillVisible(visibility);
    }

    @Override
    public void setIsInternationalWMS(boolean isInternationalWMS) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            if (mapView != null) {
                // The mode returned by MapManager.setMapIs3D is applied to the MapView, and only
                // when a view exists.
                int mapMode = mapManager.setMapIs3D(isInternationalWMS);
                mapView.setMapType(mapMode);
            }
        }
    }

    @Override
    public void setCenter(GeoPoint center) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            // A GeoPoint center goes through setCenterE6, while the LatLng overload below uses
            // moveToLatLng.
            mapManager.getMapCore().getMap().setCenterE6(center);
        }
    }

    @Override
    public void setCenter(LatLng latLng) {
        if(mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            mapManager.getMapCore().getMap().moveToLatLng(latLng);
        }
    }

    @Override
    public void setCompassExtraPadding(int offset) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        // Forwards a single compass padding offset to the camera controller; the next overload
        // takes separate x and y offsets.
        cameraController.setCompassExtraPadding(offset);
    }

    @Override
    public void setCompassExtraPadding(int offsetx, int offsety) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setCompassExtraPadding(offsetx, offsety);
    }

    @Override
    public void setCompassMarkerHidden(boolean hidden) {
        if (mapManager == null) {
            return;
        }
        // Hides or shows the compass through MapManager.setCompassHidden.
        mapManager.setCompassHidden(hidden);
    }

    @Override
    public void setDisplayFishBoneGrayBubbleOnly(boolean flag) {
        if(mapManager == null) {
            return;
        }
        mapManager.setDisplayFishBoneGrayBubbleOnly(flag);
    }

    @Override
    public void setDrawPillarWith2DStyle(boolean isDrawPillarWith2DStyle) {
        // Only a true flag is forwarded, so passing false changes nothing here.
        if (!destroyed && mapManager != null && isDrawPillarWith2DStyle) {
            mapManager.setDrawPillarWith2DStyle(isDrawPillarWith2DStyle);
        }
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        if (mapManager == null || mapManager.getMapCore() == null) {
            return;
        }
        // The frame callback is added to the core map, not stored in this class.
        mapManager.getMapCore().getMap().addFrameCallback(callback);
    }

    @Override
    public void setSuid(String mSuid) {
        // Writes MapUtil's static suid, which is shared by every map in the process.
        MapUtil.suid = mSuid;
    }

    @Override
    public final void setLocationSource(LocationSource locationSource) {
        if (destroyed) {
            return;
        }
        // initControls runs first so the location control exists to receive the source.
        initControls();
        locationControl.setLocationSource(locationSource);
    }

    @Override
    public final void setLogoAnchor(int logoGravity) {
        if (!destroyed) {
            // Has an effect only when a UI settings control exists; a map built without a view has
            // none until getUiSettings is called.
            if (uiSettingControl != null) {
                uiSettingControl.setLogoAnchor(logoGravity);
            }
        }
    }

    @Override
    public final void setLogoAnchorWithMargin(int logoGravity, int x, int y, int offsetX, int offsetY) {
        if (!destroyed) {
            if (uiSettingControl != null) {
                uiSettingControl.setLogoAnchorWithMargin(logoGravity, x, y, offsetX, offsetY);
            }
        }
    }

    /**
     * These logo setters accept values but change nothing; only the two anchor methods above reach
     * the UI settings control.
     */
    @Override
    public final void setLogoBottomMargin(int logoMarginBottom) {
    }

    @Override
    public final void setLogoLeftMargin(int logoMarginLeft) {
    }

    @Override
    public final void setLogoMarginRate(int logoPosition, float widthRatio) {
    }

    @Override
    public final void setLogoVisible(boolean visible) {
    }


    @Override
    public void setModNav(boolean isModNav) {
        if (mapManager == null) {
            return;
        }
        // Navigation mode is passed to MapManager as its map flag.
        mapManager.setMapFlag(isModNav);
    }

    @Override
    public final void setMyLocationEnabled(boolean flag) {
        if (destroyed) {
            return;
        }
        initControls();
        // false disables location at once. true is applied only if isMyLocationEnabled reports
        // that the provider is not yet enabled, so repeated enables do nothing.
        if (!flag) {
            locationControl.disableMylocation();
            return;
        } else if (isMyLocationEnabled()) {
            return;
        }
        locationControl.enableMylocation();
    }


    @Override
    public void setNaviCenter(int x, int y) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            // Sets the center offset on the map core in pixels x and y; getScreenCenterX and
            // getScreenCenterY read the core map's center offset.
            mapManager.getMapCore().setCenterOffset(x, y);
        }
    }

    @Override
    public void setNaviFixingProportion(float x, float y) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        // 3D and 2D fixing proportions are forwarded through separate controller methods.
        cameraController.setNaviFixingProportion(x, y);
    }

    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setNaviFixingProportion2D(x, y);
    }

    @Override
    public void setNaviOnMapClickListener(DidiMap.OnMapClickListener listener) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        // Map click and polyline click listeners for navigation are both held by the camera
        // controller.
        cameraController.setNaviOnMapClickListener(listener);
    }

    @Override
    public void setNaviOnPolylineClickListener(DidiMap.OnPolylineClickListener listener) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setNaviOnPolylineClickListener(listener);
    }

    @Override
    public void setNavigationLineMargin(float left, float top, float right, float bottom) {
        if(mapManager == null) {
            return;
        }
        // Margins go to MapManager.setMapViewport in left, top, right, bottom order.
        mapManager.setMapViewport(left, top, right, bottom);

    }

    @Override
    @Deprecated
    public final void setMapGestureListener(MapGestureListener listener) {
        // Deprecated alias; it adds the listener through addMapGestureListener instead of
        // replacing one.
        addMapGestureListener(listener);
    }

    @Override
    public void setMapMode() {
        if (mapManager == null) {
            return;
        }
        // Applies MapManager's own map type; the method takes no mode argument.
        mapManager.setMapType();
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (mapManager != null) {
            // Logs the four values under the "navsdk" tag, then applies them without animation.
            NavLog.log("navsdk",
                    "setMapPadding() called with: left = [" + left + "], top = [" + top + "], right = [" + right
                    + "], bottom = [" + bottom + "]");
            mapManager.setMapPadding(left, top, right, bottom, false);
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom, boolean animate) {
        if (mapManager != null) {
            // Same log line; the caller decides whether the padding change animates.
            NavLog.log("navsdk",
                    "setMapPadding() called with: left = [" + left + "], top = [" + top + "], right = [" + right
                    + "], bottom = [" + bottom + "]");
            mapManager.setMapPadding(left, top, right, bottom, animate);
        }
    }

    @Override
    public void setMapScreenCenterProportion(float x, float y) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        // Two-argument form passes true for isZoom.
        cameraController.setMapScreenCenterProportion(x, y, true);
    }

    @Override
    public void setMapScreenCenterProportion(float x, float y, boolean isZoom) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setMapScreenCenterProportion(x, y, isZoom);
    }

    @Override
    public void setModDark(boolean isModDark) {
        if (mapManager == null) {
            return;
        }
        // Sets the manager's dark mode and, once the label callback exists, that callback's day or
        // night state too.
        mapManager.setDarkMode(isModDark);
        if(labelMarkerCallback != null) {
            labelMarkerCallback.setDayNight(isModDark);
        }
    }

    @Override
    public void setOnCameraChangeListener(DidiMap.OnCameraChangeListener listener) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        // Forwards the listener to the camera controller, which addOnCameraChangeListener does not
        // do.
        cameraController.setOnCameraChangeListener(listener);
    }

    @Override
    public void setOnCompassClickedListener(DidiMap.OnCompassClickedListener listener) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setOnCompassClickedListener(listener);
    }

    @Override
    public void setOnMyLocationChangeListener(DidiMap.OnMyLocationChangeListener listener) {
        if (destroyed) {
            return;
        }
        // Builds the location stack only when the location manager is missing, then forwards the
        // listener.
        if (locationManager == null) {
            initControls();
        }
        locationManager.setOnMyLocationChangeListener(listener);
    }

    @Override
    public final void setOnTapMapViewInfoWindowHidden(boolean isInfoWindowHidden) {
        if (destroyed) {
            return;
        }
        // Builds the camera controller but does not use it; the flag goes to the environment view
        // cast to MapViewImpl.
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        MapViewImpl mapViewImpl = (MapViewImpl) mapEnvironment.getView();
        mapViewImpl.setOnTapMapViewInfoWindowHidden(isInfoWindowHidden);
    }

    @Override
    public void setOnTop(boolean isOnTop) {
        if (!destroyed) {
            if (mapManager != null) {
                // Forwards to MapManager.setZOrderMediaOverlay.
                mapManager.setZOrderMediaOverlay(isOnTop);
            }
        }
    }

    /**
     * Replaces the camera controller's label callback but not the labelMarkerCallback field, so
     * getLableMarkerCallback and setModDark keep the instance made in the constructor.
     */
    public final void setOnlableMarkerCallback(DidiMap.OnLableMarkerCallback labelMarkerCallback) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setOnlableMarkerCallback(labelMarkerCallback);
    }

    @Override
    public void setPillarVisible(boolean pillarVisible) {
        // Inverts the flag. setPillarVisible(false) asks for 2D pillars, while
        // setPillarVisible(true) passes false, which setDrawPillarWith2DStyle ignores.
        setDrawPillarWith2DStyle(!pillarVisible);
    }

    @Override
    public void setPoiMarkerRect(Rect[] rectList) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            if (mapView != null) {
                // Rectangles are applied only when a view and the full core map chain exist.
                mapManager.setMapRects(rectList);
            }
        }
    }

    @Override
    public void setRenderPerformance(RenderPerformance performance) {
        if (destroyed) {
            return;
        }
        // Casts MapManager's view to MapViewImpl to set the render performance.
        MapViewImpl mapViewImpl = (MapViewImpl) mapManager.getMapView();
        mapViewImpl.setRenderPerformance(performance);
    }

    @Override
    public void setLocationInfo(GeoPoint point, float offset, float speed, boolean is3D) {
        if (mapManager == null) {
            return;
        }
        // The position, offset, speed and 3D flag all go to MapManager.setMapCenterAt.
        mapManager.setMapCenterAt(point, offset, speed, is3D);
    }

    @Override
    public void setAnnotationShowLight(boolean isAnnotationShowLight) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            if (mapView != null) {
                mapManager.setAnnotationShowLight(isAnnotationShowLight);
            }
        }
    }

    @Override
    public void setAboardPointJson(String json) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            if (mapView != null) {
                // The JSON string is passed to MapManager.setMapStyleName.
                mapManager.setMapStyleName(json);
            }
        }
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            // The rotate value goes to the core map's setTiltAngle, while setSkewAngle below calls
            // setRotation.
            mapManager.getMapCore().getMap().setTiltAngle(rotateAngle);
        }
    }

    @Override
    public void setRouteNameVisible(boolean isVisible) {
        if (mapManager == null) {
            return;
        }
        mapManager.setRouteNameVisible(isVisible);
    }

    @Override
    public final void setSatelliteEnabled(boolean enabled) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        // Satellite mode is toggled through the camera controller.
        cameraController.setSatelliteEnabled(enabled);
    }

    @Override
    public final void setScaleAnchor(int logoGravity) {
      // Has an effect only when a UI settings control exists, like the logo anchor methods.
      if(!destroyed && uiSettingControl != null) {
          uiSettingControl.setScaleAnchor(logoGravity);
      }
    }

    @Override
    public final void setScaleAnchorWithMargin(int logoGravity, int left, int top, int right, int bottom) {
        if (!destroyed) {
            if (uiSettingControl != null) {
                uiSettingControl.setScaleAnchorWithMargin(logoGravity, left, top, right, bottom);
            }
        }
    }


    @Override
    public void setScaleCenter(float anchorX, float anchorY) {
        if (!destroyed && mapManager != null) {
            // The anchor pair goes to MapManager.setMapPosition.
            mapManager.setMapPosition(anchorX, anchorY);
        }
    }

    @Override
    public void setShowFakeTrafficEvent(boolean isShowFakeTrafficEvent) {
        // Stores the flag, then asks TrafficEventManager to show or clear this map's local icons,
        // even on a map that was never registered as an observer.
        showFakeTrafficEvent = isShowFakeTrafficEvent;
        if (showFakeTrafficEvent) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        } else {
            TrafficEventManager.getInstance().clearLocalTrafficIcon(this);
        }
    }

    @Override
    public void setShowTrafficEvent(boolean isShowTrafficEvent) {
        // Stores the flag first, so showLocalTrafficIcon follows it even with no manager.
        // Disabling also refreshes the map so the traffic style is removed at once.
        showTrafficEvent = isShowTrafficEvent;
        if (mapManager != null) {
            mapManager.setStyleEnabled(showTrafficEvent);
            if (!showTrafficEvent) {
                mapManager.refreshMapStable();
            }
        }
    }

    @Override
    public void setSkewAngle(float skewAngle) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            mapManager.getMapCore().getMap().setRotation(skewAngle);
        }
    }

    @Override
    public void setTrafficColor(int smoothColor, int slowColor, int jamColor, int blockColor) {
    }

    @Override
    public final void setTrafficEnabled(boolean enabled) {
        if(destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        // Traffic is toggled through the camera controller; the new state is also recorded as a
        // string through Check.record.
        cameraController.setTrafficEnabled(enabled);
        Check.record("底图路况开关打开", enabled + "");
    }

    /**
     * 传入路况数据，更新路况图
     */
    @Override
    public void setTrafficEventData(byte[] data) {
        if (mapManager == null) {
            return;
        }
        // Data goes straight to setMapStyleData; clearRealTrafficIcon sends null through the same
        // call.
        mapManager.setMapStyleData(data);
    }

    @Override
    public void setVioParkingRegionData(byte[] data, int type) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            if (mapView != null) {
                // Applied only when the view and the full core map chain exist; the type is passed
                // on unchanged.
                mapManager.setMapStyleDataWithType(data, type);
            }
        }
    }

    @Override
    public void setZoomInTapCenterSwitch(boolean enabled) {
        // The zoom-in switch maps to the core map's setAutoRefresh, and the zoom-out switch below
        // to setScaleEnabled.
        mapManager.getMapCore().getMap().setAutoRefresh(enabled);

    }

    @Override
    public void setZoomOutTapCenterSwitch(boolean enabled) {
        mapManager.getMapCore().getMap().setScaleEnabled(enabled);

    }

    @Override
    public void showLocalTrafficIcon() {
        // Gated by showTrafficEvent, not by the fake-event flag.
        if (showTrafficEvent) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        }
    }


    @Override
    public final void stopAnimation() {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.stopAnimation();
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        // Depends on getProjection having been called; before that, or after teardown, null is
        // returned.
        if(this.projection == null) {
            return null;
        } else {
            return this.projection.toScreenLocation(latLng);
        }
    }

    @Override
    public DoublePoint toScreentLocation(GeoPoint geoPoint) {
        // Falls back to a (0, 0) point once destroyed or after the manager is released.
        if (!destroyed && mapManager != null) {
            return mapManager.toScreentLocation(geoPoint);
        }
        return new DoublePoint(0, 0);
    }

    @Override
    public void updateBlockBubbleInfo(int mineIndex, int partnerIndex) {
        if(destroyed){
            return;
        }
        if(mapManager == null){
            return;
        }
        // The two indices go to MapManager.setMapCenterOffset.
        mapManager.setMapCenterOffset(mineIndex, partnerIndex);
    }

    @Override
    public void updateLocalTrafficIcon(TrafficEventModel[] events) {
        if (!destroyed && mapManager != null) {
            // The event array is passed to MapManager.setTrafficEvents unchecked.
            mapManager.setTrafficEvents(events);
        }
    }

    @Override
    public void updateScaleView() {
        if (uiSettingManager != null && mapManager != null) {
            // Pushes MapManager's navigation zoom level into the scale UI, when both exist.
            uiSettingManager.updateScale(mapManager.getNaviZoomLevel());
        }
    }

    @Override
    public void updateTrafficItemShowState(long timestamp, int zoomLevel, boolean isShow) {
        if (mapManager != null && mapManager.getMapCore() != null) {
            // The timestamp, zoom level and show flag go to the core map together.
            mapManager.getMapCore().getMap().setTimestampWithLevel(timestamp, zoomLevel, isShow);
        }

    }

    @Override
    public MapAccessManager getAccessManager() {
        // Null until a MarkerManager has been created through one of the marker paths.
        return mapAccessManager;
    }


    /**
     * Given to the UI setting manager in the constructor. It turns location on, and once a fix
     * exists it animates the camera to it with the default 500 duration; with no fix yet it
     * returns without moving.
     */
    private final UiSettingManager.LocationCallback locationCallback = new UiSettingManager.LocationCallback() {

        @Override
        public void onLocation() {
            setMyLocationEnabled(true);
            Location myLocation = getMyLocation();
            if (myLocation == null) {
                return;
            }
            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    };


    /**
     * Created by the view constructor as a LableMarkerManager_v1 around this map; it gets day or
     * night updates from setModDark and is destroyed in releaseResources.
     */
    private DidiMap.OnLableMarkerCallback labelMarkerCallback;

    @Override
    public float getLogoMarginRate(int logoPosition) {
        // Fixed -1 for every position.
        return -1.0f;
    }

    @Override
    public void setInfoWindowUnique(boolean isUnique) {
        if (destroyed) {
            return;
        }
        // Same lazy marker-stack setup as addMarker, including the early returns without a view or
        // an environment.
        if (markerManager == null) {
            if (mapView == null) {
                return;
            }
            if (mapEnvironment == null) {
                return;
            }
            markerManager = new MarkerManager(mapView, mapEnvironment.getView());
            mapAccessManager = new MapAccessManagerImpl(markerManager);
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }

        markerControl.setInfoWindowUnique(isUnique);


    }

    @Override
    public void setOnMapChangeCallback(DidiMapExt.OnMapParamChangeCallback callback) {
        if (mapManager != null && mapManager.getMapCore() != null) {
            // The callback is set on the core map, only once the core exists.
            mapManager.getMapCore().getMap().setParamChangeCallback(callback);
        }
    }

    @Override
    public List<LatLng> getBounderPoints(Marker marker) {
        List<LatLng> latLngs = new ArrayList<>();
        // A null marker gives null; otherwise the marker's element is passed to the marker
        // manager.
        if (marker == null){
            return null;
        }
        return markerManager.getBounderPoints(marker.getElement());
    }

    @Override
    public void setLanguage(int type) {
        // Logs the requested type at level 1 under "keepnv", then applies it to MapManager.
        HWLog.log(1, "keepnv", "didimap setLanguage :" + type);
        mapManager.setMapLanguage(type);
    }

    @Override
    public int getLanguage() {
        return mapManager.getLanguage();//0：中文简体，1：英文，2：中文繁体
    }

    @Override
    public void setFPS(int fps) {
        if (mapManager != null && mapManager.getMapCore() != null && mapManager.getMapCore().getMap() != null) {
            // mode 2 renders at 30 fps, anything else at 60 fps
            if (fps == 2) {
                mapManager.getMapCore().getMap().setRenderLevel(30);
            } else {

                mapManager.getMapCore().getMap().setRenderLevel(60);
            }
        }

    }

    @Override
    public void setOnMapClickListener(DidiMap.OnMapClickListener listener) {
        if (destroyed) {
            return;
        }
        // Map click, long-click and map-loaded callbacks are all held by the camera controller.
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setOnMapClickListener(listener);
    }

    @Override
    public void setOnMapLongClickListener(DidiMap.OnMapLongClickListener listener) {
        if (destroyed) {
            return;
        }
        if(cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setOnMapLongClickListener(listener);
    }

    @Override
    public void setOnMapLoadedCallback(DidiMap.OnMapLoadedCallback callback) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapManager);
        }
        cameraController.setOnMapLoadedCallback(callback);
    }

    @Override
    public MaskLayer addMaskLayer(MaskLayerOptions option) {
        if (destroyed) {
            return null;
        }

        // The mask layer manager is built from the environment view cast to MapViewImpl and from
        // the UI settings control, which may be null on a map built without a view.
        if(maskLayerManager == null) {
            maskLayerManager = new MaskLayerManager((MapViewImpl)mapEnvironment.getView(), uiSettingControl);
        }
        if(maskLayerControl == null) {
            maskLayerControl = new MaskLayerControl(maskLayerManager);
        }
        return maskLayerControl.addMaskLayer(option);

    }

    @Override
    public void setMapCenterAndScale(float anchorX, float anchorY, float scaleCenter) {
        if (destroyed) {
            return;
        }
        if(mapManager != null) {
            // The anchor pair and scale value go to MapManager.setMapRotationTilt.
            mapManager.setMapRotationTilt(anchorX, anchorY, scaleCenter);
        }
    }

}
