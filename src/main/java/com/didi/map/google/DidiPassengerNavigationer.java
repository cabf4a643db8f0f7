/*
 * Shows a moving car and route data for a passenger on a Google Map. Each accepted location either
 * creates the car marker or animates it: first a turn lasting 4 ms per unit of rotation, then,
 * when the turn ends, a fixed 4-second great-circle slide; the camera may then be refit to the
 * route points. Route data comes either from parseRouteResponse, which decodes a delta-encoded
 * order route into passengerRoute for the point getters, or from requestRoutePlan, which fetches a
 * plan on an AsyncTask and hands it to an IRoutePlanCallback on the main thread.
 * drawSegmentedRoute splits a point list into short green polylines, and clearOverlays stops the
 * animations and removes the car and those polylines.
 */
package com.didi.map.google;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.google.model.GpsLocation;
import com.didi.map.google.model.PassengerRoute;
import com.didi.map.google.model.PassengerTrafficItem;
import com.didi.map.google.model.RoutePlanWrapper;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.hawaii.NetUtils;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanReq;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class DidiPassengerNavigationer {

    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private boolean paddingSet = false;
    private GoogleMap map;
    private Marker carMarker;
    private Marker routeEndMarker;
    private ValueAnimator rotateAnimator;
    private ValueAnimator translateAnimator;
    private boolean followCar = true;
    private Polyline routePolyline;
    private GpsLocation gpsLocation;
    private LatLng orderStartPosition;
    private boolean navOverlayVisible = true;
    private boolean rotateEnabled = false;
    private boolean carSmoothEnable = false;
    private boolean useDefaultRes = true;
    private BitmapDescriptor carMarkerIcon;// 司机显示图片
    private PassengerRoute passengerRoute;
    private List<LatLng> routeLatLngs = new ArrayList();
    private IRoutePlanCallback routePlanCallback;
    private int zoomLevel;
    /**
     * Inputs to the camera fit in zoomToRoute; setRouteMapElements stores both by reference.
     */
    private List<LatLng> naviRoutePoints = null;
    private List<LatLng> mapElementPoints = null;
    private final Context context;
    private long lastRouteTime = 0;
    private Handler mainHandler = null;
    private List<LatLng> polylinePoints = new ArrayList<>();
    private BitmapDescriptor endMarkerIcon;
    private MarkerOptions routeEndMarkerOptions = null;
    public long updateTime;
    /**
     * Rebuilt on each drawSegmentedRoute call; segmentPolylines keeps the drawn lines so the next
     * draw or clearOverlays can remove them.
     */
    ArrayList<ArrayList<LatLng>> segments = new ArrayList<ArrayList<LatLng>>();
    ArrayList<Polyline> segmentPolylines = new ArrayList<Polyline>();

    /**
     * NetUtils is initialized with the context here; the route-plan fetch later posts through
     * NetUtils.doPost.
     */
    public DidiPassengerNavigationer(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());

        NetUtils.init(context);
    }

    public void setMap(GoogleMap mapp) {
        this.map = mapp;
    }

    public void setNavOverlayVisible(boolean visible) {

        logMessage("navigationer setNavOverlayVisible visible:" + visible);
        if (visible == navOverlayVisible) {
            return;
        }

        navOverlayVisible = visible;

    }

    public void setRotateEnabled(boolean bo) {
        this.rotateEnabled = bo;
    }

    public void setCarSmoothEnable(boolean boSmoothCar) {
        logMessage("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        this.carSmoothEnable = boSmoothCar;
    }

    public void setUseDefaultRes(boolean bodefault) {
        logMessage("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault == useDefaultRes) {
            return;
        }
        this.useDefaultRes = bodefault;

    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        paddingSet = true;
    }

    /**
     * Only markers created later get this icon; an existing car marker keeps its current one.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        logMessage("navigationer setCarMarkerBitmap");
        this.carMarkerIcon = bitmap;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void logMessage(String message) {
        Utils.log(message);
    }

    public void setFollowCar(boolean followCar) {
        this.followCar = followCar;
    }

    public void setOrderStartPosition(LatLng position) {
        logMessage("navigationer setOrderStartPosition");
        this.orderStartPosition = position;
    }

    /**
     * Does nothing for a null fix or while no map is set, and in that case the fix is not stored
     * either. Otherwise it keeps the fix, creates or animates the car marker with the fix's
     * bearing, and refits the camera when the global zoom flag allows.
     */
    public void updateGpsLocation(GpsLocation loc, int type, String cid) {
        if (loc == null) {
            return;
        }
        if (map != null) {
            gpsLocation = loc;
            showDefaultPosition(new LatLng(loc.latitude, loc.longitude), loc.bearing);

            zoomToRouteIfEnabled();
        }
    }

    /**
     * Refits on every accepted fix while DidiSCTXConfig.zoomToRouteEnabled is true, which is its
     * default.
     */
    private void zoomToRouteIfEnabled() {
        if (!DidiSCTXConfig.zoomToRouteEnabled) {
            return;
        }
        zoomToRoute(false);
    }

    /**
     * Fits the camera, animated, to the element points plus the route points; with fewer than two
     * points the camera does not move.
     */
    public void zoomToRoute(boolean curTime) {
        if (map == null) {
            logMessage("handleZoomToRoute");
            return;
        }

        int i = 0;
        // A null element list becomes an empty one, so route points alone can drive the fit.
        if (mapElementPoints == null) {
            mapElementPoints = new ArrayList<>();
        }

        // 显示出组合的路线
        if (naviRoutePoints != null && !naviRoutePoints.isEmpty()) {
            // Route points are added into the stored element list itself, so that list, which may
            // be the caller's own, keeps them until setRouteMapElements replaces it.
            for (LatLng item : naviRoutePoints) {
                mapElementPoints.add(item);
            }
        }
        if (mapElementPoints.size() > 1) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng nxPoint : mapElementPoints) {
                // With exactly three points the first is left out: for [A, B, C] the bounds cover
                // only B and C.
                if (mapElementPoints.size() == 3 && i == 0) {
                    // do nothing
                } else {
                    builder.include(new LatLng(nxPoint.latitude, nxPoint.longitude));
                }
                i++;
            }
            // The 300 is the pixel padding kept between the bounds and the map edge; if the map
            // view has not yet been laid out, this form of newLatLngBounds makes the camera call
            // throw IllegalStateException.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 300);
            map.animateCamera(cu);

        }
    }

    /**
     * The first fix creates a marker centred on the point (anchor 0.5, 0.5) and already rotated to
     * the bearing; later fixes hand the existing marker to moveCarTo for animation.
     */
    private void showDefaultPosition(LatLng loc, float bearing) {
        logMessage("navigationer showDefaultPosition");

        if (getCarMarker() == null) {
            logMessage("navigationer showDefaultPosition1");
            MarkerOptions markerOps = new MarkerOptions();
            markerOps.anchor(0.5f, 0.5f);
            markerOps.rotation(bearing);
            // Without a set icon the marker uses the map's default marker image.
            if (carMarkerIcon != null) {
                markerOps.icon(carMarkerIcon);
            }

            markerOps.position(new LatLng(loc.latitude, loc.longitude));
            carMarker = map.addMarker(markerOps);
            // Applies the current setCarMarkerEnabled choice, so a hidden car stays hidden when
            // the marker is created again.
            carMarker.setVisible(carMarkerEnabled);
        } else {
            logMessage("navigationer showDefaultPosition2");
            moveCarTo(loc, bearing);
        }
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    /**
     * The bearing only chooses the path, by exact float comparison: an unchanged rotation slides
     * at once, and any other value turns first. The turn's target comes from RenderAnimUtils
     * applied to the marker's position and the new point, not from this bearing.
     */
    private void moveCarTo(LatLng loc, float bearing) {

        if (bearing == carMarker.getRotation()) {
            animateTranslation(loc);

        } else {
            animateRotation(bearing, loc);
        }
    }

    // 角度动画
    private void animateRotation(float bearing, LatLng driverLatLng) {
        Log.d("log1", this.getClass().getSimpleName() + "  doRotateAnimator  = " + carMarker.getRotation() + " and  " + bearing);
        if (rotateAnimator == null) {
            createRotateAnimator(bearing, driverLatLng);
            rotateAnimator.start();
            Log.d("log1", this.getClass().getSimpleName() + "  doRotateAnimator 1 =");
        } else {
            Log.d("log1", this.getClass().getSimpleName() + "  doRotateAnimator 2 = " + rotateAnimator.isStarted());
            // Update listeners are removed so the old turn stops writing rotation, but its end
            // listener stays: cancelling a running animator fires onAnimationEnd, which starts a
            // slide to the old target before the new turn begins.
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
            createRotateAnimator(bearing, driverLatLng);
            rotateAnimator.start();
        }
    }

    private void createRotateAnimator(float bearing, LatLng driverLatLng) {
        float markerBegin = carMarker.getRotation();

        float markeEnd = RenderAnimUtils.getTargetRotation(markerBegin, RenderAnimUtils.getBearing(carMarker.getPosition(), driverLatLng));
        // Duration is 4 ms per whole unit of the delta, after truncation: a delta of 45.7 gives 45
        // and 180 ms, and a delta of 0 gives a 0 ms turn that ends at once and starts the slide.
        int step = Math.abs((int) RenderAnimUtils.getRotationDelta(markerBegin, markeEnd));
        int time = step * 4;

        rotateAnimator = ValueAnimator.ofFloat(markerBegin, markeEnd);
        rotateAnimator.setDuration(time);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float tmp = (float) animation.getAnimatedValue();
                if (carMarker != null) {
                    carMarker.setRotation(tmp);
                }
            }
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            // The slide starts only when the turn ends or is cancelled, so a turn and the slide it
            // leads to run one after the other.
            @Override
            public void onAnimationEnd(final Animator animation) {
                animateTranslation(driverLatLng);
            }
        });
    }

    // 移动动画
    private void animateTranslation(LatLng loc) {
        // Starting from the marker's drawn position, which may be mid-slide, lets a new target
        // continue from where the car appears.
        LatLng markerBeginPoint = carMarker.getPosition();
        Log.d("log1", this.getClass().getSimpleName() + "  doTranslateAnimator  " + new LatLng(markerBeginPoint.latitude, markerBeginPoint.longitude) + " , driver = " + new LatLng(loc.latitude, loc.longitude));
        // LatLng.equals compares coordinates, so an unchanged target returns at once and leaves
        // any running slide going.
        if (markerBeginPoint.equals(loc)) {
            return;
        }
        if (translateAnimator == null) {
            startTranslateAnimator(loc, markerBeginPoint);
            Log.d("log1", this.getClass().getSimpleName() + "  doTranslateAnimator 1");
        } else {
            Log.d("log1", this.getClass().getSimpleName() + "  doTranslateAnimator 2 = " + translateAnimator.isStarted());
            // The running slide is cancelled first so that two animators never write the marker
            // position together.
            translateAnimator.cancel();
            translateAnimator = null;
            startTranslateAnimator(loc, markerBeginPoint);
        }
    }

    private void startTranslateAnimator(LatLng loc, LatLng markerBeginPoint) {
        translateAnimator = ValueAnimator.ofObject(new LatLngTypeEvaluator(), markerBeginPoint,
                new LatLng(loc.latitude, loc.longitude));
        // Every slide lasts 4000 ms whatever the distance, so longer jumps move faster.
        translateAnimator.setDuration(4000);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                if (animation.getAnimatedValue() instanceof LatLng) {
                    LatLng tmp = (LatLng) animation.getAnimatedValue();
                    carMarker.setPosition(tmp);
                }
            }
        });
        translateAnimator.start();
    }

    /**
     * Interpolates along the great circle with SphericalUtil, so a fraction of 0.5 gives the
     * geodesic midpoint, not the plain average of the coordinates.
     */
    private class LatLngTypeEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(final float fraction, final Object startValue, final Object endValue) {
            return interpolate(fraction, (LatLng) startValue, (LatLng) endValue);
        }

        public LatLng interpolate(final float fraction, final LatLng a, final LatLng b) {
            return SphericalUtil.interpolate(a, b, fraction);
        }
    }

    /**
     * Expects a non-null res. Returns false and leaves passengerRoute unchanged unless routePoints
     * is present with at least one delta and equal numbers of lat and lng deltas; on success it
     * replaces passengerRoute.
     */
    public boolean parseRouteResponse(MapPassengeOrderRouteRes res) {
        if (res.routePoints != null && res.routePoints.dlats.size() > 0 && res.routePoints.dlats.size() == res.routePoints.dlngs.size()) {
            List<LatLng> points = new ArrayList();
            // Uses the same scale as BizUtil.toLatLngList: base lng 11640000 followed by a delta
            // of -400 gives 11639996, or 116.39996 degrees.
            double lat = res.routePoints.base.lat.floatValue(), lng = res.routePoints.base.lng.floatValue();
            points.add(new LatLng(lat / 100000, lng / 100000));
            for (int i = 0; i < res.routePoints.dlats.size(); i++) {
                lat += res.routePoints.dlats.get(i) / 100.0;
                lng += res.routePoints.dlngs.get(i) / 100.0;
                points.add(new LatLng(lat / 100000, lng / 100000));
            }
            List<TrafficItem> trafficItems = res.traffic == null ? null : res.traffic;
            ArrayList<PassengerTrafficItem> passengerTrafficItems = new ArrayList();
            if (trafficItems != null && !trafficItems.isEmpty()) {
                for (TrafficItem item : trafficItems) {
                    PassengerTrafficItem passengerTrafficItem = new PassengerTrafficItem();
                    passengerTrafficItem.congestionLevel = item.status;
                    passengerTrafficItem.length = item.startIndex;
                    passengerTrafficItem.speed = item.endIndex;
                    // Each traffic item must carry both a start point and an end point, which are
                    // read without a null check.
                    passengerTrafficItem.startPoint = new LatLng(item.startPoint.lat, item.startPoint.lng);
                    passengerTrafficItem.endPoint = new LatLng(item.endPoint.lat, item.endPoint.lng);
                    passengerTrafficItems.add(passengerTrafficItem);
                }
            }
            PassengerRoute route = new PassengerRoute();
            route.points = points;
            // The route id is kept as decimal text, which is never empty, so getRouteStartPoint
            // accepts any route built here.
            route.text = Long.toString(res.routeId);
            route.duration = res.eta;
            route.trafficItems = passengerTrafficItems;
            passengerRoute = route;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike getRouteOriginPoint it also requires non-empty route text; for routes built by
     * parseRouteResponse the two return the same point.
     */
    public LatLng getRouteStartPoint() {
        if (passengerRoute != null && !TextUtils.isEmpty(passengerRoute.text) && passengerRoute.points != null) {
            List<LatLng> navPoints = passengerRoute.points;
            if (navPoints.size() == 0) {
                return null;
            } else {
                LatLng start = navPoints.get(0);
                return start;
            }
        } else {
            return null;
        }
    }

    public LatLng getRouteOriginPoint() {
        if (passengerRoute != null && passengerRoute.points != null && passengerRoute.points.size() > 0) {
            return passengerRoute.points.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the last decoded point, or null when no route or no points are held.
     */
    public LatLng getRouteEndPoint() {
        if (passengerRoute != null && passengerRoute.points != null && passengerRoute.points.size() > 0) {
            return passengerRoute.points.get(passengerRoute.points.size() - 1);
        } else {
            return null;
        }
    }

    public void initMap() {
        if (map == null) {
            return;
        }

    }

    /**
     * Both lists are kept by reference, and zoomToRoute later appends route points into
     * elementPoints.
     */
    public void setRouteMapElements(List<LatLng> naviRoutePoints, List<LatLng> elementPoints) {
        this.naviRoutePoints = naviRoutePoints;
        this.mapElementPoints = elementPoints;
    }

    /**
     * Clears the element points first, so the fit covers only this route, and the three-point rule
     * of zoomToRoute still applies.
     */
    public void zoomToNaviRoute4(List<LatLng> naviRoutePoints) {
        logMessage("zoomToNaviRoute(points, mapElements)");
        setRouteMapElements(naviRoutePoints, null);
        zoomToRoute(true);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Rotation is cancelled before translation because cancelling a running turn fires its end
     * listener, which starts a slide; cancelling the slide next stops it before carMarker becomes
     * null, which the slide's update listener does not check. routePolyline stays on the map;
     * removeRoutePolyline removes it.
     */
    public void clearOverlays() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator = null;
        }
        if (carMarker != null) {
            carMarker.remove();
            // With carMarker null, the next accepted fix builds a fresh marker instead of
            // animating.
            carMarker = null;
        }

        if (!segmentPolylines.isEmpty()) {
            for (Polyline polyline : segmentPolylines) {
                polyline.remove();
            }
            segmentPolylines.clear();
        }
    }

    /**
     * 绘制多分段路线
     */
    public void drawSegmentedRoute(ArrayList<LatLng> routePoints) {
        // A null or empty list does nothing and leaves earlier lines drawn; map must already be
        // set.
        if (routePoints != null && !routePoints.isEmpty()) {
            segments.clear();
            ArrayList<LatLng> segment = new ArrayList<LatLng>();
            // Cap on points per segment; it is raised only to keep repeated points together.
            int N = 12; //每个分段片段数
            // With 30 distinct points p0 to p29 the segments are p0 to p11, p11 to p22 and p22 to
            // p29, holding 12, 12 and 8 points; each segment after the first starts with the last
            // point of the one before.
            for (int i = 0; i < routePoints.size(); i++) {
                LatLng point = routePoints.get(i);
                if (segment.size() == N) {
                    if (point.equals(routePoints.get(i - 1))) { //相同部分纳入分段中
                        // A full segment takes in a point equal to its last one and raises the cap
                        // by one, so it is full again and the next point is tested the same way.
                        N++;
                        segment.add(point);
                    } else if ((i + 1) < routePoints.size() && point.equals(routePoints.get(i + 1))) { //相同部分纳入分段中
                        // When the point equals the next one, the cap rises by two so both copies
                        // fit before the segment is full again; adjacent equal points are never
                        // split across a boundary.
                        N += 2;
                        segment.add(point);
                    } else {
                        // The next segment starts at this one's last point, so the lines join and
                        // the boundary point is kept.
                        segments.add(segment);
                        segment = new ArrayList<LatLng>();
                        segment.add(routePoints.get(i - 1));
                        segment.add(point);
                        // Each new segment already holds two points, so it takes ten more before
                        // the cap of 12 is reached again.
                        N = 12;
                    }
                } else {
                    segment.add(point);
                }
            }

            if (!segment.isEmpty()) { //添加最后一段
                segments.add(segment);
            }

            // Old lines are removed only after the new segments are built, just before the new
            // ones are drawn.
            if (!segmentPolylines.isEmpty()) {
                for (Polyline polyline : segmentPolylines) {
                    polyline.remove();
                }
                segmentPolylines.clear();
            }

            for (ArrayList<LatLng> s : segments) {
                PolylineOptions options = new PolylineOptions()
                        .color(Color.GREEN)
                        .width(23)
                        .clickable(false)
                        .addAll(s);
                // Each segment becomes its own green polyline 23 px wide, kept for later removal.
                segmentPolylines.add(map.addPolyline(options));
            }
        }
    }

    public void setEndMarkerIcon(BitmapDescriptor icon) {
        endMarkerIcon = icon;
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. A null endpoint or an
     * empty token returns without calling the callback at all. The callback field is replaced, so
     * an earlier request that is still running reports to the newest callback.
     */
    public void requestRoutePlan(LatLng start, LatLng end, String tokenId, String clientId, IRoutePlanCallback callback) {
        if (start == null || end == null || TextUtils.isEmpty(tokenId))
            return;

        routePlanCallback = callback;
        byte[] reqBuffer = buildRoutePlanBytes(start, end, tokenId, clientId);
        DirectionsFetcher fetcher = new DirectionsFetcher();
        fetcher.execute(reqBuffer);
    }

    private void drawRoute(RoutePlanRes result) {
        List<LatLng> latLngs = convertRouteGeos(result);
        routeLatLngs.clear();
        polylinePoints.clear();
        routeLatLngs.addAll(latLngs);

        polylinePoints.addAll(latLngs);

        PolylineOptions polylineOptions = new PolylineOptions()
                .color(Color.parseColor("#262B2E"))
                .width(6)
                .clickable(false)
                .addAll(polylinePoints);

        routePolyline = map.addPolyline(polylineOptions);

        if (endMarkerIcon != null && map != null && routeLatLngs.size() > 0 && routeLatLngs.get(0) != null) {
            routeEndMarkerOptions = new MarkerOptions().position(routeLatLngs.get(0)).anchor(0.5f, 0.5f).flat(true).icon(endMarkerIcon);
            routeEndMarker = map.addMarker(routeEndMarkerOptions);
        }
        zoomToNaviRoute4(routeLatLngs);
    }

    private List<LatLng> convertRouteGeos(RoutePlanRes res) {
        List<LatLng> result = new ArrayList<>();
        if (res == null || res.routeGeos == null || res.routeGeos.size() <= 0)
            return result;
        return BizUtil.toLatLngList(res.routeGeos.get(0));
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * the outer routePlanCallback is read at those two points, not captured when the task starts.
     */
    private class DirectionsFetcher extends AsyncTask<byte[], Integer, RoutePlanRes> {
        protected void onPreExecute() {
            super.onPreExecute();
            if (routePlanCallback != null) {
                routePlanCallback.onRoutePlanStart();
            }
        }

        @Override
        protected RoutePlanRes doInBackground(byte[]... params) {
            return fetchRoutePlan(params);
        }

        @Override
        protected void onPostExecute(RoutePlanRes res) {
            onRouteFetched(res);
        }

        /**
         * Posts the encoded request and parses the reply with Wire into RoutePlanRes; a null reply
         * or any exception gives null.
         */
        protected RoutePlanRes fetchRoutePlan(byte[]... params) {
            try {
                byte[] resbytes;
                resbytes = NetUtils.doPost("https://routing.example/navi/v1/routeplan/", params[0]);
                RoutePlanRes resp1;
                if (resbytes != null) {
                    Wire wire = new Wire();
                    resp1 = wire.parseFrom(resbytes, RoutePlanRes.class);
                    return resp1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        protected void onRouteFetched(RoutePlanRes res) {
            if (routePlanCallback != null) {
                // A null result is wrapped like any other and the message is always empty, so the
                // callback has to test the wrapped response itself.
                routePlanCallback.onRoutePlanResult(new RoutePlanWrapper(res), "");
            }
        }
    }

    /**
     * clientId goes into the request's phoneNum field. Coordinates are narrowed to float, which
     * near longitude 116 rounds to steps of about 7.6e-6 degrees, under a metre.
     */
    private byte[] buildRoutePlanBytes(LatLng start, LatLng end, String token, String clientId) {
        Log.d("log1", this.getClass().getSimpleName() + " getRoutePlanReqBytes");
        RoutePlanReq.Builder builder = new RoutePlanReq.Builder().token(token).phoneNum(clientId);
        if (start != null) {
            DoublePoint startPoint = new DoublePoint.Builder().lat((float) start.latitude).lng((float) start.longitude).build();
            builder = builder.startPoint(startPoint);
        }
        if (end != null) {
            DoublePoint endPoint = new DoublePoint.Builder().lat(Float.valueOf((float) end.latitude)).lng(Float.valueOf((float) end.longitude)).build();
            builder = builder.endPoint(endPoint);
        }
        RoutePlanReq req = builder.build();

        return req.toByteArray();
    }

    /**
     * Removes the line from the map but keeps the reference.
     */
    public void removeRoutePolyline() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    /**
     * The id of the route last applied from a route answer (0 before any); the route view sets it
     * once it has taken a new route.
     */
    public long lastRouteId = 0;
    private String phoneNumber;
    private String token;
    private boolean voiceEnabled;
    private boolean rerouteEnabled;
    private boolean carMarkerEnabled = true;
    private int displayMode;

    public long getCurrentRouteId() {
        return lastRouteId;
    }

    /** The order's pick-up point (the order start position). */
    public LatLng getPickupPoint() {
        return orderStartPosition;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** This view speaks no guidance; the setting is kept. */
    public void setVoiceEnabled(boolean enabled) {
        voiceEnabled = enabled;
    }

    /** This view plans no new route off its own; the setting is kept. */
    public void setRerouteEnabled(boolean enabled) {
        rerouteEnabled = enabled;
    }

    /** Shows or hides the car marker, now and when it is made again. */
    public void setCarMarkerEnabled(boolean enabled) {
        carMarkerEnabled = enabled;
        if (carMarker != null) {
            carMarker.setVisible(enabled);
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setAttachRouteCallback(AttachRouteCallback callback) {

    }

    public void setNaviLabel(String label) {

    }

    public void setTrafficVisible(boolean visible) {

    }

    public void setRouteVisible(boolean visible) {

    }

    public void setNaviSubtitle(String subtitle) {
    }

    public void onNaviStart() {

    }

    public void onNaviStop() {

    }
}
