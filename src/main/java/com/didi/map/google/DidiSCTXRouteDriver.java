/*
 * Requests a driver's order route from a server and draws it on a Google map as a green polyline,
 * with a flat marker that moves along it. The caller sets the driver data, calls updateRoutePoints
 * for the start and end, then calls startRoute. startRoute fills a protobuf request and runs
 * DirectionsFetcher on a background thread; its result, back on the main thread, replaces
 * routePoints and polylinePoints, adds the polyline and marker, fits the camera and restarts
 * MarkerAnimator. onLocationChanged passes GPS fixes in: it moves the animator's target index,
 * asks for a new route when the driver leaves it, and recentres the camera. requestRoute is a
 * separate path that hands a ready-made request to OrderRouteCalculator.
 */
package com.didi.map.google;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.map.google.model.DriverNavType;
import com.didi.map.google.model.DriverProperty;
import com.didi.map.google.model.GpsLocation;
import com.didi.map.google.model.NaviRoute;
import com.didi.map.google.proto.DriverConfig;
import com.didi.map.google.proto.DriverOrderRouteReq;
import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.hawaii.NetUtils;
import com.didichuxing.mapprotolib.point.DoublePoint;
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
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.squareup.wire.Wire;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * 引擎接入流程
 * 1.引擎开始路径规划前，需要调用setDriverProperty(dp)
 *                     调用startRoute(orderId, bizType, orderStage)
 * 2.在DidiSCTXRouteDriver内部会对进行路径规划，并自动对规划出的路径进行绘制
 * 3.如果要清除路径，需要调用clearRoute();
 * 4.如果外部要监听 DidiSCTXRouteDriver 的路径规划结果，
 *      可以通过setSearchRouteCallback(searchRouteCallback)进行设置
 */
public class DidiSCTXRouteDriver implements IOrderRouteBiz {
    private Context context;
    /**
     * Created in the constructor and reused for every request, so fields set by earlier calls
     * (order, start, end, config) carry over into later requests.
     */
    private DriverOrderRouteReq.Builder requestBuilder = null;
    private DriverProperty driverProperty;//司机数据：ticket/手机号/司机ID/行程ID
    private DriverConfig driverConfig = null;//司机配置：自动开启导航，默认导航引擎
    private String didiVersion = null;//对外的版本标识
    /**
     * Set true when a request is launched; only clearRoute sets it back to false.
     */
    private boolean routing = false; //是否正在路径规划
    /**
     * Bound to the main looper, so the camera runnable, the marker animation and the map calls
     * they make all run on the UI thread.
     */
    private Handler handler = null;
    /**
     * The full route from the last response; findPointIndexNear and the off-route check read it,
     * and MarkerAnimator indexes into it.
     */
    private List<LatLng> routePoints = new ArrayList<LatLng>(); //路径点集合
    /**
     * Copy of the route that MarkerAnimator trims from the front, so that its element 0 always
     * stands for routePoints[index]. The polyline is redrawn from this list.
     */
    private ArrayList<LatLng> polylinePoints = new ArrayList<LatLng>(); //需要画到地图的点集合
    private ISearchRouteCallback searchRouteCallback;

    private GoogleMap map;
    private Polyline polyline;
    private Marker marker;
    private BitmapDescriptor markerIcon;
    private MarkerOptions markerOptions = null;
    /**
     * Only paddingBottom has an explicit initializer, but int fields start at 0 anyway; setPadding
     * fills all four.
     */
    private int paddingLeft,paddingRight,paddingTop,paddingBottom = 0;
    private int updateCount = 0;
    private MarkerAnimator markerAnimator = new MarkerAnimator();
    private int spareCount = 0;
    /**
     * Counts off-route GPS fixes in a row; onLocationChanged reroutes on the second one.
     */
    private int offRouteCount = 0;
    /**
     * The last destination given to updateRoutePoints, kept so an off-route reroute can send it
     * again.
     */
    private LatLng endPoint = null;

    public DidiSCTXRouteDriver(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        requestBuilder = new DriverOrderRouteReq.Builder();
        // NetUtils must be initialised with the context before DirectionsFetcher posts through it.
        NetUtils.init(context);
        handler = new Handler(Looper.getMainLooper());
    }

    public void setPadding(int left,int right,int top,int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
    }

    /**
     * The camera move is posted 200 ms later rather than run at once. The runnable holds the list
     * reference, not a copy, so it reads whatever the list contains when it runs.
     */
    public void animateToCenter(List<LatLng> points) {
        if (handler != null) {
            AnimationMoveToCenter moveToCenter = new AnimationMoveToCenter(points);
            moveToCenter.setCallback(new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // Drops any pending copy of the runnable once the camera animation ends or is
                    // interrupted.
                    handler.removeCallbacks(moveToCenter);
                }

                @Override
                public void onCancel() {
                    handler.removeCallbacks(moveToCenter);
                }
            });
            handler.postDelayed(moveToCenter, 200);
        }
    }


    // 返回 points 中第一段与 latLng 距离在 tolerance 米以内的线段的终点下标，找不到返回 -1
    private int findPointIndexNear(LatLng latLng, List<LatLng> points, boolean geodesic, double tolerance) {
        int size = points.size();
        if (size == 0) {
            return -1;
        }
        // Turns the tolerance from metres into an angle in radians using the Earth radius; 50 m
        // gives about 7.85e-6 rad.
        double ftol = tolerance / 6371009.0D;
        double cosftol = MathUtil.haversineHalf(ftol);
        double flat3 = Math.toRadians(latLng.latitude);
        double flng3 = Math.toRadians(latLng.longitude);
        // Picks the point the first segment starts from. With geodesic false that is points[0], so
        // i = 0 tests a zero-length segment and returns 0 when the fix is near the first point.
        // With true, the first segment runs from the last point to the first.
        LatLng point3 = points.get(geodesic ? size - 1 : 0);
        double flat2 = Math.toRadians(point3.latitude);
        double flng2 = Math.toRadians(point3.longitude);
        // A segment can only lie within the tolerance if its latitude span overlaps [lat - ftol,
        // lat + ftol], so segments outside that band are skipped before any trigonometry.
        double maxflat = flat3 - ftol;
        double maxflat1 = flat3 + ftol;
        // Despite the names, y3 holds the Mercator y of the segment's start and y2 that of the
        // query point.
        double y3 = MathUtil.mercatorY(flat2);
        double y2 = MathUtil.mercatorY(flat3);
        double[] ft_arr = new double[3];

        int i = 0;
        while (i < points.size()) {
            double flat1 = Math.toRadians(points.get(i).latitude);
            double y1 = MathUtil.mercatorY(flat1);
            double flng1 = Math.toRadians(points.get(i).longitude);
            if (Math.max(flat2, flat1) >= maxflat && Math.min(flat2, flat1) <= maxflat1) {
                // Longitudes are taken relative to the segment start and wrapped into [-π, π]. The
                // query longitude is also tried shifted by ±2π, so segments that cross the ±180°
                // meridian are still matched.
                double dlng13 = MathUtil.wrapInRange(flng1 - flng2, -3.141592653589793D, 3.141592653589793D);
                double dlng23 = MathUtil.wrapInRange(flng3 - flng2, -3.141592653589793D, 3.141592653589793D);
                ft_arr[0] = dlng23;
                ft_arr[1] = dlng23 + 6.283185307179586D;
                ft_arr[2] = dlng23 - 6.283185307179586D;
                for (double ft : ft_arr) {
                    // We project the point to the line segment and check the distance
                    double dx = dlng13;
                    double dy = y1 - y3;
                    double t = 0.0D;
                    // t is the query point's fraction along the segment in Mercator space, clamped
                    // to [0, 1] so the nearest point stays on the segment. A zero-length segment
                    // keeps t = 0, which is its start point.
                    if (!(dx * dx + dy * dy <= 0.0D)) {
                        t = MathUtil.clamp((ft * dlng13 + (y2 - y3) * dy) / (dx * dx + dy * dy), 0.0D, 1.0D);
                    }
                    double ft_t = t * dlng13;
                    double ft_y = MathUtil.inverseMercatorLat(y3 + t * dy);
                    // Compares the haversine term of the distance to the nearest point with that
                    // of the tolerance; a smaller term means a closer point, and the index of the
                    // segment's end point is returned.
                    if (MathUtil.haversineTerm(flat3, ft_y, ft - ft_t) < cosftol)
                        return i;
                }
            }
            // The current point becomes the start of the next segment, so each point is converted
            // to radians and Mercator y only once.
            i ++;
            flng2 = flng1;
            flat2 = flat1;
            y3 = y1;
        }

        return -1;
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    /**
     * Synchronized so that concurrent callers don't interleave their writes to the shared builder.
     * Coordinates are narrowed to float, and speed and bearing are truncated to int, so a bearing
     * of 271.8 becomes 271. Accuracy is sent scaled by 100. A null argument leaves that end's
     * earlier value in the request.
     */
    public synchronized void updateRoutePoints(GpsLocation location, LatLng end) {
        if (requestBuilder != null) {
            if (location != null) {
                requestBuilder.startPoint(new DoublePoint.Builder().lat((float) location.latitude).lng((float) location.longitude).build())
                        .startPointSpeed((int) location.speed)
                        .startPointDirection((int) location.bearing)
                        .startPointAccuracy(location.accuracy * 100);
            }
            if (end != null) {
                this.endPoint = end;
                requestBuilder.endPoint(new DoublePoint.Builder().lat((float) end.latitude).lng((float) end.longitude).build());
            }
        }
    }

    public boolean isRouting() {
        return routing;
    }

    /**
     * The full request path: it sets the order fields, refreshes the common fields and timestamp,
     * and notifies onSearchStart before the background fetch begins.
     */
    public void startRoute(String orderId, int bid, int orderStage) {
        if (requestBuilder != null) {
            requestBuilder
                    .orderId(orderId)//订单id
                    .bizType(bid)//订单类型
                    .orderStage(orderStage);//订单阶段
            fillRequestFields();
            routing = true;
            if (searchRouteCallback != null) {
                searchRouteCallback.onSearchStart();
            }
            // A typed empty URL array is passed; the raw AsyncTask hands it on unchanged, so the
            // URL[] cast in doInBackground succeeds. The URLs themselves are ignored.
            new DirectionsFetcher().execute(new URL[0]);
        }
    }

    /**
     * Resends the builder as it stands. It does not call fillRequestFields or onSearchStart, so
     * the timestamp from the last startRoute is kept.
     */
    public void refetchRoute() {
        if (requestBuilder != null) {
            routing = true;
            new DirectionsFetcher().execute(new URL[0]);
        }
    }

    private void fillRequestFields() {
        if (requestBuilder != null) {
            requestBuilder
                    .eventType(0)//上报类型
                    .timestamp(System.currentTimeMillis())//时间戳，以毫秒为单位
                    .imei("")//手机设备号
                    .routeEngineReqPack(ByteString.of(new byte[1]))
                    .version("4")
                    .sdkmaptype("google")
                    .didiVersion(didiVersion == null ? "" : didiVersion);//对外的版本标识

            if (driverProperty != null) {
                requestBuilder.ticket(driverProperty.ticket) //用户身份信息
                        .phoneNum(driverProperty.phoneNum) //手机号
                        .driverId(driverProperty.driverId) //司机ID
                        .traverId(driverProperty.travelId); //行程id

            }
            // A config from updateConfig only reaches the builder here, so it takes effect at the
            // next startRoute.
            if (driverConfig != null) requestBuilder.config(driverConfig);
        }
    }

    /**
     * The polylinePoints list is not emptied here; the next route response refills it. Because
     * marker becomes null, onLocationChanged ignores fixes until a new route draws a marker.
     */
    public void clearRoute() {
        if (polyline != null) polyline.remove();
        routing = false;
        if (marker != null) marker.remove();
        marker = null;
        routePoints.clear();
        if (markerAnimator != null) markerAnimator.stop();
    }

    public void setSearchRouteCallback(ISearchRouteCallback callback) {searchRouteCallback = callback;}

    public Marker getMarker() {
        if (marker == null) return null;
        return marker;
    }

    /**
     * Returns at once when no marker is shown, so GPS fixes only count once a route with a marker
     * icon is on the map.
     */
    public void onLocationChanged(GpsLocation location,int type,String id) {
        if (marker == null) return;
        if (location != null) {
            LatLng latLng = new LatLng(location.latitude,location.longitude);
            if (markerAnimator != null) {
                // A fix more than 50 m from every segment gives -1, which setTargetIndex ignores,
                // so the marker never moves backwards.
                markerAnimator.setTargetIndex(findPointIndexNear(latLng, routePoints, false, 50)) ;
            }
            if (routePoints != null && routePoints.size() > 0) {
                if (PolyUtil.isLocationOnPath(latLng,routePoints, false, 50))
                    offRouteCount = 0;
                else {
                    // The first off-route fix only raises the count to 1; the second one in a row
                    // clears the map, resends the current position with the saved end point, and
                    // refetches. The increment after the reset leaves the count at 1, so one more
                    // off-route fix reroutes again, while any on-route fix resets it to 0.
                    if (offRouteCount == 1) {
                        clearRoute();
                        updateRoutePoints(location,endPoint);
                        refetchRoute();
                        offRouteCount = 0;
                    }
                    offRouteCount++;
                }
            }

            updateCount ++ ;
            // Fires only when the count equals the threshold exactly; AnimationMoveToCenter sets
            // it back to 0 once it has fitted the camera.
            if (updateCount == DidiSCTXConfig.CENTER_UPDATE_COUNT) {
                animateToCenter(routePoints);
            }
        }
    }

    /**
     * Replaces the whole config. A null nav type is sent as an empty engine name.
     */
    public void updateConfig(boolean isAutoNavi, DriverNavType navType) {
        if (driverConfig != null) driverConfig = null;
        driverConfig = new DriverConfig.Builder()
                .autoStartNavi(isAutoNavi) //是否自动开启导航
                .defaultNaviEngine(navType == null ? "" : navType.toString())//默认的导航引擎
                .build();
    }

    public void setDriverProperty(DriverProperty driverProperty) {
        this.driverProperty = driverProperty;
    }

    public void setMarkerVisible(boolean visible) { if (marker != null) marker.setVisible(visible);}

    public void setDidiVersion(String version) { didiVersion = version;}

    public void setMarkerIcon(BitmapDescriptor markerIcon) { this.markerIcon = markerIcon;}

    @Override
    public void requestRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback) {
        // Uses BizCategory.BRAZIL and a foreground start by default.
        requestRoute(reqModel, callback, BizCategory.BRAZIL, false);
    }

    @Override
    public void requestRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback, BizCategory bizCategory, boolean isBackgroundStart) {
        // The instanceof test also rejects null. Any other request model is answered at once
        // through the callback with an error text.
        if (reqModel != null && reqModel instanceof DriverOrderRouteReq) {
            DriverOrderRouteReq orderRouteReq = (DriverOrderRouteReq) reqModel;
            OrderRouteCalculator routeCalculator = new OrderRouteCalculator(bizCategory, true, callback, isBackgroundStart);
            routeCalculator.execute(new byte[][]{orderRouteReq.toByteArray()});
        } else if (callback != null) callback.onResult(null, "请求参数为空或非法");
    }

    private class DirectionsFetcher extends AsyncTask {
        // Do the long-running work in here
        protected DriverOrderRouteRes fetchRoute(URL... urls) {
            if (requestBuilder != null) {
                DriverOrderRouteReq orderRouteReq = requestBuilder.build();
                if (orderRouteReq != null) {
                    try {
                        byte[] data = NetUtils.doPost(DidiSCTXUrls.ORDER_ROUTE_URL,orderRouteReq.toByteArray());
                        Wire wire = new Wire();
                        DriverOrderRouteRes orderRouteRes = wire.parseFrom(data, DriverOrderRouteRes.class);
                        return orderRouteRes;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        protected void reportProgress(Integer... progress) {
        }

        protected void handleRouteResponse(DriverOrderRouteRes orderRouteRes) {
            NaviRoute route = new NaviRoute(orderRouteRes);
            List<LatLng> points = route.getRoutePoints();
            // A response with no points leaves the current route, polyline and marker untouched,
            // and no result callback is made.
            if (routePoints != null && points != null && points.size()  > 0) {
                routePoints.clear();
                routePoints.addAll(points);
                polylinePoints.clear();
                polylinePoints.addAll(points);
                if (searchRouteCallback != null) searchRouteCallback.onSearchResult(route, "");
                if (routePoints != null) {
                    PolylineOptions options = new PolylineOptions()
                            .color(Color.GREEN)
                            .width(23)
                            .clickable(false)
                            .addAll(polylinePoints);
                    // A new polyline is added on every successful response; only clearRoute
                    // removes the one the field points to.
                    polyline = map.addPolyline(options);

                    if (markerIcon != null && map != null && routePoints.size() > 0 && routePoints.get(0) != null) {
                        // The marker is flat and anchored at its centre, so setRotation turns it
                        // about the route point. It is only created when an icon has been set.
                        markerOptions = new MarkerOptions().position(routePoints.get(0)).anchor(0.5f,0.5f).flat(true).icon(markerIcon);
                        marker = map.addMarker(markerOptions);
                    }
                    animateToCenter(routePoints);

                    if (markerAnimator != null) {
                        // The animator is stopped first because start does nothing while running
                        // is true; this makes it reset to index 0 for the new route.
                        if (markerAnimator.running) markerAnimator.stop();
                        markerAnimator.start();
                    }
                }
            }

        }

        @Override
        protected void onPostExecute(Object item) {
            DriverOrderRouteRes orderRouteRes = (DriverOrderRouteRes) item;
            handleRouteResponse(orderRouteRes);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchRoute((URL[])objects);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] objects) {
            reportProgress((Integer[])objects);
        }
    }

    private class AnimationMoveToCenter implements Runnable{

        private List<LatLng> points;

        private GoogleMap.CancelableCallback callback;

        public AnimationMoveToCenter(List<LatLng> points) {
            this.points = points;
        }

        public void setCallback(GoogleMap.CancelableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (points != null && points.size() > 0) {
                for (LatLng driver : points) {
                    builder.include(driver);
                }
                // The bounds are fitted into a box the size of the screen minus twice the larger
                // padding on each axis, plus 10 px inside it. For a 1080 px wide screen with left
                // 40 and right 60, the box is 1080 - 120 = 960 px wide.
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(),
                        Global.getScreenWidth(context) - Math.max(paddingLeft, paddingRight) * 2,
                        Global.getScreenHeight(context) - Math.max(paddingTop, paddingBottom) * 2, 10);
                map.animateCamera(update,callback);
                updateCount = 0;
            }
        }
    }

    /**
     * Moves the marker along routePoints one segment at a time, from index towards targetIndex, by
     * reposting itself on the main handler every 16 ms. polylinePoints[0] is moved with the marker
     * so the line starts where the marker is. When no target is ahead, it polls once a second.
     */
    private class MarkerAnimator implements Runnable {
        private final Interpolator interpolator;

        private int duration;

        private long startTime;

        private int index = 0;

        private LatLng nextPoint = null;
        private LatLng currentPoint = null;

        private boolean running = false;

        private int targetIndex = 0;

        private int lastIndex = 0;

        /**
         * Keeps the target from moving backwards. A value at or below the last one, or 0 or -1,
         * keeps lastIndex. With lastIndex 5, an input of 3 keeps 5 and an input of 8 moves it to
         * 8.
         */
        public void setTargetIndex(int targetIndex) {
            if (targetIndex <= lastIndex) this.targetIndex = lastIndex;
            else {
                if (lastIndex == 0 && lastIndex == -1)
                    this.targetIndex = targetIndex;
                else if (targetIndex == 0 || targetIndex == -1) this.targetIndex = lastIndex;
            else this.targetIndex = targetIndex;
            }
            lastIndex = this.targetIndex;
        }

        private int progress = 0;

        public MarkerAnimator() {
            interpolator = new LinearInterpolator();
            duration = 3000;
            startTime = SystemClock.uptimeMillis();
            index = 0;
            nextPoint = null;
            currentPoint = null;
            targetIndex = 0;
            lastIndex = 0;
        }

        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // When the target is three or more points ahead, each segment takes 1.5 s instead of 3
            // s so the marker catches up.
            if (targetIndex - index >= 3) duration = 1500;
            else duration = 3000;
            double t = interpolator.getInterpolation((float)elapsed / duration);
            if (currentPoint != null && nextPoint != null && index < targetIndex) {
                LatLng currentLatLng = new LatLng(currentPoint.latitude,currentPoint.longitude);
                LatLng nextLatLng = new LatLng(nextPoint.latitude,nextPoint.longitude);
                LatLng sphericalLatLng = SphericalUtil.interpolate(currentLatLng,nextLatLng,t);
                // Replaces the head of the drawn line with the interpolated point, so the part of
                // the route already driven disappears as the marker moves.
                polylinePoints.remove(0);
                polylinePoints.add(0,sphericalLatLng);
                if (polyline != null && polylinePoints.size() > 0) {
                    polyline.setPoints(polylinePoints);
                }
                float angle= GoogleMapUtils.bearingBetween(currentPoint,sphericalLatLng);
                Log.e("DidiSCTX", "" + angle);
                marker.setPosition(sphericalLatLng);
                // The rotation is the bearing from the segment start minus 45 degrees.
                marker.setRotation(angle - 45);

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else if(index < routePoints.size() - 2) {
                    index ++;
                    nextPoint = getNextPoint();
                    currentPoint = getCurrentPoint();
                    startTime = SystemClock.uptimeMillis();
                    // At the end of a segment the head (now at routePoints[index]) is dropped, so
                    // the old polylinePoints[1], equal to the new routePoints[index], becomes the
                    // head for the next segment.
                    polylinePoints.remove(0);
                    handler.postDelayed(this, 16);
                } else {
                    // After the last segment (index reaches size - 2) the line is removed and the
                    // loop stops.
                    polyline.remove();
                    index ++;
                    stop();
                }
                return;
            }
            // With no segment to animate, the endpoints are recomputed from the current indices
            // and checked again in 1 s.
            currentPoint = getCurrentPoint();
            nextPoint = getNextPoint();
            handler.postDelayed(this, 1000);
        }

        /**
         * Before any target is set it returns the first point, which equals the current point.
         * Past the target it also returns routePoints[index], which gives a zero-length segment.
         */
        private LatLng getNextPoint() {
            int next = index + 1;
            if (routePoints != null && next < routePoints.size()) {
                if (index == 0 && targetIndex == 0) return routePoints.get(0);
                if (next < targetIndex || next == targetIndex) return routePoints.get(next);
                else if (next > targetIndex) return routePoints.get(index);
                else return null;
            }
            else return null;
        }

        /**
         * Returns routePoints[index] while index is at or behind the target; when index has passed
         * a nonzero target it returns null, which keeps run polling.
         */
        private LatLng getCurrentPoint() {
            if (routePoints != null && index < routePoints.size()) {
                if (index == 0 && targetIndex == 0) return routePoints.get(0);
                if (index < targetIndex ) return routePoints.get(index);
                else if (index == 0 || index != targetIndex) return null;
                else return routePoints.get(index);
            }
            return null;
        }

        /**
         * Moves back to the first route point and clears both target indexes, so GPS progress from
         * the previous route doesn't carry over.
         */
        public void reset() {
            startTime = SystemClock.uptimeMillis();
            progress = 0;
            index = 0;
            targetIndex = 0;
            lastIndex = 0;
            nextPoint = getNextPoint();
            currentPoint = getCurrentPoint();
        }

        public void stop() {
            running = false;
            // Removes any pending repost so the loop ends at once.
            handler.removeCallbacks(MarkerAnimator.this);
        }

        public void start() {
            if (running) return;
            reset();
            running = true;
            // The first step is posted with no delay; later steps set their own delays.
            handler.post(MarkerAnimator.this);
        }
    }

}
