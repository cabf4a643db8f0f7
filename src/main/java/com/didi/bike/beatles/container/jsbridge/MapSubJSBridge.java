/*
 * Bridges JavaScript calls from a web page onto the shared native map returned by
 * BizServices.getUser().getMap(). The page passes setMapProperties one JSON object that describes
 * the camera, the insets, the location dot, polygons, markers and polylines. The bridge draws
 * these and reports marker taps and camera changes back through registered JsCallbacks. Each
 * overlay kind is redrawn only when its JSON text differs from the text last applied, and the ids
 * of added overlays are tracked so that clearing removes exactly those. clearMap resets the text
 * snapshots, so a later restoreMap replays the saved properties in full; camera moves go through
 * moveCamera, which changes padding around each animation on Google maps.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.beatles.container.bean.Spacing;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.ui.widget2.DiminalMapInfoWindowView;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.utils.DensityUtils;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.bike.beatles.container.util.LatLngUtils;
import com.didi.bike.beatles.container.util.PathUtils;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.PolylineOptions;
import com.didi.common.map.model.ScreenOffset;
import com.didi.map.flow.callback.config.poi.MarkerItem;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.sdk.util.collection.CollectionUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the camera listener so that camera changes on the shared map can be forwarded to
 * region-change callbacks.
 */
public class MapSubJSBridge implements Map.OnCameraChangeListener {
    private Context context;
    /**
     * Last properties applied while a map existed; restoreMap replays them. It is assigned only
     * after the map null check in setMapProperties.
     */
    private JSONObject mapProperties;
    /**
     * Ids of the overlays this bridge added. The clear helpers use them to remove these overlays
     * and no others; in the markers and polylines maps, a repeated id replaces the earlier entry.
     */
    private List<String> polygonIds;
    private HashMap<String, MapMarker> markers;
    private HashMap<String, PolylineOptions> polylines;
    private List<JsCallback> markerTapListeners;
    private List<JsCallback> regionChangeListeners;

    /**
     * Pixel values converted from 10, 20 and 60 dp in the constructor. edgePadding is the base
     * inset on every side, and the other two feed adjustPadding.
     */
    private int edgePadding;
    private int markerPadding;
    private int boundsPadding;
    /**
     * Insets requested for a Google map, kept here because the map itself holds a fixed 20 px
     * padding between camera moves.
     */
    private ScreenOffset googlePadding = new ScreenOffset();

    /**
     * JSON text of each property as last applied: null until the first setMapProperties, and empty
     * after clearMap. Comparing new text against these skips redrawing overlays that have not
     * changed.
     */
    private String lastShowLocation;
    private String lastPolygons;
    private String lastMarkers;
    private String lastPolylines;

    private BeatlesWebView webView;

    /**
     * Keyed weakly by page for getBridge lookups; a second bridge built for the same page replaces
     * the first entry.
     */
    private static WeakHashMap<BeatlesPage, MapSubJSBridge> pageBridges = new WeakHashMap<>();

    public static MapSubJSBridge getBridge(BeatlesPage page) {
        return pageBridges.get(page);
    }

    /**
     * Registers as camera listener only if a map exists at construction; a bridge built earlier is
     * not registered by the code here.
     */
    MapSubJSBridge(Context context, BeatlesWebView webView) {
        BeatlesLog.logInfo("MapSubJSBridge init");
        this.context = context;
        polygonIds = new ArrayList<>();
        markers = new HashMap<>();
        polylines = new HashMap<>();

        this.webView = webView;

        markerTapListeners = new ArrayList<>();
        regionChangeListeners = new ArrayList<>();

        edgePadding = DensityUtils.dpToPx(context, 10.0f);
        markerPadding = DensityUtils.dpToPx(context, 20.0f);
        boundsPadding = DensityUtils.dpToPx(context, 60.0f);

        if (BizServices.getUser().getMap() != null) {
            BizServices.getUser().getMap().addOnCameraChangeListener(this);
        }

        // Publishing to pageBridges as the last step means getBridge only returns a bridge whose
        // fields are all set.
        pageBridges.put(this.webView.getBeatlesPage(), this);
    }


    /**
     * Does nothing without a map, and the snapshots then keep their values.
     */
    public void clearMap() {
        BeatlesLog.logInfo("MapSubJSBridge clearMap");

        Map map = BizServices.getUser().getMap();
        if (map == null) {
            return;
        }

        clearPolylines(map);
        clearMarkers(map);
        clearPolygons(map);

        // Empty strings, not null, so a later restoreMap sees every present property as changed
        // and redraws it. An absent key also gives empty text from optString, so it is skipped.
        lastShowLocation = "";
        lastPolygons = "";
        lastMarkers = "";
        lastPolylines = "";
    }


    /**
     * Replays the saved properties with no callback. Nothing happens if setMapProperties never got
     * past its map check.
     */
    public void restoreMap() {
        BeatlesLog.logInfo("MapSubJSBridge restoreMap");

        if (mapProperties == null) {
            return;
        }
        setMapProperties(mapProperties, null);
    }


    /**
     * Answers with the last known location under the latitude and longitude keys.
     */
    public void getCurrentCoordinate(JsCallback callback) {
        BeatlesLog.logInfo("MapSubJSBridge getCurrentCoordinate");
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        JSONObject res = new JSONObject();
        JsonUtils.putJsonValue(res, "latitude", locationInfo.latitude);
        JsonUtils.putJsonValue(res, "longitude", locationInfo.longitude);
        callback.invoke(res);
    }


    /**
     * Steps run in order: touch interception, saving the properties, center and bounds, padding,
     * camera move, location dot, polygons, markers, then polylines.
     */
    void setMapProperties(JSONObject properties, JsCallback callback) {
        BeatlesLog.logInfo("MapSubJSBridge setMapProperties: " + properties);
        boolean disTouch = properties.optBoolean("disTouch", false);

        // Runs before the map null check, so touch interception follows disTouch even when there
        // is no map.
        webView.getContainer().setMapInterceptFrameLayout(disTouch);
        Map map = BizServices.getUser().getMap();
        if (map == null) {
            return;
        }

        mapProperties = properties;

        double latitude = properties.optDouble("latitude", 0);
        double longitude = properties.optDouble("longitude", 0);
        LatLng centerPoint = null;
        // Only strictly positive latitude and longitude give a center. Zero, negative or missing
        // values leave it null.
        if (latitude > 0 && longitude > 0) {
            centerPoint = new LatLng(latitude, longitude);
        }
        // Zoom, defaulting to 17, is used only when a center is set and no bounds were built.
        double scale = properties.optDouble("scale", 17.0);

        LatLngBounds latLngBounds = null;
        if (properties.has("include-points")) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            JSONArray includePoints = properties.optJSONArray("include-points");
            boolean valid = false;
            // Points that lack either coordinate are skipped. If none remain, valid stays false
            // and latLngBounds stays null.
            for (int index = 0; index < includePoints.length(); index++) {
                JSONObject includePoint = includePoints.optJSONObject(index);
                double latitude1 = includePoint.optDouble("latitude", Double.MAX_VALUE);
                double longitude1 = includePoint.optDouble("longitude", Double.MAX_VALUE);
                if (latitude1 != Double.MAX_VALUE && longitude1 != Double.MAX_VALUE) {
                    LatLng point = new LatLng(latitude1, longitude1);
                    builder.include(point);
                    valid = true;
                }
            }

            if (valid) {
                // With a center, each edge of the box is the min or max over the two corners and
                // their LatLngUtils.reflectLatLng images about that center.
                if (centerPoint != null) {
                    LatLngBounds r = builder.build();
                    LatLng p1 = r.southwest;
                    LatLng p2 = r.northeast;
                    LatLng _p1 = LatLngUtils.reflectLatLng(p1, centerPoint);
                    LatLng _p2 = LatLngUtils.reflectLatLng(p2, centerPoint);

                    double minLatitude = LatLngUtils.findMin(p1.latitude, _p1.latitude, p2.latitude, _p2.latitude);
                    double minLongitude = LatLngUtils.findMin(p1.longitude, _p1.longitude, p2.longitude, _p2.longitude);
                    double maxLatitude = LatLngUtils.findMax(p1.latitude, _p1.latitude, p2.latitude, _p2.latitude);
                    double maxLongitude = LatLngUtils.findMax(p1.longitude, _p1.longitude, p2.longitude, _p2.longitude);

                    p1 = new LatLng(minLatitude, minLongitude);
                    p2 = new LatLng(maxLatitude, maxLongitude);
                    latLngBounds = new LatLngBounds(p1, p2);
                } else {
                    // Without a center, the box is widened by 0.001 degrees of latitude at each
                    // edge. For a single point, this gives the box a non-zero height.
                    latLngBounds = builder.build();
                    latLngBounds.northeast.latitude += 0.001;
                    latLngBounds.southwest.latitude -= 0.001;
                }
            }
        }

        // Each side is edgePadding plus the matching inset, converted from dp; a missing inset
        // adds 0.
        int left = edgePadding, top = edgePadding, right = edgePadding, bottom = edgePadding;
        if (properties.has("insets")) {
            JSONObject insets = properties.optJSONObject("insets");
            top = edgePadding + DensityUtils.dpToPx(context, insets.optInt("top", 0));
            left = edgePadding + DensityUtils.dpToPx(context, insets.optInt("left", 0));
            bottom = edgePadding + DensityUtils.dpToPx(context, insets.optInt("bottom", 0));
            right = edgePadding + DensityUtils.dpToPx(context, insets.optInt("right", 0));
        }
        // Padding is set before the camera moves. On a Google map it is only stored here, for
        // moveCamera to apply.
        setPadding(map, left, top, right, bottom);

        // Bounds take priority over the center. With neither, the camera is not moved.
        if (latLngBounds != null) {
            Spacing.Padding defaultPadding = buildPadding(left, top, right, bottom);
            Spacing.Padding p = adjustPadding(defaultPadding);

            Log.d("MapSubJSBridge", "defaultPadding: " + defaultPadding);
            Log.d("MapSubJSBridge", "padding: " + p);
            // The argument order here is left, right, top, bottom, which differs from setPadding.
            moveCamera(map, CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, p.left, p.right, p.top, p.bottom));
        } else if (centerPoint != null) {
            moveCamera(map, CameraUpdateFactory.newLatLngZoom(centerPoint, (float) scale));
        }


        // optString renders the boolean as text, so the dot's visibility is set only when that
        // text changes.
        String showLocation = properties.optString("show-location");
        if (!TextUtils.equals(showLocation, lastShowLocation)) {
            lastShowLocation = showLocation;
            boolean show = properties.optBoolean("show-location", false);
            AmmoxBizService.getMapService().getMyLocationMarkerOperator().setLocationMarkerVisible(show);
        }


        String polygons = properties.optString("polygons");
        // All tracked polygons are removed and rebuilt whenever the polygons text changes. A key
        // removed after earlier polygons just clears them.
        if (!TextUtils.equals(polygons, lastPolygons)) {
            lastPolygons = polygons;
            clearPolygons(map);
            if (properties.has("polygons")) {
                // Every entry is parsed before any is added, so an entry that throws leaves the
                // other entries unaffected.
                List<MarkerItem> polygonItems = new ArrayList<>();
                JSONArray polygonObjs = properties.optJSONArray("polygons");
                for (int i = 0; i < polygonObjs.length(); i++) {
                    MapOverlayOptions options = new MapOverlayOptions();
                    options.visible(true);
                    try {
                        JSONObject polygonObj = polygonObjs.getJSONObject(i);
                        String polygonId = polygonObj.optString("name");
                        double strokeWidth = polygonObj.optDouble("strokeWidth", -1);
                        JSONArray pointObjs = polygonObj.optJSONArray("points");
                        // An entry needs a name, a strokeWidth and points, or it is skipped. An
                        // unparsable fillColor or strokeColor throws from Color.parseColor, and
                        // that entry is skipped as well.
                        if (pointObjs == null || strokeWidth == -1 || TextUtils.isEmpty(polygonId)) {
                            continue;
                        }
                        options.fillColor(Color.parseColor(polygonObj.optString("fillColor")));
                        options.strokeColor(Color.parseColor(polygonObj.optString("strokeColor")));
                        options.strokeWidth((float) DensityUtils.dpToPx(context, (float) strokeWidth));
                        options.zIndex(polygonObj.optInt("zIndex", 0));
                        // Points missing a coordinate are dropped from the outline.
                        for (int j = 0; j < pointObjs.length(); j++) {
                            JSONObject pointObj = pointObjs.optJSONObject(j);
                            double latitude1 = pointObj.optDouble("latitude", Double.MAX_VALUE);
                            double longitude1 = pointObj.optDouble("longitude", Double.MAX_VALUE);
                            if (latitude1 != Double.MAX_VALUE && longitude1 != Double.MAX_VALUE) {
                                options.add(new LatLng(latitude1, longitude1));
                            }
                        }
                        polygonItems.add(new MarkerItem(polygonId, options));
                    } catch (JSONException | IllegalArgumentException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                for (MarkerItem polygonItem : polygonItems) {
                    addPolygon(map, polygonItem);
                }
            }
        }


        String mMarkers = properties.optString("markers");
        // Same change check as polygons: tracked markers are removed and the list is rebuilt when
        // the markers text changes.
        if (!TextUtils.equals(mMarkers, lastMarkers)) {
            lastMarkers = mMarkers;
            clearMarkers(map);
            if (properties.has("markers")) {
                JSONArray markerObjs = properties.optJSONArray("markers");
                for (int i = 0; i < markerObjs.length(); i++) {
                    JSONObject markerObj = markerObjs.optJSONObject(i);
                    final String id = markerObj.optString("id");
                    final double latitude1 = markerObj.optDouble("latitude", Double.MAX_VALUE);
                    final double longitude1 = markerObj.optDouble("longitude", Double.MAX_VALUE);
                    String iconPath = markerObj.optString("iconPath", "");
                    final double angle = markerObj.optDouble("angle", -1.0);
                    final JSONObject callout = markerObj.optJSONObject("callout");
                    // A marker needs an id, an iconPath and both coordinates. The callout is
                    // optional.
                    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(iconPath) || latitude1 == Double.MAX_VALUE
                            || longitude1 == Double.MAX_VALUE) {
                        continue;
                    }
                    final Map markerMap = map;
                    // The marker is added inside this callback, which may run after
                    // setMapProperties returns when the icon loads over the network. It can also
                    // be called with null, which is ignored.
                    loadBitmap(iconPath, new BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(BitmapDescriptor bitmap) {
                            if (bitmap == null) {
                                return;
                            }
                            MapPadding markerOptions = new MapPadding()
                                    .icon(bitmap)
                                    .position(new LatLng(latitude1, longitude1));
                            // Rotation is applied only when the entry gives an angle.
                            if (angle != -1.0) {
                                markerOptions.rotation((float) angle);
                            }
                            PoiMarkerItem markerItem = new PoiMarkerItem(id, markerOptions);
                            final MapMarker marker = addMarker(markerMap, markerItem);

                            if (callout == null) {
                                return;
                            }

                            // The callout JSON builds a view that the adapter returns as the info
                            // window. The window is opened right away instead of waiting for a
                            // tap.
                            final DiminalMapInfoWindowView view = new DiminalMapInfoWindowView(context, callout);
                            marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                                @Override
                                public View[] getInfoWindow(MapMarker marker, Position position) {
                                    return new View[]{view};
                                }

                                @Override
                                public View getInfoContents(MapMarker marker, Position position) {
                                    return null;
                                }
                            });
                            marker.showInfoWindow();
                        }
                    });
                }
            }
        }

        String mPolylines = properties.optString("polylines");
        // Same change check as polygons and markers: tracked polylines are removed and rebuilt
        // when the polylines text changes.
        if (!TextUtils.equals(mPolylines, lastPolylines)) {
            lastPolylines = mPolylines;
            clearPolylines(map);
            if (properties.has("polylines")) {
                JSONArray polylineObjs = properties.optJSONArray("polylines");
                if (polylineObjs != null) {
                    for (int i = 0; i < polylineObjs.length(); i++) {
                        JSONObject polylineObj = polylineObjs.optJSONObject(i);
                        JSONArray pointObjs = polylineObj.optJSONArray("points");
                        List<LatLng> points = new ArrayList<>();
                        if (pointObjs != null) {
                            for (int j = 0; j < pointObjs.length(); j++) {
                                JSONObject pointObj = pointObjs.optJSONObject(j);
                                double latitude1 = pointObj.optDouble("latitude", Double.MAX_VALUE);
                                double longitude1 = pointObj.optDouble("longitude", Double.MAX_VALUE);
                                points.add(new LatLng(latitude1, longitude1));
                            }
                        }

                        // An entry with no points array, or an empty one, is skipped.
                        if (CollectionUtil.isEmpty(points)) {
                            continue;
                        }

                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.points(points);
                        // Color is set only when the entry gives one; otherwise the
                        // PolylineOptions default remains.
                        int color = polylineObj.optInt("color", -1);
                        if (color != -1) {
                            polylineOptions.color(color);
                        }
                        // Width defaults to 10 dp and is converted to pixels.
                        float width = (float) polylineObj.optDouble("width", 10.0);
                        polylineOptions.width((double) DensityUtils.dpToPx(context, width));

                        // Any nonzero dottedLine selects line type 2, otherwise 0. arrowLine is
                        // read the same way for arrows.
                        boolean dottedLine = polylineObj.optInt("dottedLine", 0) != 0;
                        if (dottedLine) {
                            polylineOptions.lineType(2);
                        } else {
                            polylineOptions.lineType(0);
                        }
                        polylineOptions.arrow(polylineObj.optInt("arrowLine", 0) != 0);
                        // Every polyline drawn here gets zIndex 1.
                        polylineOptions.zIndex(1);

                        String id = polylineObj.optString("id", "");
                        // An entry without an id is built but not added, so it is never tracked
                        // for removal.
                        if (!TextUtils.isEmpty(id)) {
                            addPolyline(map, id, polylineOptions);
                        }
                    }
                }
            }
        }
    }


    /**
     * Listeners accumulate: binding the same callback twice makes each tap invoke it twice.
     */
    void bindMarkerTap(JsCallback callback) {
        BeatlesLog.logInfo("MapSubJSBridge bindMarkerTap");
        markerTapListeners.add(callback);
    }

    /**
     * Listeners accumulate the same way as tap listeners.
     */
    void bindRegionChange(JsCallback callback) {
        BeatlesLog.logInfo("MapSubJSBridge bindRegionChange");
        regionChangeListeners.add(callback);
    }


    /**
     * Invokes every region listener with no arguments on each camera change, including those
     * started by moveCamera.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        for (JsCallback callback : regionChangeListeners) {
            callback.invoke();
        }
    }

    /**
     * Non-Google maps take the padding at once. Google maps store it and keep the fixed padding,
     * and the stored values are applied only inside moveCamera.
     */
    private void setPadding(Map map, int left, int top, int right, int bottom) {
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.setPadding(left, top, right, bottom);
            return;
        }
        googlePadding.left = left;
        googlePadding.top = top;
        googlePadding.right = right;
        googlePadding.bottom = bottom;

        applyGooglePadding(map);
    }


    /**
     * Packs the four pixel insets into the Spacing type that adjustPadding works on.
     */
    private Spacing.Padding buildPadding(int left, int top, int right, int bottom) {
        Spacing.Padding padding = new Spacing.Padding();
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        return padding;
    }

    /**
     * Works on a copy, so the input is left unchanged; without a map, the copy is returned as it
     * is.
     */
    private Spacing.Padding adjustPadding(Spacing.Padding padding) {
        Spacing.Padding newPadding = new Spacing.Padding(padding);

        Map map = BizServices.getUser().getMap();

        if (map == null) {
            return newPadding;
        }
        int h = map.getHeight();
        int w = map.getWidth();

        int hUsedSpace = newPadding.top + newPadding.bottom;
        int wUsedSpace = newPadding.left + newPadding.right;

        int hEmptySpace = h - hUsedSpace;
        int wEmptySpace = w - wUsedSpace;

        if (hEmptySpace <= markerPadding) {
            newPadding.top = newPadding.top + (markerPadding - hEmptySpace) / 2;
            newPadding.bottom = newPadding.bottom - (hEmptySpace + markerPadding);
        } else if (hEmptySpace - boundsPadding * 2 <= markerPadding) {
            newPadding.top = newPadding.top + (boundsPadding - (boundsPadding * 2 + markerPadding - hEmptySpace) / 2);
            newPadding.bottom = newPadding.bottom + (boundsPadding - (boundsPadding * 2 + markerPadding - hEmptySpace) / 2);
        } else {
            // Example with the same values: 960 px free gives 960 − 240 = 720 > 40, so top and
            // bottom each gain the full 120.
            newPadding.top = newPadding.top + boundsPadding;
            newPadding.bottom = newPadding.bottom + boundsPadding;
        }

        // The width uses the same thresholds, applied to left and right.
        if (wEmptySpace <= markerPadding) {
            newPadding.left = newPadding.left - (markerPadding - wEmptySpace) / 2;
            newPadding.right = newPadding.right - (markerPadding - wEmptySpace) / 2;
        } else if (wEmptySpace - boundsPadding * 2 <= markerPadding) {
            newPadding.left = newPadding.left + (boundsPadding - (boundsPadding * 2 + markerPadding - wEmptySpace) / 2);
            newPadding.right = newPadding.right + (boundsPadding - (boundsPadding * 2 + markerPadding - wEmptySpace) / 2);
        } else {
            newPadding.left = newPadding.left + boundsPadding;
            newPadding.right = newPadding.right + boundsPadding;
        }


        return newPadding;
    }


    /**
     * Null updates, or updates without params, are ignored. Every animation runs for 250 ms with
     * no completion callback.
     */
    private void moveCamera(Map map, CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraUpdate.CameraUpdateParams params = update.getParams();
        if (params == null) {
            return;
        }
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.animateCamera(update, 250, null);
            return;
        }
        // On this Google-only path, this is a copy of the stored insets.
        ScreenOffset lastPaddingState = getPaddingState(map);

        switch (params.type) {
            case ZOOM_IN:
            case ZOOM_OUT:
            case ZOOM_TO:
            case ZOOM_BY:
            case CENTER:
            case CENTER_ZOOM:
            case BOUNDS:
            case SCROLL_BY:
            case ROTATE_TO:
            case CAMERA_POSITION:
                // The stored insets are applied, the animation is started, and the fixed padding
                // is set back.
                map.setPadding(lastPaddingState.left, lastPaddingState.top,
                        lastPaddingState.right, lastPaddingState.bottom);
                map.animateCamera(update, 250, null);
                applyGooglePadding(map);
                break;
            case BOUNDS_RECT:
            case ELEMENTS_BOUNDS_RECT:
                // Rect updates carry their own padding in params, which is used for this move in
                // place of the stored insets.
                map.setPadding(params.left, params.top, params.right, params.bottom);
                map.animateCamera(update, 250, null);
                applyGooglePadding(map);
                break;
        }
    }

    private ScreenOffset getPaddingState(Map map) {
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            return map.getPadding();
        } else {
            // A copy, so callers cannot change googlePadding through the returned object.
            return new ScreenOffset(googlePadding);
        }
    }

    private void applyGooglePadding(Map map) {
        // The same 20 px on every side, whatever insets were requested.
        map.setPadding(20, 20, 20, 20);
    }

    private void addPolygon(Map map, MarkerItem polygon) {
        map.addPolygon(polygon.name, polygon.icon);
        // The id is recorded so clearPolygons can remove this polygon later.
        polygonIds.add(polygon.name);
    }

    private void clearPolygons(Map map) {
        for (String polygonId : polygonIds) {
            map.remove(polygonId);
        }
        polygonIds.clear();
    }

    private MapMarker addMarker(Map map, PoiMarkerItem markerItem) {
        final String markerId = markerItem.name;
        MapMarker marker = map.addMarker(markerId, markerItem.marker);
        // The handler captures markerId, so each tap sends all tap listeners the id the page
        // supplied, and it returns false.
        marker.setOnClickListener(new Map.MapMarkerHandle() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                for (JsCallback callback : markerTapListeners) {
                    callback.invoke(markerId);
                }
                return false;
            }
        });
        // A repeated id replaces the stored entry.
        markers.put(markerId, marker);
        return marker;
    }

    private void clearMarkers(Map map) {
        // Each tracked id is removed from the map before tracking is cleared, so the next draw
        // starts from an empty set.
        for (String id : markers.keySet()) {
            map.remove(id);
        }
        markers.clear();
    }

    private void addPolyline(Map map, String id, PolylineOptions options) {
        map.addLine(id, options);
        // The options are kept by id so clearPolylines can remove the line.
        polylines.put(id, options);
    }


    private void clearPolylines(Map map) {
        // Same pattern as clearMarkers: remove every tracked id from the map, then forget them.
        for (String id : polylines.keySet()) {
            map.remove(id);
        }
        polylines.clear();
    }


    /**
     * Handles four path forms: relative (starting "."), data:image Base64, root-relative (starting
     * "/"), and absolute http or https. Any other form yields only null.
     */
    private void loadBitmap(String path, final BitmapLoadCallback callback) {
        if (TextUtils.isEmpty(path)) {
            callback.onBitmapLoaded(null);
            return;
        }
        if (path.startsWith(".")) {
            // The base is the URL of the page the web view shows. A malformed URL lands in the
            // catch.
            String dir = webView.getUrl();
            try {
                URL url = new URL(dir);
                // PathUtils.resolvePath combines the page URL's file part with the relative path,
                // and the page's protocol, host and port are kept.
                String absolutePath = PathUtils.resolvePath(url.getFile(), path);
                String absoluteUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), absolutePath).toString();
                if (absoluteUrl.startsWith("http://") || absoluteUrl.startsWith("https://")) {
                    // Network loads report through the image service callback, possibly after this
                    // method has returned.
                    TechServices.getImageService().loadBitmap(absoluteUrl, new BitmapCallback() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            callback.onBitmapLoaded(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }
                    });
                } else if (absoluteUrl.startsWith("file://")) {
                    // The scheme is stripped so that fromPath receives a plain filesystem path.
                    absoluteUrl = absoluteUrl.replace("file://", "");
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromPath(context, absoluteUrl);
                    callback.onBitmapLoaded(descriptor);
                }
            } catch (Exception e) {
                // an unusable base URL falls through to the null result below
            }
        } else if (path.startsWith("data:image")) {
            // The text after ";base64," is decoded to bytes and then to a Bitmap on the calling
            // thread.
            String base64 = path.substring(path.indexOf(";base64,") + 8);
            byte[] decodedImage = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
            callback.onBitmapLoaded(BitmapDescriptorFactory.fromBitmap(bitmap));
        } else if (path.startsWith("/")) {
            String dir = webView.getUrl();
            try {
                URL url = new URL(dir);
                String absoluteUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), path).toString();
                if (absoluteUrl.startsWith("http://") || absoluteUrl.startsWith("https://")) {
                    TechServices.getImageService().loadBitmap(absoluteUrl, new BitmapCallback() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            callback.onBitmapLoaded(BitmapDescriptorFactory.fromBitmap(bitmap));
                        }
                    });
                } else if (absoluteUrl.startsWith("file://")) {
                    absoluteUrl = absoluteUrl.replace("file://", "");
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromPath(context, absoluteUrl);
                    callback.onBitmapLoaded(descriptor);
                }
            } catch (Exception e) {
                // an unusable base URL falls through to the null result below
            }
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            TechServices.getImageService().loadBitmap(path, new BitmapCallback() {
                @Override
                public void onResult(Bitmap bitmap) {
                    callback.onBitmapLoaded(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            });
        }
        // Runs after whichever branch was taken, so callers also receive a null call and must
        // ignore null, as the marker code does.
        callback.onBitmapLoaded(null);
    }


    /**
     * Receives the icon descriptor, or null when nothing was loaded.
     */
    private interface BitmapLoadCallback {
        void onBitmapLoaded(BitmapDescriptor descriptor);
    }
}
