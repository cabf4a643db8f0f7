/*
 * Bridges a mini-program page's map API calls to the native map SDK and sends the results back to
 * the page as events. One instance is kept per page in a weak static registry. It turns JSON
 * parameters into markers, collision overlays with callouts, polygons, polylines, arcs, a location
 * overlay and camera moves, and reports taps, marker animations and region changes. Work that
 * needs the map object is queued through runWhenMapReady, which depends on the MapViewManager
 * created by getDispatcher; until that exists, the queued work is dropped. The raw strings of the
 * last drawn markers, polygons, polylines and location are cached, so an identical update is
 * skipped and restoreMap can replay them after clearMap. Drag, scale and programmatic "update"
 * camera moves share the dragging, scaling, updating and changeCause fields, which pair each
 * "begin" region-change event with a later "end".
 */
package com.bralavan.dimina.bridge.plugin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.Map;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.ArcOptions;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.MapPolygon;
import com.didi.common.map.model.MapPolyline;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolylineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationSet;
import com.didi.common.map.model.animation.RotateAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.model.collision.BitmapAnchor;
import com.didi.common.map.model.collision.OverlayBounds;
import com.didi.common.map.model.collision.OverlayOptions;
import com.didi.common.map.model.collision.OverlayWrapper;
import com.didi.common.orientation.OrientationListener;
import com.didi.dimina.container.DiminaEngine;
import com.didi.dimina.container.bridge.callback.BridgeCallback;
import com.didi.dimina.container.bundle.BundleInfo;
import com.didi.dimina.container.bundle.BundlePathResolver;
import com.didi.dimina.container.concurrent.Callback;
import com.didi.dimina.container.message.ResponseBuilder;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.page.PageRecord;
import com.didi.dimina.container.secondparty.jsmodule.jsbridge.location.LocationService;
import com.didi.dimina.container.service.ImageService;
import com.didi.dimina.container.ui.map.view.DMCornerImageView;
import com.didi.dimina.container.util.CallbackUtil;
import com.didi.dimina.container.util.ColorUtil;
import com.didi.dimina.container.util.DensityUtil;
import com.didi.dimina.container.util.DiminaLogger;
import com.didi.dimina.container.util.JsonUtil2;
import com.didi.dimina.container.util.PathUtil;
import com.didi.dimina.container.util.PrivacyFunction;
import com.didi.dimina.container.util.PrivacyGuard;
import com.didi.dimina.container.webengine.WebEngine;
import com.didi.hawaii.utils.BitmapUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.bralavan.dimina.bridge.plugin.map.location.DMMapInfoWindowView;
import com.bralavan.dimina.bridge.plugin.map.location.LocationTracker;
import com.bralavan.dimina.bridge.plugin.map.location.MapCameraHelper;
import com.bralavan.dimina.bridge.plugin.map.location.MyLocationOverlay;
import com.bralavan.dimina.bridge.plugin.map.util.CalloutIds;
import com.bralavan.dimina.plugin.bridge.map.R;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as orientation listener (location tracker updates rotate the location overlay) and as
 * camera-change listener; the camera callback itself is empty, so region changes are derived from
 * the gesture and scale listeners registered in registerMapListeners.
 */
public class MapSubJSBridge implements OrientationListener, Map.OnCameraChangeListener {
    /**
     * Registry of bridges keyed by page, so getOrCreate returns the same bridge for the same page;
     * entries go away through release, destroy, destroyAll, or when the page key is no longer
     * strongly referenced.
     */
    private static final WeakHashMap<DMPage, MapSubJSBridge> instances = new WeakHashMap<>();

    private final Context context;
    /**
     * Map id from the "id" parameter of setMapProperties; it is echoed as "id" in every event sent
     * to the page and stays null until the first call that carries an id.
     */
    private String mapId;
    private LocationService locationService;
    private LocationTracker locationTracker;
    /**
     * Drawn elements keyed by their string id; the show* methods diff incoming ids against these
     * keys to decide what to add, update or delete.
     */
    private final java.util.Map<String, MapPolygon> polygons;
    private final java.util.Map<String, MapMarker> markers;
    /**
     * Holds both collision pins under their marker id and their callout overlays under marker id
     * plus the CalloutIds suffix, so one marker can own two entries here.
     */
    private final java.util.Map<String, OverlayWrapper> collisionMarkers;
    private final java.util.Map<String, MapPolyline> polylines;
    /**
     * Arcs keyed by the integer id passed to addArc; a second addArc with the same id replaces the
     * stored curve for that id.
     */
    private final java.util.Map<Integer, BezierCurve> arcs = new ConcurrentHashMap<>();
    /**
     * Created lazily by getDispatcher and set to null by destroy; while it is null,
     * runWhenMapReady never runs its callback.
     */
    private MapViewManager dispatcher;
    private MyLocationOverlay myLocationOverlay;
    private Map.OnMapGestureListener gestureListener;
    private Map.OnScaleChangeListener scaleListener;
    private Map.OnMapClickListener tapListener;
    /**
     * Remembers the last "points" (from includePoints or fitPoints) and "padding" so restoreMap
     * can fit the camera again; destroy sets it to null.
     */
    private JSONObject extraParams = new JSONObject();
    /**
     * Last known zoom level; 0 means none yet. Written by animateCenter and by the scale listener,
     * and compared against new scale values to detect a real zoom change.
     */
    private double scale;
    /**
     * Region-change state: dragging is opened by onScroll, scaling by the scale listener, updating
     * by moveToLocation and fitPoints; onUp and onMapStable close whatever is open.
     */
    private boolean dragging = false;
    private boolean scaling = false;
    private boolean updating = false;
    /**
     * Cause reported with the pending "end" event, so an "end" carries the same cause as the
     * "begin" that opened it.
     */
    private String changeCause = "";
    /**
     * Guards registerMapListeners so listeners are attached to the map once; removeAllOverlays
     * resets it so the next setMapProperties attaches them again.
     */
    private boolean listenersRegistered = false;
    /**
     * Prevents startLocating from adding this bridge to the tracker twice; clearMap and destroy
     * reset it.
     */
    private boolean locationStarted = false;
    /**
     * Last requested center, mutated in place by animateCenter and moveToLocation; restoreMap
     * replays it only when both coordinates are positive, so the initial 0,0 counts as unset.
     */
    private final LatLng centerPoint = new LatLng(0.0D, 0.0D);
    /**
     * Raw JSON strings of the last applied markers, polygons, polylines and showLocation values;
     * an incoming identical string skips the redraw, and restoreMap nulls them to force one.
     */
    private String markersParam;
    private String polygonsParam;
    private String polylineParam;
    private String showLocationParam;
    private WebEngine webEngine;

    /**
     * Package-private; registers itself under the engine's page when an engine is given, so a
     * bridge built outside getOrCreate is still found by it.
     */
    MapSubJSBridge(Context context, WebEngine webEngine) {
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "MapSubJSBridge init: " + webEngine);
        this.context = context;
        this.polygons = new ConcurrentHashMap<>();
        this.markers = new ConcurrentHashMap<>();
        this.collisionMarkers = new ConcurrentHashMap<>();
        this.polylines = new ConcurrentHashMap<>();
        this.webEngine = webEngine;
        if (webEngine != null) {
            instances.put(webEngine.getDmPage(), this);
        }
        // Used by showMyLocation for the last known or a one-shot gcj02 position.
        locationService = new LocationService(context);
    }

    /**
     * Returns existing or creates new MapSubJSBridge for page
     */
    public static MapSubJSBridge getOrCreate(DMPage page) {
        // The bridge is created with the page's web view as its WebEngine, and is put in the
        // registry a second time here, under the page that was passed in.
        MapSubJSBridge bridge = instances.get(page);
        if (bridge == null) {
            bridge = new MapSubJSBridge(page.getContext(), page.getWebViewContainer().getWebView());
            instances.put(page, bridge);
        }
        // Location tracking only starts when the privacy guard agrees for MAP_BRIDGE; an exception
        // from the check is printed and the bridge is still returned. startLocating is safe to
        // repeat because of locationStarted.
        try {
            if (bridge != null && page != null && PrivacyGuard.INSTANCE.isPrivacyAgreed(
                    page.getDMMina(), PrivacyFunction.MAP_BRIDGE, null)) {
                bridge.startLocating();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bridge;
    }

    /**
     * Removes and destroys MapSubJSBridge instance for page
     */
    public static void release(DMPage page) {
        try {
            // Removing from the registry before destroy means destroy's own registry removal finds
            // nothing; any exception from either step is swallowed.
            MapSubJSBridge bridge = instances.remove(page);
            if (bridge != null) {
                bridge.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts location tracking service
     */
    public void startLocating() {
        // The tracker is created once per bridge and kept across clearMap; only the listener
        // registration is undone and redone.
        if (locationTracker == null && context != null) {
            locationTracker = new LocationTracker(context);
        }
        if (locationTracker != null && !locationStarted) {
            // The flag is set before adding the listener, so a second call cannot add this bridge
            // as a listener twice.
            this.locationStarted = true;
            locationTracker.addListener(this);
        }
    }

    /**
     * Runs callback when map system is ready
     */
    public void runWhenMapReady(Callback<Map> callback) {
        // With no dispatcher the callback is dropped silently: nothing runs and no failure reaches
        // the caller.
        if (dispatcher != null) {
            dispatcher.requestMap(callback);
        }
    }

    /**
     * Returns the lazily created MapViewManager instance
     */
    public MapViewManager getDispatcher() {
        // Lazily creates the manager that runWhenMapReady depends on; it must be called before
        // queued map work can run.
        if (dispatcher == null) {
            dispatcher = new MapViewManager();
        }
        return dispatcher;
    }

    /**
     * Notify region change
     */
    private void notifyRegionChange(final String type, final String causedBy) {
        // Runs through runWhenMapReady, so scale and center are read when the map callback runs,
        // not when the gesture happened. type and causedBy appear both at top level and inside
        // detail.
        runWhenMapReady(new Callback<Map>() {
            @Override
            public void callback(Map map) {
                if (map == null || webEngine == null || webEngine.getDmPage() == null) {
                    return;
                }
                // Build data object
                JSONObject data = new JSONObject();
                JsonUtil2.put(data, "id", mapId);
                JsonUtil2.put(data, "type", type);
                JsonUtil2.put(data, "causedBy", causedBy);

                // Build details
                JSONObject detail = new JSONObject();
                JsonUtil2.put(detail, "type", type);
                JsonUtil2.put(detail, "causedBy", causedBy);

                // Add scale info
                CameraPosition cameraPosition = map.getCameraPosition();
                if (cameraPosition != null) {
                    JsonUtil2.put(detail, "scale", cameraPosition.zoom);
                }
                LatLng center = map.getCenterPosition();
                JSONObject centerLocation = new JSONObject();
                if (center != null) {
                    JsonUtil2.put(centerLocation, "longitude", center.longitude);
                    JsonUtil2.put(centerLocation, "latitude", center.latitude);
                }
                JsonUtil2.put(detail, "centerLocation", centerLocation);
                // Add detail to data
                JsonUtil2.put(data, "detail", detail);

                JSONObject result = new ResponseBuilder()
                        .setData(data)
                        .setWebViewId(webEngine.getDmPage().getWebViewId())
                        .setNavigatorId(webEngine.getDmPage().getNavigator().getNavigatorId())
                        .build();

                // Delivered to the page's web view as the "bindregionchange" event.
                webEngine.getDmPage().getDMMina().getMessageTransfer().sendToWebView(webEngine, "bindregionchange", result);
            }
        });
    }

    /**
     * Sets comprehensive map properties based on input parameters
     */
    public void setMapProperties(final JSONObject params, BridgeCallback callback) {
        // Entry point for a full map update; every part below skips itself when its parameter is
        // absent or unchanged since the last applied value.
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "setMapProperties(), " + "总体信息 -> " + params);
        runWhenMapReady(new Callback<Map>() {
            @Override
            public void callback(Map map) {
                if (map == null || webEngine == null || webEngine.getDmPage() == null) {
                    DiminaLogger.debug("MapSubJSBridge, mapPlugin", "setMapProperties(), " + "地图为 null");
                    return;
                }

                // mapId is replaced only when the parameters carry an id, so a later update
                // without one keeps the earlier id.
                if (params.has("id")) {
                    mapId = params.optString("id");
                }

                // Listeners are attached before the camera is moved below; the later steps run in
                // this fixed order within the same map callback.
                registerMapListeners(map);
                showMyLocation(map, params);
                applyMarkers(map, params);
                showPolygons(map, params);
                showPolylines(map, params);
                animateCenter(map, params);
            }
        });
    }

    /**
     * Updates map markers based on input parameters.
     */
    private void showMarkers(final Map map, JSONArray paras) {
        // Diffs the given list against the stored markers: every stored id starts on the removal
        // list, each id seen in the input is taken off it, and the leftovers are removed after the
        // loop. Example: stored {a, b}, input [b, c]: a is removed, b is updated and c is added
        // once its icon loads.
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "刷新普通markers, markers=" + paras);
        if (paras == null) {
            return;
        }
        // The removal list is a snapshot of the ids stored before this call.
        DiminaLogger.info("MapSubJSBridge, mapPlugin", "showMarkers:" + paras.length());
        List<String> removeMarkers = new ArrayList<>(markers.keySet());
        int markerWidth = 0;
        int markerHeight = 0;

        for (int i = 0; i < paras.length(); i++) {
            JSONObject preObj = paras.optJSONObject(i);
            if (preObj != null) {
                // Without an id, the index is the key: the third entry becomes "2", so reordering
                // id-less markers changes which marker each entry updates.
                final String markerId = preObj.optString("id", String.valueOf(i));
                // A missing coordinate becomes Double.MAX_VALUE here.
                final double latitude = preObj.optDouble("latitude", Double.MAX_VALUE);
                final double longitude = preObj.optDouble("longitude", Double.MAX_VALUE);
                double tempWidth = preObj.optDouble("width", markerWidth);
                double tempHeight = preObj.optDouble("height", markerHeight);
                String iconPath = preObj.optString("iconPath", "");
                String avatar = preObj.optString("avatar", "");
                final String rotate = preObj.optString("rotate", "");
                preObj.optString("anchor", "");
                final String title = preObj.optString("title", "");
                final String areaName = preObj.optString("area_name", "");
                final double angle = preObj.optDouble("angle", -1);
                final int zIndex = preObj.optInt("zIndex", 0);
                final boolean isUseAvatar;
                // The avatar replaces the icon only when both avatar and label are non-empty;
                // loadBitmap then wraps network images in the bubble view, and the callout is read
                // from "label" instead of "callout".
                if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(preObj.optString("label"))) {
                    iconPath = avatar;
                    isUseAvatar = true;
                } else {
                    isUseAvatar = false;
                }

                String callout = "callout";
                if (isUseAvatar) {
                    callout = "label";
                }
                // When parsing yields null, the marker is drawn with no info window at all.
                final JSONObject calloutObject = JsonUtil2.parseObject(preObj.optString(callout));

                // Taken off the removal list before the icon loads, so a marker whose new icon
                // fails to load stays on the map with its previous icon.
                removeMarkers.remove(markerId);
                // Sizes arrive in dp and are converted to pixels for loading and scaling.
                final int width = DensityUtil.dpToPx(context, (float) tempWidth);
                final int height = DensityUtil.dpToPx(context, (float) tempHeight);
                // The callback can run after this method returns when the icon comes over the
                // network, so additions and updates may land after the removals below.
                loadBitmap(iconPath, isUseAvatar, width, height, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(BitmapDescriptor bitmap) {
                        // No bitmap means no marker is added or updated for this entry.
                        if (bitmap == null) {
                            return;
                        }
                        MapMarker tempMarker = markers.get(markerId);
                        final MarkerOptions status;
                        // An existing marker reuses its stored options, with its icon, position
                        // and title refreshed from the new input; zIndex, rotation and callout
                        // are applied again as well.
                        if (tempMarker != null && tempMarker.getOptions() != null) {
                            status = tempMarker.getOptions();
                            status.icon(bitmap)
                                    .position(new LatLng(latitude, longitude))
                                    .title(TextUtils.isEmpty(title) ? areaName : title);
                        } else {
                            MarkerOptions o = new MarkerOptions()
                                    .icon(bitmap)
                                    .position(new LatLng(latitude, longitude))
                                    .clickable(true)
                                    .title(TextUtils.isEmpty(title) ? areaName : title);
                            status = o;
                        }

                        // zIndex is applied on every refresh, for new and reused options alike.
                        status.zIndex(zIndex);
                        // Rotate adjustment
                        if (angle != -1.0) {
                            status.rotation((float) angle);
                        }

                        if (!TextUtils.isEmpty(rotate)) {
                            try {
                                status.rotation(Float.parseFloat(rotate));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Update or create marker
                        if (calloutObject == null) {
                            addOrUpdateMarker(map, markerId, status, false);
                        } else {
                            // Anchors come from the callout object and default to the icon's
                            // center (0.5, 0.5).
                            float anchorX = (float) calloutObject.optDouble("anchorX", 0.5);
                            float anchorY = (float) calloutObject.optDouble("anchorY", 0.5);
                            String display = calloutObject.optString("display");
                            // BYCLICK callouts are opened by the marker click handler in
                            // addOrUpdateMarker instead of being shown here.
                            boolean pressMarker = TextUtils.equals(display, "BYCLICK");
                            status.infoWindowEnable(true);
                            status.anchor(anchorX, anchorY);
                            try {
                                // Sets the info-window type to 2 by reflection on the options
                                // object; if the method is absent or the call fails, the error is
                                // printed and the marker is still added.
                                Class c = status.getClass();
                                Method method = c.getDeclaredMethod("setInfoWindowType", Integer.class);
                                method.setAccessible(true);
                                method.invoke(status, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The marker is added or updated before its info view is built,
                            // because the adapter and show/hide calls below need the marker
                            // instance.
                            tempMarker = addOrUpdateMarker(map, markerId, status, pressMarker);
                            final View infoView = createMarkerView(calloutObject);
                            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "showMarkersIfNeed(), 普通 marker, 最终使用的View, infoView=" + infoView);

                            if (infoView != null) {
                                // Tapping the callout view sends "bindcallouttap" with the
                                // coordinates captured when this marker was last drawn.
                                infoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        JSONObject markerParams = new JSONObject();
                                        JsonUtil2.put(markerParams, "id", mapId);
                                        JsonUtil2.put(markerParams, "markerId", markerId);
                                        JsonUtil2.put(markerParams, "longitude", longitude);
                                        JsonUtil2.put(markerParams, "latitude", latitude);

                                        JSONObject result = new ResponseBuilder()
                                                .setData(markerParams)
                                                .setWebViewId(webEngine.getDmPage().getWebViewId())
                                                .setNavigatorId(webEngine.getDmPage().getNavigator().getNavigatorId())
                                                .build();

                                        webEngine.getDmMina().getMessageTransfer().sendToWebView(webEngine, "bindcallouttap", result);
                                    }
                                });
                                // The adapter hands the map one prepared view; getInfoContents
                                // returns null.
                                Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                                    @Override
                                    public View[] getInfoWindows(MapMarker marker, Position position) {
                                        return new View[]{infoView};
                                    }

                                    @Override
                                    public View getInfoContents(MapMarker marker, Position position) {
                                        return null;
                                    }
                                };

                                tempMarker.setInfoWindowAdapter(infoWindowAdapter, map);
                            }
                            //如果是按照一直展示，看数据可见部分是否为空
                            if ((TextUtils.equals(display, "ALWAYS") && infoView != null)) {
                                tempMarker.showInfoWindow();
                            } else {
                                tempMarker.hideInfoWindow();
                            }
                        }
                    }

                });

            }
        }

        // Ids still on the list were absent from this update and are removed from both the map and
        // the store.
        for (String id : removeMarkers) {
            MapMarker marker = markers.remove(id);
            map.removeMarker(marker);
        }

        removeMarkers.clear();
    }

    /**
     * Creates custom or default marker view from callout object
     */
    private View createMarkerView(JSONObject calloutObject) {
        // The host's callout factory is asked first; the built-in DMMapInfoWindowView is used only
        // when the factory returns null and the callout has non-empty "content".
        View infoView = null;
        try {
            infoView = webEngine.getDmMina().getConfig().getUiConfig().getMapCalloutFactory().createCalloutView(calloutObject);
            if (infoView == null && !TextUtils.isEmpty(calloutObject.optString("content", ""))) {
                DiminaLogger.debug("MapSubJSBridge, mapPlugin", "showMarkersIfNeed(), 普通 marker,自定义map的view为 null, 使用默认的 view, callOut=" + calloutObject);
                infoView = new DMMapInfoWindowView(context, calloutObject);
            }

        } catch (Exception e) {
            DiminaLogger.error("MapSubJSBridge, mapPlugin", "createMarkerMapView(), 发生异常 " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return infoView;
    }

    /**
     * Processes and displays both regular and collision markers
     */
    private void applyMarkers(final Map map, final JSONObject paras) {
        // The raw string is compared with the last applied one, so a repeated identical list skips
        // both regular and collision markers. An empty string is ignored, while "[]" parses to an
        // empty array and removes all markers.
        String curMarkers = paras.optString("markers");
        if (!TextUtils.isEmpty(curMarkers) && !TextUtils.equals(curMarkers, markersParam)) {
            // The string is cached before parsing, so a value that fails to parse is not retried
            // until it changes.
            markersParam = curMarkers;
            // The value may arrive as a real array or as its JSON text; both are handled.
            Object markersObj = paras.opt("markers");
            JSONArray markersArray = null;
            if (markersObj instanceof JSONArray) {
                markersArray = (JSONArray) markersObj;
            } else if (markersObj != null) {
                markersArray = JsonUtil2.parseArray(markersObj.toString());
            }

            if (markersArray == null) {
                return;
            }
            JSONArray showMaker = new JSONArray();
            JSONArray collisionMaker = new JSONArray();
            // markersArray is null when markers is neither a JSONArray nor parsable text, and
            // nothing is drawn then.
            for (int i = 0; i < markersArray.length(); i++) {
                JSONObject object = markersArray.optJSONObject(i);
                if (object != null) {
                    // Entries are split on the "collision" flag: true goes to the overlay path,
                    // anything else to regular markers. Non-object entries are dropped from both.
                    boolean isCollision = object.optBoolean("collision", false);
                    if (isCollision) {
                        collisionMaker.put(object);
                    } else {
                        showMaker.put(object);
                    }
                }
            }
            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "所有marker.length = " + markersArray.length() + ", 普通marker.length=" + showMaker.length() + ", collisionMarker.length=" + collisionMaker.length());
            showMarkers(map, showMaker);
            showCollisionMarkers(map, collisionMaker);
        } else {
            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "markers本次不再刷新, 是否和历史marker相同:" + TextUtils.equals(curMarkers, markersParam) + ", curMarkers=" + curMarkers);
        }
    }

    /**
     * Draws polylines on map with configurable properties
     */
    private void showPolylines(Map map, JSONObject paras) {
        // Runs only when "polyline" is present, non-empty and different from the last applied
        // string.
        String polylineString = paras.optString("polyline");
        if (paras.has("polyline") && !TextUtils.isEmpty(polylineString)) {
            if (!TextUtils.equals(polylineString, polylineParam)) {
                polylineParam = polylineString;
                // The cached string is updated before parsing, so an unparsable value is skipped
                // until it changes.
                JSONArray polylinesArray = JsonUtil2.parseArray(polylineString);
                if (polylinesArray == null)
                    return;
                DiminaLogger.info("MapSubJSBridge, mapPlugin", "showPolylines:" + polylinesArray.length());
                // Same diff as markers: ids seen in the input are taken off this list, and the
                // rest are deleted after the loop.
                List<String> removeMarkers = new ArrayList<>(polylines.keySet());

                for (int i = 0; i < polylinesArray.length(); i++) {
                    JSONObject polylineObj = polylinesArray.optJSONObject(i);
                    if (polylineObj == null) {
                        continue;
                    }
                    JSONArray points = polylineObj.optJSONArray("points");
                    List<LatLng> list = new ArrayList<>();
                    if (points != null) {
                        for (int j = 0; j < points.length(); j++) {
                            JSONObject pointObj = points.optJSONObject(j);
                            if (pointObj == null) {
                                continue;
                            }

                            double latitude = pointObj.optDouble("latitude", Double.MAX_VALUE);
                            double longitude = pointObj.optDouble("longitude", Double.MAX_VALUE);
                            list.add(new LatLng(latitude, longitude));
                        }
                    }

                    // A line with no point objects is skipped and its id stays on the removal
                    // list, so an existing polyline with that id is deleted.
                    if (list.isEmpty()) {
                        continue;
                    }

                    PolylineOptions polylineOption = new PolylineOptions();
                    polylineOption.points(list);

                    // A missing color leaves the SDK default; an unparsable one falls back to the
                    // transparent value passed to parseColor.
                    String color = polylineObj.optString("color", "");
                    if (!TextUtils.isEmpty(color)) {
                        int polylineColor = ColorUtil.parseColor(color, "#00000000");
                        polylineOption.color(polylineColor);
                    }

                    // Width defaults to 10 dp and is converted to pixels.
                    float width = (float) polylineObj.optDouble("width", 10);
                    polylineOption.width((double) DensityUtil.dpToPx(context, width));
                    // dottedLine true selects line type 2, otherwise type 0.
                    if (polylineObj.optBoolean("dottedLine", false)) {
                        polylineOption.lineType(2);
                    } else {
                        polylineOption.lineType(0);
                    }
                    polylineOption.arrow(polylineObj.optBoolean("arrowLine", false));
                    // Every polyline gets zIndex 1, whatever the input says.
                    polylineOption.zIndex(1);

                    // Without an id the key is "line_" plus the index, so "line_0", "line_1" and
                    // so on.
                    String id = polylineObj.optString("id", "line_" + i);
                    MapPolyline oldPolyline = polylines.get(id);
                    // An existing line is removed and a new one added instead of updating it in
                    // place, and the stored entry is replaced.
                    map.removePolyline(oldPolyline);
                    MapPolyline polyline = map.addPolyline(id, polylineOption);
                    polylines.put(id, polyline);
                    removeMarkers.remove(id);
                }

                for (String id : removeMarkers) {
                    MapPolyline polyline = polylines.remove(id);
                    map.removePolyline(polyline);
                }

                removeMarkers.clear();
            }
        }
    }

    /**
     * Displays collision markers with optional callouts
     */
    private void showCollisionMarkers(Map map, JSONArray paras) {
        // Each collision marker produces up to two overlays: the pin under its id and, above it, a
        // callout under id plus the CalloutIds suffix. The list comes from applyMarkers and is
        // never null there.
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "showCollisionMarkersIfNeed(), paras:" + paras);
        // Seeded with every stored key, callout keys included, so callouts of markers that
        // disappear are on the list as well.
        List<String> removeMarkers = new ArrayList<>(collisionMarkers.keySet());

        for (int i = 0; i < paras.length(); i++) {
            JSONObject preObj = paras.optJSONObject(i);
            if (preObj != null) {

                String markerId = preObj.optString("id", String.valueOf(i));
                double latitude = preObj.optDouble("latitude", Double.MAX_VALUE);
                double longitude = preObj.optDouble("longitude", Double.MAX_VALUE);
                double tempWidth = preObj.optDouble("width", 0);
                double tempHeight = preObj.optDouble("height", 0);
                String iconPath = preObj.optString("iconPath", "");
                preObj.optString("avatar", "");
                preObj.optString("rotate", "");
                JSONObject anchorObj = preObj.optJSONObject("anchor");
                preObj.optString("title", "");
                preObj.optString("area_name", "");
                preObj.optDouble("angle", -1);
                // Only the pin's callouts get this zIndex; the pin options below do not set one.
                final int zIndex = preObj.optInt("zIndex", 0);
                String calloutKey = "callout";
                if (preObj.has("customCallout")) {
                    calloutKey = "customCallout";
                }
                // A missing callout is treated as an empty one. customCallout, when present,
                // takes priority over callout.
                final JSONObject parsedCallout = JsonUtil2.parseObject(preObj.optString(calloutKey));
                final JSONObject callout = parsedCallout != null ? parsedCallout : new JSONObject();

                // Style comes from callout.data.type and defaults to 0; style 2 takes the
                // image-callout path, and any other value takes the view path.
                int style = 0;
                JSONObject calloutData = null;
                // 处理新版大头针的情况
                if (callout.has("data")) {
                    calloutData = callout.optJSONObject("data") != null ? callout.optJSONObject("data") : null;
                    if (calloutData != null) {
                        style = calloutData.optInt("type", 0);
                    }
                }
                DiminaLogger.debug("MapSubJSBridge, mapPlugin", "callout的style=" + style + ", calloutData=" + calloutData);
                final JSONObject finalCalloutData = calloutData;
                final int finalStyle = style;

                // Both the pin id and its callout id are taken off the removal list, so a marker
                // still in the input keeps both overlays.
                removeMarkers.remove(markerId);
                final int width = DensityUtil.dpToPx(context, (float) tempWidth);
                final int height = DensityUtil.dpToPx(context, (float) tempHeight);
                // The pin icon is loaded first; the callout and the pin are built in its callback,
                // which may run after this method returns.
                loadBitmap(iconPath, false, width, height, new BitmapCallback() {

                    @Override
                    public void onBitmapReady(BitmapDescriptor bitmap) {
                        BitmapDescriptor fixBitmap = bitmap;
                        // 处理大头针底部 icon 为 null 的情况
                        if (finalCalloutData != null && (bitmap == null || bitmap.getBitmap() == null)) {
                            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "底部大头针类型为null, 我们使用透明的Bitmap");
                            fixBitmap = BitmapDescriptorFactory.fromBitmap(createTransparentBitmap());
                        }
                        float anchorX = 0.5f;
                        float anchorY = 0.5f;
                        // The pin anchor defaults to the icon's center.
                        if (anchorObj != null) {
                            // 显示点的锚点位置，表示定位点的实际位置
                            anchorX = (float) anchorObj.optDouble("x", 0.5);
                            anchorY = (float) anchorObj.optDouble("y", 0.5);
                        }

                        //marker挂载的place的锚点值以及相对于marker的偏移量
                        float floatAnchorX = (float) callout.optDouble("anchorX", 0);
                        float floatAnchorY = (float) callout.optDouble("anchorY", 0);

                        //点击时是否展示(BYCLICK)或常驻(ALWAYS)
                        String display = callout.optString("display");
                        //点击marker
                        boolean isPressMarker = TextUtils.equals(display, "BYCLICK");
                        //marker常驻
                        boolean isAlwaysShow = TextUtils.equals(display, "ALWAYS");

                        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "相关锚点和偏移量, id=" + markerId + ",anchorX=" + anchorX + ",anchorY=" + anchorY
                                + ", anchorOffsetX=" + floatAnchorX + ",anchorOffsetY=" + floatAnchorY);

                        // Image callouts load a second bitmap, with the same pixel size as the
                        // pin, from callout.data.iconPath.
                        boolean isImageMarker = finalStyle == 2;
                        // 处理 image 类型的大头针
                        if (isImageMarker) {
                            String iconPath = finalCalloutData.optString("iconPath");
                            removeMarkers.remove(markerId + CalloutIds.getCalloutSuffix());
                            final BitmapDescriptor finalFixBitmap3 = fixBitmap;
                            final float finalAnchorX2 = anchorX;
                            final float finalAnchorY2 = anchorY;
                            loadBitmap(iconPath, false, width, height, new BitmapCallback() {
                                @Override
                                public void onBitmapReady(BitmapDescriptor textBitmap) {
                                    String calloutId = markerId + CalloutIds.getCalloutSuffix();
                                    try {
                                        // The image is stored in BitmapCache under a key with a
                                        // random suffix, and the key is written into the callout
                                        // JSON so the host factory can reach the image while
                                        // building its view. A null image ends in the catch block
                                        // and no callout is drawn.
                                        String calloutIconKey = BitmapCache.instance.appendRandomSuffix(calloutId);
                                        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "calloutImageId=" + calloutId + ", calloutIconKey=" + calloutIconKey);
                                        BitmapCache.instance.put(calloutIconKey, textBitmap.getBitmap());
                                        OverlayWrapper imageMarker = collisionMarkers.get(calloutId);
                                        OverlayOptions imageOption = null;
                                        if (imageMarker != null && imageMarker.getOptions() != null) {
                                            imageOption = imageMarker.getOptions();
                                        } else {
                                            // A stored overlay keeps its options object and is
                                            // repositioned; otherwise fresh options start at the
                                            // marker's position.
                                            imageOption = new OverlayOptions(new LatLng(latitude, longitude));
                                        }
                                        imageOption.setPosition(new LatLng(latitude, longitude));
                                        imageOption.setZIndex(zIndex);
                                        callout.put("bitmap_key_efmdfd", calloutIconKey);
                                        final View view = webEngine.getDmMina().getConfig().getUiConfig().getMapCalloutFactory().createCalloutView(callout);
                                        // Image View 必须常驻才支持
                                        if (view != null && isAlwaysShow) {
                                            Bitmap bitmap = BitmapUtil.convertViewToBitmap(view);
                                            int imageWidth = bitmap.getWidth();
                                            int imageHeight = bitmap.getHeight();

                                            // fixBitmap is non-null on this path because callout
                                            // data exists, so a missing pin was replaced by the
                                            // transparent bitmap.
                                            int pinWidth = finalFixBitmap3.getBitmap().getWidth();
                                            int pinHeight = finalFixBitmap3.getBitmap().getHeight();

                                            // 计算顶部Image居中的偏移量
                                            float imageOffsetX = (pinWidth - imageWidth) / 2F;
                                            float imageAnchorX = (-imageOffsetX + finalAnchorX2 * pinWidth) / (float) imageWidth;
                                            float imageAnchorY = (finalAnchorY2 * pinHeight + (float) imageHeight) / (float) imageHeight;
                                            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "添加顶部 Image callout, calloutImageId" + calloutId
                                                    + ",imageAnchorX=" + imageAnchorX + ",imageAnchorY=" +
                                                    imageAnchorY + ",imageWidth=" + imageWidth + ",imageHeight=" +
                                                    imageHeight + ",pinWidth=" + pinWidth + ",pinHeight=" + pinHeight);

                                            // Anchors are cleared first because reused options
                                            // would otherwise stack a second image.
                                            imageOption.getBitmapAnchors().clear();
                                            imageOption.addBitmapAnchor(new BitmapAnchor(BitmapDescriptorFactory.fromBitmap(bitmap), imageAnchorX, imageAnchorY));
                                            addOrUpdateCollisionMarker(map, calloutId, imageOption, isPressMarker);
                                            BitmapCache.instance.take(calloutIconKey);
                                        } else {
                                            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "imageMarker需要删除, 数据=" + collisionMarkers.get(calloutId));
                                            // Removes the stale image callout from both the store
                                            // and the map.
                                            if (collisionMarkers.get(calloutId) != null) {
                                                collisionMarkers.remove(calloutId).remove();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DiminaLogger.error("MapSubJSBridge, mapPlugin", "创造图片 callout发生异常:" + Log.getStackTraceString(e));
                                    }
                                }
                            });

                        } else {
                            // 处理 顶部
                            String calloutId = markerId + CalloutIds.getCalloutSuffix();
                            removeMarkers.remove(markerId + CalloutIds.getCalloutSuffix());
                            try {
                                OverlayWrapper textMarker = collisionMarkers.get(calloutId);
                                OverlayOptions textOption = null;
                                if (textMarker != null && textMarker.getOptions() != null) {
                                    textOption = textMarker.getOptions();
                                } else {
                                    textOption = new OverlayOptions(new LatLng(latitude, longitude));
                                }
                                textOption.setPosition(new LatLng(latitude, longitude));
                                textOption.setZIndex(zIndex);
                                final View view = webEngine.getDmMina().getConfig().getUiConfig().getMapCalloutFactory().createCalloutView(callout);
                                float topMarkerAnchorX = floatAnchorX;
                                float topMarkerAnchorY = floatAnchorY;
                                Bitmap bitmap = null;
                                // 处理定制化view
                                if (view != null && isAlwaysShow) {
                                    // 顶部大头针为 custom Custom 自定义大头针
                                    bitmap = com.didi.hawaii.utils.BitmapUtil.convertViewToBitmap(view);
                                    int customMarkerWidth = bitmap.getWidth();
                                    int customMarkerHeight = bitmap.getHeight();

                                    int pinWidth = fixBitmap.getBitmap().getWidth();
                                    int pinHeight = fixBitmap.getBitmap().getHeight();
                                    // Same stacking as the image path. Example: pin 24x38 with
                                    // anchor (0.5, 0.5), view 80x40: x = (28 + 12)/80 = 0.5, y =
                                    // (19 + 40)/40 = 1.475, so the view sits centred above the
                                    // pin's top edge.
                                    float wOffNum = (-(pinWidth - customMarkerWidth) / 2f + anchorX * pinWidth) / customMarkerWidth;
                                    float hOffNum = (anchorY * pinHeight + customMarkerHeight) / customMarkerHeight;
                                    topMarkerAnchorX = wOffNum;
                                    topMarkerAnchorY = hOffNum;

                                    DiminaLogger.debug("MapSubJSBridge, mapPlugin", "添加顶部 content区域的 callout, id=" + calloutId + ",markerAnchorX=" + topMarkerAnchorX + ",markerAnchorY=" + topMarkerAnchorY
                                            + ",customMarkerWidth=" + customMarkerWidth + ",customMarkerHeight=" + customMarkerHeight + ",pinWidth=" + pinWidth + ",pinHeight=" + pinHeight);
                                    // Clearing keeps a reused overlay to this one view bitmap.
                                    textOption.getBitmapAnchors().clear();
                                    textOption.addBitmapAnchor(new BitmapAnchor(BitmapDescriptorFactory.fromBitmap(bitmap), topMarkerAnchorX, topMarkerAnchorY));
                                    addOrUpdateCollisionMarker(map, calloutId, textOption, isPressMarker);
                                } else {
                                    // 顶部大头针为css 支持的大头针形式
                                    DiminaLogger.debug("MapSubJSBridge, mapPlugin", "顶部 Content 区域 marker, 需要删除, 数据=" + collisionMarkers.get(calloutId));
                                    if (collisionMarkers.get(calloutId) != null) {
                                        collisionMarkers.remove(calloutId).remove();
                                    }
                                }
                            } catch (Exception e) {
                                DiminaLogger.debug("MapSubJSBridge, mapPlugin", " 顶部 twoLineMarker 出现 异常");
                                e.printStackTrace();
                            }

                        }
                        // 底部大头针不存在，则不设置任何 bitmap
                        if (fixBitmap == null) {
                            DiminaLogger.error("MapSubJSBridge, mapPlugin", "下载大头针链接,转化为 icon 内容时为 null");
                            return;
                        }
                        // 将 bitmap 传入
                        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "添加 大头针的 marker, id=" + markerId + ",anchorX=" + anchorX + ", anchorY=" + anchorY + ", bitmap="
                                + fixBitmap.getBitmap());
                        // The pin reuses its stored options when present; the anchor list is reset
                        // so it holds only the current icon.
                        OverlayWrapper circlePinMarker = collisionMarkers.get(markerId);
                        OverlayOptions circleOption = null;
                        if (circlePinMarker != null && circlePinMarker.getOptions() != null) {
                            circleOption = circlePinMarker.getOptions();
                        } else {
                            circleOption = new OverlayOptions(new LatLng(latitude, longitude));
                        }
                        circleOption.setPosition(new LatLng(latitude, longitude));
                        circleOption.getBitmapAnchors().clear();
                        circleOption.addBitmapAnchor(new BitmapAnchor(fixBitmap, anchorX, anchorY));
                        addOrUpdateCollisionMarker(map, markerId, circleOption, isPressMarker);
                    }
                });
            }
        }

        // Pins absent from this update are removed together with their callouts; leftover callout
        // keys are also on the list and are removed directly.
        for (String id : removeMarkers) {
            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "本次数据中不再展示的 marker,则进行删除, key=" + id);
            OverlayWrapper collision = collisionMarkers.remove(id);
            if (collision != null) {
                collision.remove();
            }
            OverlayWrapper image = collisionMarkers.remove(id + CalloutIds.getCalloutSuffix());
            if (image != null) {
                image.remove();
            }
        }

        removeMarkers.clear();
    }

    /**
     * Removes specified markers by their IDs
     */
    void removeMarkers(final JSONObject params, BridgeCallback callback) {
        // Ids are read with optInt, so a non-numeric entry becomes 0 and targets the marker stored
        // as "0". The success callback fires once the work is queued, before any removal runs.
        try {
            final JSONArray markerIds = params.optJSONArray("markerIds");
            runWhenMapReady(new Callback<Map>() {
                @Override
                public void callback(Map map) {
                    if (map == null || webEngine == null || webEngine.getDmPage() == null || markerIds == null) {
                        return;
                    }

                    for (int i = 0; i < markerIds.length(); i++) {
                        int id = markerIds.optInt(i);
                        // markers are stored under string keys
                        String markerId = String.valueOf(id);
                        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "removeMarkers(), id=" + id);
                        // Removes the collision pin, then its callout, then a regular marker with
                        // the same id; any of the three may be absent.
                        if (collisionMarkers.get(markerId) != null) {
                            collisionMarkers.remove(markerId).remove();
                        }

                        if (collisionMarkers.get(id + CalloutIds.getCalloutSuffix()) != null) {
                            collisionMarkers.remove(id + CalloutIds.getCalloutSuffix()).remove();
                        }

                        if (markers.get(markerId) != null) {
                            // Regular markers are removed through removeElement with the stored
                            // marker.
                            map.removeElement((MapElement) markers.remove(markerId));
                        }
                    }
                }
            });
            CallbackUtil.invokeSuccess(callback);
        } catch (Exception e) {
            e.printStackTrace();
            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "removeMarkers(), 发生异常," + Log.getStackTraceString(e));
        }
    }

    void addMarkers(final JSONObject params, BridgeCallback callback) {
        try {
            // With clear, every marker is removed before the new list is applied; success is
            // reported once the work is queued.
            final boolean clear = params.optBoolean("clear", false);
            runWhenMapReady(new Callback<Map>() {
                @Override
                public void callback(Map map) {
                    if (map == null || webEngine == null || webEngine.getDmPage() == null) {
                        return;
                    }

                    // Clearing happens before the markers are applied again. markersParam is reset,
                    // so an identical markers string after clear is drawn again.
                    if (clear) {
                        clearMarkers(map);
                        markersParam = null;
                    }

                    applyMarkers(map, params);
                }
            });
            CallbackUtil.invokeSuccess(callback);
        } catch (Exception e) {
            DiminaLogger.error("MapSubJSBridge, mapPlugin", "addMarkers发生错误," + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Removes all regular and collision markers
     */
    void clearMarkers(Map map) {
        // Removing entries while iterating is allowed because ConcurrentHashMap iterators do not
        // throw on concurrent modification. Callout keys are visited too, and each pin's callout
        // is removed along with it.
        for (String id : collisionMarkers.keySet()) {
            if (collisionMarkers.get(id) != null) {
                collisionMarkers.remove(id).remove();
            }

            if (collisionMarkers.get(id + CalloutIds.getCalloutSuffix()) != null) {
                collisionMarkers.remove(id + CalloutIds.getCalloutSuffix()).remove();
            }
        }

        // Regular markers are removed from the store and the map; markersParam is left as is, so
        // callers that redraw must reset it, as addMarkers does.
        for (String id : markers.keySet()) {
            if (markers.get(id) != null) {
                map.removeMarker(markers.remove(id));
            }
        }

    }

    /**
     * Displays polygons on the map from input parameters
     */
    private void showPolygons(Map map, JSONObject params) {
        // Runs only when "polygons" is present, non-empty and differs from the last applied
        // string, which is cached before parsing.
        String polygonsStr = params.optString("polygons");
        if (params.has("polygons") && !TextUtils.isEmpty(polygonsStr)) {
            if (!TextUtils.equals(polygonsStr, this.polygonsParam)) {
                this.polygonsParam = polygonsStr;
                Object preObj = params.opt("polygons");
                JSONArray polygons = null;
                if (preObj instanceof JSONArray) {
                    polygons = (JSONArray) preObj;
                } else if (preObj != null){
                    polygons = JsonUtil2.parseArray(preObj.toString());
                }

                if (polygons == null) {
                    return;
                }

                // Same diff as markers: seen ids leave the list, and the rest are deleted after
                // the loop.
                List<String> removeMarkers = new ArrayList<>(this.polygons.keySet());
                DiminaLogger.info("MapSubJSBridge, mapPlugin", "showPolygons:" + polygons.length());

                for (int i = 0; i < polygons.length(); i++) {
                    JSONObject obj;
                    try {
                        obj = polygons.getJSONObject(i);
                        // A polygon with fewer than 3 points or without strokeWidth (read as -1)
                        // is skipped, and any existing polygon with its id is then deleted.
                        double width = obj.optDouble("strokeWidth", -1);
                        JSONArray points = obj.optJSONArray("points");
                        if (points == null || points.length() < 3 || width == -1) {
                            continue;
                        }
                        MapOverlayOptions option = new MapOverlayOptions();
                        option.visible(true);
                        // Without an id the key is "polygon_" plus the index.
                        String id = obj.optString("id", "polygon_" + i);

                        // Missing or unparsable fill and stroke colors fall back to the
                        // transparent value passed to parseColor.
                        String fillColor = obj.optString("fillColor");
                        int polygonColor = ColorUtil.parseColor(fillColor, "#00000000");
                        option.fillColor(polygonColor);

                        String color = obj.optString("strokeColor");
                        int polygonStrokeColor = ColorUtil.parseColor(color, "#00000000");
                        option.strokeColor(polygonStrokeColor);

                        option.strokeWidth((float) width);
                        option.zIndex(obj.optInt("zIndex", 0));

                        // Points without both coordinates are skipped after the count check, so a
                        // polygon can end up with fewer than three usable vertices.
                        for (int j = 0; j < points.length(); j++) {
                            JSONObject pointObj = points.optJSONObject(j);
                            if (pointObj == null) {
                                continue;
                            }

                            double latitude = pointObj.optDouble("latitude", Double.MAX_VALUE);
                            double longitude = pointObj.optDouble("longitude", Double.MAX_VALUE);
                            if (latitude == Double.MAX_VALUE || longitude == Double.MAX_VALUE) {
                                continue;
                            }
                            option.add(new LatLng(latitude, longitude));
                        }

                        // The old polygon is removed and a new one added in its place.
                        MapPolygon oldPolygon = this.polygons.get(id);
                        map.removePolygon(oldPolygon);
                        MapPolygon polygon = map.addPolygon(id, option);
                        this.polygons.put(id, polygon);
                        removeMarkers.remove(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                for (String id : removeMarkers) {
                    MapPolygon polygon = this.polygons.remove(id);
                    map.removePolygon(polygon);
                }

                removeMarkers.clear();
            }
        }
    }

    /**
     * Shows or hides user's location on the map
     */
    private void showMyLocation(final Map map, JSONObject params) {
        // Compared as a raw string, so "true" then "false" is a change while a repeated "true" is
        // not.
        String showLocation = params.optString("showLocation");

        if (params.has("showLocation") && !TextUtils.isEmpty(showLocation)) {
            if (!TextUtils.equals(showLocation, this.showLocationParam)) {
                DiminaLogger.info("MapSubJSBridge, mapPlugin", "showMyLocation");
                this.showLocationParam = showLocation;
                // optBoolean also accepts the strings "true" and "false", which is how
                // restoreMap's string value is read.
                boolean show = params.optBoolean("showLocation", false);
                // The overlay is created once per map and destroyed by removeAllOverlays;
                // restoreMap clears showLocationParam so it is created again.
                if (myLocationOverlay == null) {
                    myLocationOverlay = new MyLocationOverlay(context, map);
                }

                myLocationOverlay.setVisible(show);
                myLocationOverlay.setOnMarkerClickListener(MapSubJSBridge::onMarkerTouch);

                // The last known gcj02 fix is used when there is one; otherwise a single fix is
                // requested with a 5000 ms limit.
                DIDILocation location = locationService.getLastLocation("gcj02");
                if (location == null) {
                    locationService.getOnceLocation("gcj02", 5000L, new Callback<DIDILocation>() {
                        @Override
                        public void callback(DIDILocation location) {
                            // The overlay is checked again because it may have been destroyed
                            // before the location arrived.
                            if (myLocationOverlay != null && location != null) {
                                myLocationOverlay.setPosition(new LatLng(location.getLatitude(),
                                        location.getLongitude()));
                            }

                            DiminaLogger.info("showMyLocation getOnceLocation", (location != null) + "");
                        }
                    });
                } else {
                    myLocationOverlay.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                    DiminaLogger.info("showMyLocation getLastLocation");
                }
            }
        }
    }

    /**
     * Logs the tapped marker's id and returns false.
     */
    private static boolean onMarkerTouch(MapMarker marker) {
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "you touch me" + marker.getId());
        return false;
    }

    /**
     * Moves the camera to the given center, scale and included points
     */
    private void animateCenter(Map map, JSONObject paras) {
        // Moves the camera from the center, scale and includePoints in the parameters; only
        // positive latitude and longitude count as a center, and that center is also stored for
        // restoreMap.
        DiminaLogger.debug("最佳视野", "animateCenterIfNeed(), params:" + paras);
        LatLng center = null;
        double latitude = paras.optDouble("latitude", 0);
        double longitude = paras.optDouble("longitude", 0);

        if (latitude > 0 && longitude > 0) {
            center = new LatLng(latitude, longitude);
            this.centerPoint.latitude = latitude;
            this.centerPoint.longitude = longitude;
        }

        // Scale is the explicit value if present, otherwise the last known scale, or 18 when none
        // is known.
        double scale = this.scale;
        if (paras.has("scale")) {
            scale = paras.optDouble("scale");
        } else if (this.scale == 0) {
            scale = 18f;
        }

        List<LatLng> points = new ArrayList<>();
        if (paras.has("includePoints")) {
            Object preObj = paras.opt("includePoints");
            JSONArray pointsArr = null;
            if (preObj instanceof JSONArray) {
                pointsArr = (JSONArray) preObj;
            } else if (preObj != null) {
                pointsArr = JsonUtil2.parseArray(preObj.toString());
            }

            if (pointsArr != null) {
                // includePoints are stored so restoreMap can fit them again.
                JsonUtil2.put(extraParams, "points", pointsArr);
                for (int i = 0; i < pointsArr.length(); i++) {
                    JSONObject obj = pointsArr.optJSONObject(i);
                    double latitude1 = obj.optDouble("latitude", Double.MAX_VALUE);
                    double longitude1 = obj.optDouble("longitude", Double.MAX_VALUE);
                    // Points without both coordinates are skipped.
                    if (latitude1 == Double.MAX_VALUE || longitude1 == Double.MAX_VALUE) {
                        continue;
                    }
                    points.add(new LatLng(latitude1, longitude1));
                }
            }
        }

        // The camera moves only for points, a positive center or a new scale. Example: the first
        // call with no camera parameters has scale 18 against a stored 0, so it zooms to 18; the
        // same call again does nothing.
        if (!points.isEmpty() || (longitude > 0 && latitude > 0) || scale != this.scale) {
            DiminaLogger.debug("最佳视野", "animateCenterIfNeed(), 开始计算cameraUpdate, sacle=" + scale + ", includePoints=" + points);
            CameraUpdate cameraUpdate = CalloutIds.buildCameraUpdate(map, center, points, new MapPadding(), (float) scale);
            DiminaLogger.debug("最佳视野", "animateCenterIfNeed(), 开始moveCamera");
            MapCameraHelper.moveCamera(map, cameraUpdate);
            this.scale = scale;
        }
    }

    /**
     * Returns current map center location via callback
     */
    void getCenterLocation(BridgeCallback callback) {
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "MapSubJSBridge getCenterLocation");
        runWhenMapReady(new Callback<Map>() {
            @Override
            public void callback(Map map) {
                if (map == null) {
                    CallbackUtil.invokeFailure("未获取到map实例", callback);
                    return;
                }
                LatLng centerPoint = map.getCenterPosition();
                if (centerPoint == null) {
                    CallbackUtil.invokeFailure("未获取到地图中心点坐标", callback);
                    return;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("longitude", centerPoint.longitude);
                data.put("latitude", centerPoint.latitude);
                CallbackUtil.invokeSuccess(data, callback);
            }
        });
    }

    /**
     * Moves map center to specified or current location
     */
    void moveToLocation(final JSONObject params, final BridgeCallback callback) {
        DiminaLogger.info("MapSubJSBridge, mapPlugin", "moveToLocation");
        runWhenMapReady(new Callback<Map>() {
            @Override
            public void callback(Map map) {
                if (map == null) {
                    CallbackUtil.invokeFailure("未获取到map实例", callback);
                    return;
                }
                // Missing coordinates read as NaN, and then the location overlay's position is
                // used; with neither, the call fails.
                double longitude = params.optDouble("longitude");
                double latitude = params.optDouble("latitude");

                if (Double.isNaN(longitude) || Double.isNaN(latitude)) {
                    if (myLocationOverlay == null || myLocationOverlay.getPosition() == null) {
                        CallbackUtil.invokeFailure("invalid longitude and latitude", callback);
                        return;
                    }
                    longitude = myLocationOverlay.getPosition().longitude;
                    latitude = myLocationOverlay.getPosition().latitude;
                }

                // The target is stored as centerPoint so restoreMap returns to it.
                centerPoint.latitude = latitude;
                centerPoint.longitude = longitude;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(centerPoint.latitude, centerPoint.longitude));
                MapCameraHelper.moveCamera(map, cameraUpdate);
                CallbackUtil.invokeSuccess(callback);

                // 判断是否move-scale先begin后end
                CameraPosition position = map.getCameraPosition();
                if (position == null) {
                    return;
                }
                LatLng target = position.target;
                // Exact double comparison: any difference at all counts as moving.
                if (longitude != target.longitude || latitude != target.latitude) {
                    if (scaling || dragging) {
                        notifyRegionChange("end", changeCause);
                        scaling = false;
                        dragging = false;
                    }
                    if (!updating) {
                        changeCause = "update";
                        notifyRegionChange("begin", changeCause);
                        updating = true;
                    }
                }
            }
        });
    }

    /**
     * Always fails with a "not supported" message.
     */
    void setCenterOffset(JSONObject object, BridgeCallback callback) {
        CallbackUtil.invokeFailure("暂不支持 setCenterOffset 接口!", callback);
    }

    /**
     * Fits map view to include all specified points with padding
     */
    void fitPoints(final JSONObject params, final BridgeCallback callback) {
        // Fits the camera to the given points with optional padding and fails when points are
        // missing or empty.
        final JSONArray points = params.optJSONArray("points");
        final JSONArray padding = params.optJSONArray("padding");

        if (points == null || points.length() == 0) {
            CallbackUtil.invokeFailure("points is null", callback);
            return;
        }

        // Points and padding are stored so restoreMap can fit them again.
        JsonUtil2.put(extraParams, "points", points);
        JsonUtil2.put(extraParams, "padding", padding);
        // Padding is converted to pixels here, before the map is ready.
        final int[] paddingArr = computePadding(padding);
        StringBuilder calPadding = new StringBuilder();
        for (int i = 0; i < paddingArr.length; i++) {
            calPadding.append(paddingArr[i]).append(", ");
        }
        DiminaLogger.debug("最佳视野", "计算出来的,paddingArr=" + calPadding.toString());
        runWhenMapReady(new Callback<Map>() {
            @Override
            public void callback(Map map) {
                if (map == null) {
                    CallbackUtil.invokeFailure("未获取到map实例", callback);
                    return;
                }
                List<LatLng> includePoints = new ArrayList<>();
                for (int i = 0; i < points.length(); i++) {
                    JSONObject object = points.optJSONObject(i);
                    if (object != null) {
                        double lat = object.optDouble("latitude", Double.MAX_VALUE);
                        double lon = object.optDouble("longitude", Double.MAX_VALUE);
                        // Points without both coordinates are left out of the fit.
                        if (lat != Double.MAX_VALUE && lon != Double.MAX_VALUE) {
                            includePoints.add(new LatLng(lat, lon));
                        }
                    }
                }
                DiminaLogger.debug("最佳视野", "计算出来的,includePoints:" + includePoints);
                // Elements 3, 0, 1 and 2 of the converted padding are passed to MapPadding in that
                // order, and its left, top, right and bottom are then set on the map.
                MapPadding padding1 = new MapPadding(paddingArr[3], paddingArr[0], paddingArr[1], paddingArr[2]);
                DiminaLogger.debug("最佳视野", "计算出来的,padding:" + padding1);
                MapCameraHelper.setPadding(map, padding1.left, padding1.top, padding1.right, padding1.bottom);
                // The padding is adjusted through CalloutIds after being set on the map, and the
                // adjusted value is used to build the camera update, with 18 as the zoom passed
                // along.
                padding1 = CalloutIds.adjustPadding(context, map, padding1);
                DiminaLogger.debug("最佳视野", "计算出来的,rePadding:" + padding1);
                CameraUpdate cameraUpdate = CalloutIds.buildCameraUpdate(map, null, includePoints, padding1, 18f);
                MapCameraHelper.moveCamera(map, cameraUpdate);
                CallbackUtil.invokeSuccess(callback);

                // 判断是否move-scale先begin后end
                if (scaling || dragging) {
                    notifyRegionChange("end", changeCause);
                    scaling = false;
                    dragging = false;
                }
                if (!updating) {
                    changeCause = "update";
                    notifyRegionChange("begin", changeCause);
                    updating = true;
                }
            }
        });
    }

    /**
     * Returns current map zoom scale level
     */
    void getScale(JSONObject params, final BridgeCallback callback) {
        // Reports the camera zoom and fails when the map or camera position is missing.
        runWhenMapReady(new Callback<Map>() {
            @Override
            public void callback(Map map) {
                if (map == null) {
                    CallbackUtil.invokeFailure("未获取到map实例", callback);
                    return;
                }
                if (map.getCameraPosition() == null) {
                    CallbackUtil.invokeFailure("获取 camera position 异常", callback);
                    return;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("scale", map.getCameraPosition().zoom);
                CallbackUtil.invokeSuccess(data, callback);
            }
        });
    }

    /**
     * Adds an arc to the map based on start/end points and style
     */
    void addArc(JSONObject params, BridgeCallback callback) {
        // Any failure while reading the parameters fails the callback with the exception text: a
        // missing "start" or "end" object, or a color that Color.parseColor rejects.
        try {
            // Missing id reads as 0, so arcs added without an id share that key.
            final int id = params.optInt("id");
            JSONObject object = params.optJSONObject("start");
            final double startLat = object.optDouble("latitude");
            final double startLng = object.optDouble("longitude");

            object = params.optJSONObject("end");
            final double endLat = object.optDouble("latitude");
            final double endLng = object.optDouble("longitude");

            final String color = params.optString("color");
            final double angle = params.optDouble("angle");
            final int width = params.optInt("width");

            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "addArc 参数=" + "startLat=" + startLat + ",startLng=" + startLng + ",endLat=" + endLat + ",endLng=" + endLng + ", color=" + color + ", angle=" + angle + ", width=" + width);

            // Curvature is fixed at 0.12, and width is used as given without dp conversion.
            ArcOptions options = new ArcOptions()
                    .color(Color.parseColor(color))
                    .curvature(0.12f)
                    .start(new LatLng(startLat, startLng))
                    .end(new LatLng(endLat, endLng))
                    .width((float) width);

            runWhenMapReady(new Callback<Map>() {
                @Override
                public void callback(Map map) {
                    if (map == null || webEngine == null || webEngine.getDmPage() == null) {
                        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "addArc, 地图为 null");
                        CallbackUtil.invokeFailure("map内容为 null", callback);
                        return;
                    }
                    BezierCurve bezierCurve = map.addBezierCurve(options);
                    if (bezierCurve != null) {
                        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "addArc, mBezierCurve=" + bezierCurve);
                        // The curve is updated with 1.0 right after being added, and is then
                        // stored under its id for removeArc and removeAllOverlays.
                        bezierCurve.update(1.0f);
                        arcs.put(id, bezierCurve);
                    }
                    CallbackUtil.invokeSuccess(callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CallbackUtil.invokeFailure(e.toString(), callback);
        }
    }

    /**
     * Removes an existing arc from the map
     */
    void removeArc(final JSONObject params, BridgeCallback callback) {
        // The arc is dropped from the store at once, even if the map turns out to be unavailable.
        final int id = params.optInt("id");
        final BezierCurve curve = arcs.remove(id);

        runWhenMapReady(new Callback<Map>() {
            @Override
            public void callback(Map map) {
                if (map == null || webEngine == null || webEngine.getDmPage() == null) {
                    CallbackUtil.invokeFailure("map内容为 null", callback);
                    return;
                }
                map.removeBezierCurve(curve);
                CallbackUtil.invokeSuccess(callback);
            }
        });
    }

    /**
     * Calculates padding values for all four sides
     */
    private int[] computePadding(JSONArray paddingArr) {
        // Converts a CSS-style padding list to pixels. Missing trailing values repeat the last
        // given one: [10, 20] gives px(10), px(20), px(20), px(20); an empty or null list gives
        // four zeros.
        int[] padding = {0, 0, 0, 0};
        if (paddingArr == null || paddingArr.length() <= 0) {
            return padding;
        }
        int len = paddingArr.length();
        for (int i = 0; i < len; i++) {
            // Values are cast to int before conversion, so 10.7 dp is treated as 10.
            padding[i] = DensityUtil.dpToPx(context, (int) paddingArr.optDouble(i, 0D));
        }
        if (paddingArr.length() < 4) {
            for (int i = len; i < 4; i++) {
                padding[i] = padding[len - 1];
            }
        }
        return padding;
    }

    /**
     * Adds new marker or updates existing one
     */
    private MapMarker addOrUpdateMarker(final Map map, final String markerId, final MarkerOptions options, final boolean pressMarker) {
        // An existing marker gets the new options; otherwise the marker is added to the map and
        // stored.
        MapMarker marker = markers.get(markerId);
        if (marker != null) {
            marker.setOptions(options);
        } else {
            marker = map.addMarker(markerId, options);
            markers.put(markerId, marker);
        }

        // The click listener is replaced on every call, so it always holds the latest options and
        // callout mode.
        marker.setOnMarkerClickListener(new Map.MapMarkerHandle() {
            @Override
            public boolean onMarkerClick(MapMarker markerMap) {
                if (!TextUtils.isEmpty(markerId) && webEngine != null && webEngine.getDmPage() != null) {
                    // Opens the info window on tap only for BYCLICK callouts whose options enable
                    // info windows.
                    if (pressMarker && options.isInfoWindowEnable()) {
                        markerMap.showInfoWindow();
                    }

                    // Sends "bindmarkertap" with the position taken from the options at tap time,
                    // then returns false.
                    JSONObject markerParams = new JSONObject();
                    JsonUtil2.put(markerParams, "id", mapId);
                    JsonUtil2.put(markerParams, "markerId", markerId);
                    JsonUtil2.put(markerParams, "longitude", options.getPosition().longitude);
                    JsonUtil2.put(markerParams, "latitude", options.getPosition().latitude);

                    webEngine.getDmPage().getDMMina().getMessageTransfer().sendToWebView(webEngine, "bindmarkertap",
                            new ResponseBuilder().setData(markerParams)
                                    .setNavigatorId(webEngine.getDmPage().getNavigator().getNavigatorId())
                                    .setWebViewId(webEngine.getDmPage().getWebViewId())
                                    .build());
                }

                return false;
            }
        });
        return marker;
    }

    /**
     * Adds new marker or updates existing one (with collision detection)
     */
    private OverlayWrapper addOrUpdateCollisionMarker(Map map, String markerId, OverlayOptions options, boolean enable) {
        // Reuses the stored overlay and applies the new options; otherwise a new overlay is added
        // to the map and stored under this id.
        OverlayWrapper marker = collisionMarkers.get(markerId);
        if (marker != null) {
            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "showCollisionMarker(), 使用缓存的marker,刷新属性,markerId=" + markerId);
            marker.setOptions(options);
        } else {
            DiminaLogger.debug("MapSubJSBridge, mapPlugin", "showCollisionMarker(), 没有缓存marker, 重新new一个, markerId=" + markerId);
            marker = map.addOverlay(new OverlayBounds()).setOptions(options);
            collisionMarkers.put(markerId, marker);
        }
        marker.setClickListener(new OverlayWrapper.ClickListener() {
            @Override
            public boolean onClick(float x, float y) {
                // Callout overlays report "bindcallouttap" and pins "bindmarkertap"; both send the
                // marker id as CalloutIds.getMarkerId gives it for this key.
                String eventName = "bindmarkertap";
                if (CalloutIds.isCalloutId(markerId)) {
                    eventName = "bindcallouttap";
                }
                JSONObject params = new JSONObject();
                JsonUtil2.put(params, "id", mapId);
                JsonUtil2.put(params, "markerId", CalloutIds.getMarkerId(markerId));
                JsonUtil2.put(params, "longitude", options.getPosition().longitude);
                JsonUtil2.put(params, "latitude", options.getPosition().latitude);
                DiminaLogger.debug("MapSubJSBridge, mapPlugin", "marker点击事件, markerId=" + markerId
                        + ",eventName=" + eventName
                        + ", data=" + params
                        + ", v=" + x
                        + ", v1=" + y);
                // Returns true after dispatching the event.
                dispatchEvent(params, eventName);
                return true;
            }

            @Override
            public boolean isClickable() {
                DiminaLogger.debug("MapSubJSBridge, mapPlugin", "marker点击事件, markerId=" + markerId);
                return false;
            }
        });
        return marker;
    }

    /**
     * Loads a bitmap from a relative path, data URI, bundle path, URL or local file
     */
    private void loadBitmap(final String iconPath, boolean useAvatar, final int width, final int height, final BitmapCallback callback) {
        if (TextUtils.isEmpty(iconPath)) {
            callback.onBitmapReady(null);
            return;
        }
        // Resolved with PathUtil against the current page's URL file part, keeping that URL's
        // protocol, host and port; the result is then loaded over the network or decoded from
        // disk.
        if (iconPath.startsWith(".")) {
            //相对路径
            String curPageUrl = null;
            PageRecord pageRecord = webEngine.getDmPage().getNavigator().getCurrentPage();
            if (pageRecord != null) {
                curPageUrl = pageRecord.getWebView().getUrl();
            }
            try {
                URL url = new URL(curPageUrl);
                String path = PathUtil.resolve(url.getFile(), iconPath);
                URL pathUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), path);
                String iconUrl = pathUrl.toString();
                if (iconUrl.startsWith("http://") || iconUrl.startsWith("https://")) {
                    DiminaEngine.getInstance().getConfig().getImageService().loadBitmap(context, iconUrl, width, height, new ImageService.ImageCallback() {
                        @Override
                        public void onBitmapFinish(Bitmap bitmap) {
                            callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }
                    });
                } else if (iconUrl.startsWith("file://")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outWidth = width;
                    options.outHeight = height;
                    callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(iconUrl.replace("file://", ""), options)));
                }
            } catch (Exception ignored) {
                // an unresolvable relative path loads nothing
            }
        } else if (iconPath.startsWith("data:image")) {
            //base64
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = width;
            options.outHeight = height;
            // Only the text after ";base64," is decoded.
            int commaPosition = iconPath.indexOf(";base64,");
            byte[] decode = Base64.decode(iconPath.substring(commaPosition + 8), Base64.DEFAULT);
            callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length, options)));
        } else if (iconPath.startsWith("/")) {
            //shareDir或app相对路径
            try {
                boolean isCustomBase = webEngine.getDmMina().getConfig().getLaunchConfig().getBundleSource() instanceof BundleInfo;
                String prePath =  isCustomBase ? "app" : "";
                String path = BundlePathResolver.getInstance().resolvePath(webEngine.getDmMina(),"app", prePath + iconPath);

                if (!isCustomBase && !path.startsWith("file://")) {
                    path = "file://" + path;
                }

                if (path.startsWith("http://") || path.startsWith("https://")) {
                    DiminaEngine.getInstance().getConfig().getImageService().loadBitmap(context, path, width, height, new ImageService.ImageCallback() {
                        @Override
                        public void onBitmapFinish(Bitmap bitmap) {
                            // The avatar bubble is applied only to bitmaps loaded over the
                            // network, here and in the http(s) branch below.
                            if (useAvatar) {
                                View markerView = createPickupBubbleView(bitmap);
                                bitmap = captureViewBitmap(markerView);
                            }

                            callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }
                    });
                } else if (path.startsWith("file://")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outWidth = width;
                    options.outHeight = height;
                    callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(path.replace("file://", ""), options)));
                }
            } catch (Exception ignored) {
                // an unresolvable bundle path loads nothing
            }
        } else if (iconPath.startsWith("http://") || iconPath.startsWith("https://")) {
            DiminaEngine.getInstance().getConfig().getImageService().loadBitmap(context, iconPath, width, height, new ImageService.ImageCallback() {
                @Override
                public void onBitmapFinish(Bitmap bitmap1) {
                    if (useAvatar) {
                        View markerView = createPickupBubbleView(bitmap1);
                        bitmap1 = captureViewBitmap(markerView);
                    }

                    callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(bitmap1));
                }
            });
        } else if (iconPath.startsWith("file://")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Scaled to the requested pixel size; createScaledBitmap rejects a zero width or
            // height, so markers without a size fall back to the decoded bitmap unscaled.
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath.replace("file://", ""), options);
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(bitmap));
            } catch (Exception e) {
                callback.onBitmapReady(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        } else {
            callback.onBitmapReady(null);
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onOrientationChanged(float lng, float lat, float rotate) {
        if (myLocationOverlay != null) {
            myLocationOverlay.setRotation(lng);
        }
    }

    /**
     * Animates marker movement and rotation to destination
     */
    public void moveMarker(final JSONObject params, BridgeCallback callback) {
        // Animates a regular marker; collision overlays are not in this store and cannot be moved
        // here.
        final String markerId = params.optString("markerId");

        if (TextUtils.isEmpty(markerId)) {
            CallbackUtil.invokeFailure("markerId 不能为空", callback);
            return;
        }

        MapMarker marker = markers.get(markerId);
        if (marker == null) {
            CallbackUtil.invokeFailure("没有找到markerId=" + markerId + "的marker实例", callback);
            return;
        }

        final JSONObject destinationObject = params.optJSONObject("destination");
        if (destinationObject == null) {
            CallbackUtil.invokeFailure("参数错误,必须指定destination", callback);
            return;
        }

        double longitude = destinationObject.optDouble("longitude");
        double latitude = destinationObject.optDouble("latitude");

        // Non-positive destination coordinates fail the call.
        if (longitude <= 0 || latitude <= 0) {
            CallbackUtil.invokeFailure("参数错误,必须指定有效的destination", callback);
            return;
        }

        boolean autoRotate = params.optBoolean("autoRotate", false);
        // rotate -1 stands for "not given"; the duration defaults to 1000 ms.
        float rotate = (float) params.optDouble("rotate", -1);
        boolean moveWithRotate = params.optBoolean("moveWithRotate", false);
        long duration = params.optLong("duration", 1000);

        final LatLng target = new LatLng(latitude, longitude);
        RotateAnimation rotateAnim = new RotateAnimation(marker.getRotation(), rotate, 0.5F, 0.5F, 0.5F);
        rotateAnim.setDuration(duration);
        TranslateAnimation anim = new TranslateAnimation(target);
        anim.setDuration(duration);

        Animation animation = anim;
        // Rotation happens only with autoRotate and a given rotate that differs from the current
        // one. moveWithRotate runs rotation and translation together; otherwise a 200 ms rotation
        // runs first and the translation is chained in its end listener.
        if (autoRotate && rotate != -1 && rotate != marker.getRotation()) {
            if (moveWithRotate) {
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(rotateAnim);
                animationSet.addAnimation(anim);
                animation = animationSet;
            } else {
                rotateAnim.setDuration(200L);
                animation = rotateAnim;
            }
        }

        // True only for the rotate-first case. Example: autoRotate, rotate 90, current 0, no
        // moveWithRotate: rotation runs 200 ms, its end sets 90, installs a new listener and
        // starts the translation, whose end sets the position and sends "bindanimationend".
        final boolean finalRotate = animation == rotateAnim;
        marker.setAnimationListener(new NoOpAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // The final rotation is written explicitly so the marker keeps it after the
                // animation.
                if (autoRotate && rotate != -1) {
                    marker.setRotation(rotate);
                }

                if (finalRotate) {
                    marker.setAnimationListener(new NoOpAnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            // The position is set after the translation so the marker stays at the
                            // target.
                            marker.setPosition(target);
                            sendAnimationEnd(markerId);
                        }
                    });
                    marker.startAnimation(anim);
                } else {
                    marker.setPosition(target);
                    sendAnimationEnd(markerId);
                }

            }
        });
        marker.startAnimation(animation);

        // Success is reported as soon as the animation starts, before it ends.
        CallbackUtil.invokeSuccess(callback);
    }

    /**
     * Sent to the service side, not the web view, wrapped as data plus success true.
     */
    private void sendAnimationEnd(String markerId) {
        if (webEngine == null) {
            return;
        }
        JSONObject resultObj = new JSONObject();
        JsonUtil2.put(resultObj, "markerId", markerId);
        JsonUtil2.put(resultObj, "id", mapId);
        JSONObject successObject = new JSONObject();
        JsonUtil2.put(successObject, "data", resultObj);
        JsonUtil2.put(successObject, "success", true);
        webEngine.getDmMina().getMessageTransfer().sendToService("bindanimationend", successObject);
    }

    /**
     * Inflates the avatar bubble layout and rounds the avatar's corners by 4 dp; the radius array
     * holds an x and y pair for each of the four corners.
     */
    private View createPickupBubbleView(Bitmap bitmap) {
        View markerView = LayoutInflater.from(context).inflate(R.layout.dimina_map_self_pickup_bubble_view, null);
        DMCornerImageView userAvatar = markerView.findViewById(R.id.imgPickupAvatar);
        float markerRadius = DensityUtil.dpToPx(context, 4.0F);
        userAvatar.setRadius(new float[]{markerRadius, markerRadius, markerRadius, markerRadius,
                markerRadius, markerRadius, markerRadius, markerRadius});//圆角弧度
        // A null bitmap leaves the layout's own image in place.
        if (bitmap != null) {
            userAvatar.setImageBitmap(bitmap);
        }
        return markerView;
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural wrap-content size, lays it out at
     * that size, and returns the view's drawing cache as the bitmap.
     */
    private Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private Bitmap createTransparentBitmap() {
        // A fully transparent 24x38 pixel bitmap used as a placeholder pin.
        Bitmap icon = Bitmap.createBitmap(24, 38, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.TRANSPARENT);
        return icon;
    }

    /**
     * Wraps the data with the page's web view and navigator ids and sends it to that web view
     * under the given event name.
     */
    private void dispatchEvent(JSONObject params, String event) {
        JSONObject response = new ResponseBuilder()
                .setData(params)
                .setWebViewId(webEngine.getDmPage().getWebViewId())
                .setNavigatorId(webEngine.getDmPage().getNavigator().getNavigatorId())
                .build();
        webEngine.getDmMina().getMessageTransfer().sendToWebView(webEngine, event, response);
    }

    private void registerMapListeners(Map map) {
        // Listeners stay attached until removeAllOverlays resets this flag.
        if (listenersRegistered) {
            return;
        }
        DiminaLogger.info("MapSubJSBridge, mapPlugin", "registerMapListeners");
        listenersRegistered = true;
        map.addOnCameraChangeListener(this);
        // Map taps are sent as "bindtap" with the tapped coordinates; nothing is sent once the
        // page or its navigator is gone.
        tapListener = new Map.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (webEngine == null || webEngine.getDmPage() == null || webEngine.getDmPage().getNavigator() == null) {
                    return;
                }
                JSONObject tapParams = new JSONObject();
                JsonUtil2.put(tapParams, "id", mapId);
                JsonUtil2.put(tapParams, "longitude", latLng.longitude);
                JsonUtil2.put(tapParams, "latitude", latLng.latitude);
                JSONObject result = new ResponseBuilder()
                        .setData(tapParams)
                        .setWebViewId(webEngine.getDmPage().getWebViewId())
                        .setNavigatorId(webEngine.getDmPage().getNavigator().getNavigatorId())
                        .build();
                webEngine.getDmPage().getDMMina().getMessageTransfer().sendToWebView(webEngine, "bindtap", result);
            }
        };
        map.addOnMapClickListener(tapListener);
        gestureListener = new Map.OnMapGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                // Lifting the finger closes any open drag, scale or update with the cause that
                // opened it.
                if (scaling || dragging || updating) {
                    scaling = false;
                    dragging = false;
                    updating = false;
                    notifyRegionChange("end", changeCause);
                }
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onScroll(float x, float y) {
                // While an update is open, scrolls are ignored, so camera motion it causes opens
                // no drag.
                if (updating) {
                    return false;
                }
                // Switching from zoom to drag closes the scale first, so events always alternate
                // begin and end.
                if (scaling) {
                    notifyRegionChange("end", "scale");
                    scaling = false;
                }
                // 判断是否是单指左右或上下移动
                if (!dragging) {
                    changeCause = "drag";
                    notifyRegionChange("begin", changeCause);
                    dragging = true;
                }
                return false;
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return false;
            }

            @Override
            public boolean onFling(float x, float y) {
                return false;
            }

            // Also closes an open region change, covering moves that end without an onUp.
            @Override
            public void onMapStable() {
                if (dragging || scaling || updating) {
                    notifyRegionChange("end", changeCause);
                    dragging = false;
                    scaling = false;
                    updating = false;
                }
            }
        };

        map.addOnMapGestureListener(gestureListener);
        scaleListener = new Map.OnScaleChangeListener() {
            @Override
            public void onScaleChanged(double scale) {
                // Only a real change opens a region change; the first change after a move set by
                // animateCenter compares against that stored scale.
                if (MapSubJSBridge.this.scale != scale) {
                    // 是否设置更新
                    if (updating) {
                        return;
                    }
                    // 是否从拖动变为缩放
                    if (dragging) {
                        notifyRegionChange("end", "drag");
                        dragging = false;
                    }
                    // 是否只触发一次缩放
                    if (!scaling) {
                        changeCause = "scale";
                        notifyRegionChange("begin", changeCause);
                        scaling = true;
                    }
                }
                // Stored on every callback, so the next change is compared with the latest zoom.
                MapSubJSBridge.this.scale = scale;
            }
        };
        map.addOnScaleChangeListener(scaleListener);
    }

    /**
     * Releases all static map bridge instances and clears cache
     */
    public static void destroyAll() {
        // Copied before clearing because destroy also removes from the registry, which would
        // change the map while it is iterated.
        Collection<MapSubJSBridge> values = new ArrayList<>(instances.values());
        instances.clear();
        for (MapSubJSBridge bridge : values) {
            if (bridge != null) {
                bridge.destroy();
            }
        }
        BitmapCache.instance.clear();
    }

    /**
     * Clears all map markers, polylines, polygons and listeners
     */
    public void clearMap() {
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "MapSubJSBridge clearMap");
        // Overlays are removed once the map is ready; the cached parameter strings are kept so
        // restoreMap can replay them.
        runWhenMapReady(this::removeAllOverlays);
        // Location tracking stops until startLocating is called again.
        if (locationTracker != null) {
            locationTracker.removeListener(this);
        }
        locationStarted = false;
    }

    /**
     * Removes all overlays from the map
     */
    private void removeAllOverlays(Map map) {
        if (map == null) {
            return;
        }
        // Regular markers, polygons and polylines are removed by id before the map is cleared as a
        // whole.
        if (!markers.isEmpty()) {
            for (java.util.Map.Entry<String, MapMarker> marker : markers.entrySet()) {
                map.removeElementById(marker.getKey());
            }
        }

        if (!polygons.isEmpty()) {
            for (java.util.Map.Entry<String, MapPolygon> polygon : polygons.entrySet()) {
                map.removeElementById(polygon.getKey());
            }
        }

        if (!polylines.isEmpty()) {
            for (java.util.Map.Entry<String, MapPolyline> polyline : polylines.entrySet()) {
                map.removeElementById(polyline.getKey());
            }
        }

        // Removing by id comes first, then clearElements. Collision overlays and arcs are removed
        // and forgotten as well.
        for (OverlayWrapper overlay : collisionMarkers.values()) {
            overlay.remove();
        }
        for (BezierCurve curve : arcs.values()) {
            map.removeBezierCurve(curve);
        }
        map.clearElements();
        markers.clear();
        collisionMarkers.clear();
        arcs.clear();
        polygons.clear();
        polylines.clear();

        // The location overlay is destroyed and nulled; showMyLocation creates a new one on the
        // next changed showLocation.
        if (myLocationOverlay != null) {
            myLocationOverlay.destroy();
            myLocationOverlay = null;
        }

        // Listeners are detached and the flag reset, so the next setMapProperties attaches them
        // again.
        map.removeOnCameraChangeListener(this);
        map.removeOnMapClickListener(tapListener);
        map.removeOnMapGestureListener(gestureListener);
        map.removeOnScaleChangeListener(scaleListener);
        listenersRegistered = false;
    }

    /**
     * Restores map state including overlays, location and view settings
     */
    public void restoreMap() {
        DiminaLogger.debug("MapSubJSBridge, mapPlugin", "MapSubJSBridge restoreMap");
        JSONObject params = new JSONObject();
        // Rebuilds setMapProperties parameters from the cached strings, leaving out empty lists
        // ("[]"), and adds the center only when both coordinates are positive and the scale only
        // when known.
        if (!TextUtils.isEmpty(showLocationParam) && !TextUtils.equals(showLocationParam, "[]")) {
            JsonUtil2.put(params, "showLocation", showLocationParam);
        }

        if (!TextUtils.isEmpty(polygonsParam) && !TextUtils.equals(polygonsParam, "[]")) {
            JsonUtil2.put(params, "polygons", polygonsParam);
        }

        if (!TextUtils.isEmpty(markersParam) && !TextUtils.equals(markersParam, "[]")) {
            JsonUtil2.put(params, "markers", markersParam);
        }

        if (!TextUtils.isEmpty(polylineParam) && !TextUtils.equals(polylineParam, "[]")) {
            JsonUtil2.put(params, "polyline", polylineParam);
        }

        if (this.centerPoint.latitude > 0 && this.centerPoint.longitude > 0) {
            JsonUtil2.put(params, "latitude", centerPoint.latitude);
            JsonUtil2.put(params, "longitude", centerPoint.longitude);
        }

        if (scale > 0) {
            JsonUtil2.put(params, "scale", scale);
        }

        // The caches are nulled before replaying, so every part sees its value as changed and
        // redraws. The replayed scale equals the stored one, so the camera moves only when a
        // center is also replayed. mapId is kept because no id is sent.
        if (params.length() > 0) {
            this.showLocationParam = null;
            this.polylineParam = null;
            this.polygonsParam = null;
            this.markersParam = null;
            setMapProperties(params, (BridgeCallback) null);
        }

        // Replays the last includePoints or fitPoints fit; extraParams is null after destroy,
        // which skips this.
        if (extraParams != null && extraParams.length() > 0) {
            fitPoints(extraParams, null);
        }
    }

    /**
     * Destroys bridge and cleans up all resources
     */
    public void destroy() {
        // Stops location updates and unregisters the bridge. Queued work stops running because the
        // dispatcher is nulled, and all cached parameters are dropped. Overlays are not removed
        // from the map here; only the arc store is cleared.
        if (locationTracker != null) {
            locationTracker.removeListener(this);
        }
        locationStarted = false;
        if (webEngine != null) {
            instances.remove(webEngine.getDmPage());
        }
        arcs.clear();
        webEngine = null;
        extraParams = null;
        showLocationParam = null;
        polygonsParam = null;
        markersParam = null;
        polylineParam = null;
        dispatcher = null;
        // The bitmap cache is shared by all bridges, so destroying one clears it for every page.
        BitmapCache.instance.clear();
    }

    /**
     * Delivers a loaded icon, or null when there is none.
     */
    private interface BitmapCallback {
        /**
         * Called with the loaded bitmap, or null if there is none
         */
        void onBitmapReady(BitmapDescriptor bitmap);
    }
}
