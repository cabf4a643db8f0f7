// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;

import java.util.List;

/**
 * What the navigation draws on the map (route, car, lanes). Nothing is drawn: it keeps its
 * settings; the car stands at the engine's last fix.
 */
public class NaviOverlay {

    private NaviManager naviManager;
    private TencentMap map;
    private BitmapDescriptor carMarkerBitmap;
    private boolean visible = true;
    private boolean useDefaultRes = true;
    private boolean startEndMarkerVisible = true;
    private boolean enabled;
    private boolean nightMode;
    private boolean is3D;
    private boolean naviMode = true;
    private boolean compassMode;
    private boolean highlight;
    private boolean zoomToRouteEnable = true;
    private boolean navigating;
    private int naviBarHigh;
    private int naviBarBom;
    private int lineWidth;
    private int laneViewTopMargin = -1;
    private int naviMapMode;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    public void setNaviManager(NaviManager naviManager) {
        this.naviManager = naviManager;
    }

    public void addToMap(TencentMap map, boolean refresh) {
        this.map = map;
    }

    public void removeFromMapView(MapView mapView) {
        this.map = null;
    }

    public void remove() {
        this.map = null;
    }

    public void destroy() {
        this.map = null;
        this.naviManager = null;
    }

    /** No route is drawn. */
    public boolean isRouteEmpty() {
        return true;
    }

    public void startNavi() {
        navigating = true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void zoomToRoute() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setUseDefaultRes(boolean useDefaultRes) {
        this.useDefaultRes = useDefaultRes;
    }

    public void setStartEndMarkerVisible(boolean visible) {
        this.startEndMarkerVisible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void set3D(boolean is3D) {
        this.is3D = is3D;
    }

    public void setNaviMode(boolean naviMode) {
        this.naviMode = naviMode;
    }

    public boolean isNaviMode() {
        return naviMode;
    }

    public void setCompassMode(boolean compassMode) {
        this.compassMode = compassMode;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setZoomToRouteEnable(boolean enable) {
        this.zoomToRouteEnable = enable;
    }

    public void setNaviBarHighAndBom(int high, int bom) {
        this.naviBarHigh = high;
        this.naviBarBom = bom;
    }

    public int getNaviBarHeight() {
        return naviBarHigh;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLaneViewTopMargin(int margin) {
        this.laneViewTopMargin = margin;
    }

    public void setNaviMapMode(int mode) {
        this.naviMapMode = mode;
    }

    public void setMargin(int left, int right, int top, int bottom) {
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        this.carMarkerBitmap = bitmap;
    }

    /** No car marker is drawn. */
    public Marker getCarMarker() {
        return null;
    }

    /** The engine's last fix; null before the first. */
    public LatLng getCarPosition() {
        GpsLocation location = naviManager == null ? null : naviManager.getLastLocation();
        return location == null ? null : new LatLng(location.latitude, location.longitude);
    }

    /** The smallest rectangle holding the points; null for none. */
    public LatLngBounds getRouteBounds(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
}
