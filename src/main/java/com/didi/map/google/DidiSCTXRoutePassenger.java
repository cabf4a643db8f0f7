/*
 * Keeps a passenger-side map view of a driver's route in step with order-route responses from a
 * server. The caller sets the order with setOrderProperty, builds a protobuf request with
 * getOrderRouteRequest2, and passes the server's bytes back to setOrderRouteResponse. That method
 * parses them, decodes route or trajectory points into trackPoints, hands the route and a
 * synthetic driver fix to a DidiPassengerNavigationer, and stores eta and distance. The visible
 * flag decides whether decoded points are drawn at once or held until show(). Accepted route
 * changes and the first navigation message of type 1 or 2 are reported through the registered
 * callbacks.
 */
package com.didi.map.google;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.google.model.GpsLocation;
import com.didi.map.google.model.Order;
import com.didi.map.google.proto.DidiRoutePersonalCallback;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.google.proto.PassengerOrderRouteReq;
import com.didi.map.proto.RouteMsg;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DidiSCTXRoutePassenger implements IOrderRouteBiz {

    private GoogleMap map;

    private final Context context;
    private final String phone;

    private final DidiPassengerNavigationer navigationer;

    /**
     * Reused buffer: each decode clears and refills it, so it holds only the most recently decoded
     * polyline, and hide() does not empty it.
     */
    private final ArrayList<LatLng> trackPoints = new ArrayList<>();
    private Polyline driveTrackLine;

    /**
     * Starts true, so points decoded before any hide() are drawn at once; trackPending marks
     * points decoded while hidden that show() still has to draw.
     */
    private boolean visible = true;
    private boolean trackPending = false;

    /**
     * A null context is only logged, not rejected. The navigationer is set up for a passenger
     * view: traffic, voice, rerouting and car following are off, while the car marker and route
     * are on. Attach events go through innerAttachCallback, so the outside callback can be set or
     * replaced later.
     */
    public DidiSCTXRoutePassenger(Context context, GoogleMap map, String phone) {
        if(context == null) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger init context or mapView = null");
        }
        this.context = context;
        this.map = map;
        this.phone = phone;

        navigationer = new DidiPassengerNavigationer(this.context);

        navigationer.setPhoneNumber(phone);
        navigationer.setMap(map);
        navigationer.setTrafficVisible(false);
        navigationer.setVoiceEnabled(false);
        navigationer.setRerouteEnabled(false);
        navigationer.setFollowCar(false);
        navigationer.setCarMarkerEnabled(true);
        navigationer.setRouteVisible(true);
        navigationer.setAttachRouteCallback(innerAttachCallback);
        navigationer.logMessage("sctx ver:" + Utils.getSdkVersion());
    }

    private AttachRouteCallback attachCallback = null;
    public void setAttachRouteCallback(AttachRouteCallback callback) {
        attachCallback = callback;
    }

    /**
     * Forwards each attach event to whichever attachCallback is set when the event arrives, and
     * drops the event when none is set.
     */
    private AttachRouteCallback innerAttachCallback = new AttachRouteCallback() {
        @Override
        public void onRouteAttached(float routeProgress, LatLng position, boolean center) {
            if(attachCallback != null) {
                attachCallback.onRouteAttached(routeProgress, position, center);
            }
        }
    };

    /**
     * Defaults to 0. A negative value is replaced by the order's bizType the next time
     * getOrderRouteRequest2 runs.
     */
    private int psgBizType;
    public void setPsgBizType(int bizType) {
        psgBizType = bizType;
    }

    //设置导航路径显示的padding
    public void setPadding(int left, int top, int right, int bottom) {
        navigationer.setPadding(left, top, right, bottom);
    }

    //设置导航时显示的自车点icon
    public void setMarkerIcon(BitmapDescriptor bitmapDescriptor) {
        navigationer.setCarMarkerBitmap(bitmapDescriptor);
    }

    public void setDisplayMode(int displayMode) {
        navigationer.setDisplayMode(displayMode);
    }

    public interface DidiSctxRouteChangeCallback {
        void onRouteChanged(LatLng startPoint, LatLng pickupPoint, LatLng endPoint);
    }

    private DidiSctxRouteChangeCallback routeChangeCallback;

    public void setRouteChangeCallback(DidiSctxRouteChangeCallback callback) {
        this.routeChangeCallback = callback;
    }


    public void setCompassEnabled(boolean isCompass) {
    }

    public void setBuildingsEnabled(boolean isBuildingEnabled) {
    }

    private String token;
    private long driverId;

    private String appVersion;

    /**
     * An empty or null orderId returns early and leaves every earlier order field as it was.
     * bizType is stored in Order as a decimal string and parsed back with Integer.valueOf when a
     * request is built.
     */
    public void setOrderProperty(String orderId, int bizType, int scene, LatLng startPoint, LatLng pickupPoint,  LatLng endPoint,
                                 String token, long driverId) {
        if(TextUtils.isEmpty(orderId)) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderProperty orderId is empty");
            return;
        }
        order = new Order(orderId, Integer.toString(bizType), scene);
        this.token = token;
        this.driverId = driverId;
        this.startPoint = startPoint;
        this.pickupPoint = pickupPoint;
        this.endPoint = endPoint;
        if(navigationer != null) {
            navigationer.setToken(token);
        }
    }

	@Override
    public void requestRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback) {
        requestRoute(reqModel, callback, BizCategory.BRAZIL, false);
    }
	
    @Override
    public void requestRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback, BizCategory category, boolean isDriver) {
        if(null != reqModel && reqModel instanceof PassengerOrderRouteReq) {
            PassengerOrderRouteReq pbRequest = (PassengerOrderRouteReq) reqModel;
            new OrderRouteCalculator(category, false, callback, isDriver).execute(pbRequest.toByteArray());
        }else{
            if(null != callback){
                callback.onResult(null, "请求参数非法");
            }
        }
    }

    /**
     * Draws only points that were decoded while hidden. trackPending is cleared before drawing, so
     * a second show() does not draw them again.
     */
    public void show() {
        visible = true;
        navigationer.setNavOverlayVisible(true);
        if(trackPending) {
            trackPending = false;
            showDriveTrackRoute();
        }
    }

    /**
     * Removes the overlay and the track line but keeps trackPoints. visible is set last, so a
     * decode during this call still counts as visible.
     */
    public void hide() {

        navigationer.logMessage("hide");
        navigationer.setNavOverlayVisible(false);

        if(driveTrackLine != null) {
            driveTrackLine.remove();
            driveTrackLine = null;
        }
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * With no order set, the id is sent as "" and bizType and stage as 0, and a null phone becomes
     * "". The config flag selects protocol "3" without a trajectory or "2" with one. Coordinates
     * are narrowed to float. A null token is only logged, and the field is left unset.
     */
    public byte[] getOrderRouteRequest2() {
        Log.d("log1", this.getClass().getSimpleName() + " getOrderRouteRequest");

        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder();
        builder.orderId(order == null ? "" : order.orderId)
                .phoneNum(phone == null ? "" : phone)
                .driverId(driverId)
                .curRouteId(navigationer.getCurrentRouteId())
                .bizType(order == null ? 0 : Integer.valueOf(order.bizType))
                .orderStage(order == null ? 0 : order.scene)
                .imei(Global.getImei(context));
        if(DidiSCTXConfig.useVersion3) {
            builder.version("3");
            builder.isNeedTraj(false);
        } else {
            builder.version("2");
            builder.isNeedTraj(true);
        }
        builder.timestamp(System.currentTimeMillis());
        if(pickupPoint != null) {
            builder.pickupEndPoint(new DoublePoint.Builder().lat((float) pickupPoint.latitude).lng((float) pickupPoint.longitude).build());
        }
        if(endPoint != null) {
            builder.orderEndPoint(new DoublePoint.Builder().lat((float) endPoint.latitude).lng((float) endPoint.longitude).build());
        }
        if(token != null) {
            builder.token(token);
        } else {
            Log.d("log1", this.getClass().getSimpleName() + "  getOrderRouteRequest() error: mToken is null");
        }

        // Example: with psgBizType -1 and order bizType "3", 3 is sent and also written back to
        // the field, so later calls send 3 without reading the order again.
        if (psgBizType < 0) {
            psgBizType = order == null ? 0 : Integer.valueOf(order.bizType);
        }
        builder.psgBizType(psgBizType);
        builder.sdkmaptype("google");
        builder.didiVersion(appVersion == null ? "" : appVersion);

        PassengerOrderRouteReq orderRoutePbReq = builder.build();
        return orderRoutePbReq.toByteArray();
    }

    public void setOrderRouteResponse(byte[] data) {
        setOrderRouteResponse(data, false);
    }

    /**
     * A null or empty input, a parse failure or a nonzero ret returns early and leaves route,
     * location, eta and distance unchanged.
     */
    public void setOrderRouteResponse(byte[] data, boolean fromHttp) {
        if(data == null || data.length == 0) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse data is null");
            return;
        }
        MapPassengeOrderRouteRes res = null;
        try {
            res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
        } catch (IOException e) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse pb parse exception");
            return;
        }
        if(res.ret != 0) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse pb ret = " + res.ret);
            return;
        }
        Log.d("log1",this.getClass().getSimpleName()  + "d = "+ res.direction +",res.getRouteId()= " + res.routeId+ "。res.getTrajPoints()= " + res.trajPoints + "。res.getRoutePoints()= " + (res.routePoints!=null) );
        // A missing, zero or repeated route id means no new route. Only while no route has been
        // accepted (lastRouteId 0) does a trajectory with a base get decoded in its place.
        // Example: after route 42 is accepted, another 42 updates only location, eta and distance.
        if(res.routeId == null || res.routeId == 0 || res.routeId == navigationer.lastRouteId) {
            if(navigationer.lastRouteId == 0 && res.trajPoints != null && res.trajPoints.base != null) {
                if(driveTrackLine != null) {
                    driveTrackLine.remove();
                    driveTrackLine = null;
                }
                decodeTrajPoints(res.trajPoints);
            }
        } else {
            // A new route id removes the old track line only if a route was shown before. The
            // route's decoded base point is used as the callback's start, falling back to the
            // navigationer's start point when there are no route points.
            if(navigationer.lastRouteId != 0) {
                if(driveTrackLine != null) {
                    driveTrackLine.remove();
                    driveTrackLine = null;
                }
            }
            LatLng startPoint = decodeTrajPoints(res.routePoints);
            // set route points
            if(navigationer.parseRouteResponse(res) && routeChangeCallback != null) {
                if(startPoint == null) {
                    startPoint = navigationer.getRouteStartPoint();
                }
                routeChangeCallback.onRouteChanged(startPoint, navigationer.getPickupPoint(), navigationer.getRouteEndPoint());
            }
            // only the first message of type 1 or 2 is delivered
            if(res.naviMsgs.size() > 0 && personalCallback != null) {
                for (int i = 0; i < res.naviMsgs.size(); i++) {
                    RouteMsg routeMsg = res.naviMsgs.get(i);
                    if (routeMsg != null && (routeMsg.type == 1 || routeMsg.type == 2)) {
                        personalCallback.onResult(routeMsg.type, routeMsg.msgStr);
                        break;
                    }
                }
            }

            // Recorded whether or not parseRouteResponse succeeded, so the same id is not
            // processed twice.
            navigationer.lastRouteId = res.routeId;
        }
        // Runs for every response with ret 0, including those with an unchanged route.
        handleLocation(res);
        // A negative eta or distance keeps the previous value.
        if(res.eta >= 0) {
            eta = res.eta;
        }

        if(res.distance >= 0){
            distance = res.distance;
        }
    }
    /**
     * Builds a synthetic GPS fix with the current time, a fixed accuracy of 3, 10 satellites and
     * provider "gps". Without driverPoint, lat and lng stay at GpsLocation's defaults. The fix is
     * also stored for getDriverPosition.
     */
    private void handleLocation(MapPassengeOrderRouteRes res) {
        GpsLocation location = new GpsLocation();
        if(res.driverPoint != null) {
            location.latitude = res.driverPoint.lat;
            location.longitude = res.driverPoint.lng;
        }
        location.bearing = res.direction;
        location.time = System.currentTimeMillis();
        location.accuracy = 3;
        location.satelliteNum = 10;
        location.provider = "gps";

        navigationer.updateGpsLocation(location, 0, "");
        lastLocation = location;

        Log.d("log1",this.getClass().getSimpleName()  + " driver location >> handleLocation >> " + location.latitude + " " + location.longitude);
    }

    public long getCurrentRouteId() {
        navigationer.logMessage("getCurrentRouteId :" + navigationer.getCurrentRouteId());
        return navigationer.getCurrentRouteId();
    }

    public int getScene() {
        if (order == null) {
            return 0;
        } else {
            navigationer.logMessage("scene :" + order.scene);
            return order.scene;
        }
    }

    private GpsLocation lastLocation;
    /**
     * Null until the first parsed response, and again after reset().
     */
    public LatLng getDriverPosition() {
        if(lastLocation == null) {
            return null;
        }
        return new LatLng(lastLocation.latitude, lastLocation.longitude);
    }

    // points are stored in 1e-5 degrees, deltas in 1e-7 degrees
    private LatLng decodeTrajPoints(DiffGeoPoints points) {
        if(points == null || points.base == null) {
            return null;
        }
        trackPoints.clear();
        double lat = points.base.lat;
        double lng = points.base.lng;
        LatLng startPoint = new LatLng(lat / 100000, lng / 100000);
        trackPoints.add(startPoint);
        if(points.dlats.size() == points.dlngs.size()) {
            for(int i = 0; i < points.dlats.size(); i++) {
                double dlat = points.dlats.get(i) / 100.0;
                double dlng = points.dlngs.get(i) / 100.0;
                lat = lat + dlat;
                lng = lng + dlng;
                trackPoints.add(new LatLng(lat / 100000, lng / 100000));
            }
        }
        // Points are still decoded while hidden, but are handed to the navigationer only when
        // visible, or on the next show().
        if(visible) {
            trackPending = false;
            showDriveTrackRoute();
        } else {
            trackPending = true;
        }
        return startPoint;
    }

    /**
     * Drawing goes through navigationer.drawSegmentedRoute; driveTrackLine is only logged here.
     */
    private void showDriveTrackRoute() {

        Log.d("log1",this.getClass().getSimpleName()  + " showDriveTrackRoute mTrackPoints.size = " + (trackPoints.size()) + " line = " + driveTrackLine);
        navigationer.drawSegmentedRoute(trackPoints);
    }

    /**
     * Clears the overlays and hides, and forgets the driver position. The order, eta, distance and
     * navigationer.lastRouteId are kept.
     */
    public void reset() {

        navigationer.clearOverlays();
        hide();
        lastLocation = null;
    }

    private Order order;
    private LatLng startPoint = null;
    private LatLng pickupPoint = null;
    private LatLng endPoint = null;


    public int getEta() {
        return eta;
    }
    private int eta;
    public int getDistance() {
        return distance;
    }
    private int distance;

    public Marker getDriverMarker() {
        return navigationer.getCarMarker();
    }

    /**
     * Also turns on the global DidiSCTXConfig.zoomToRouteEnabled flag, which setZoomPointsElements
     * leaves alone.
     */
    public void zoomToNaviRoute2(List<LatLng> points, List<LatLng> mapElements) {
        navigationer.logMessage("zoomToNaviRoute(points, mapElements)");
        navigationer.setRouteMapElements(points, mapElements);
        DidiSCTXConfig.zoomToRouteEnabled = true;
    }

    public void zoomToNaviRoute3(List<LatLng> points) {
        zoomToNaviRoute2(points, null);
    }

    /**
     * Passes the same points to the navigationer as zoomToNaviRoute2 but leaves the global zoom
     * flag unchanged; null lists are logged as size 0.
     */
    public void setZoomPointsElements(List<LatLng> points, List<LatLng> mapElements) {
        navigationer.logMessage("setZoomPointsElements p-" + (points == null ? 0 : points.size()) + ", v-" + (mapElements == null ? 0 : mapElements.size()));
        navigationer.setRouteMapElements(points, mapElements);

    }

    public void setZoomPointsElements(List<LatLng> points) {
        setZoomPointsElements(points, null);
    }

    public void setLogger(NavLogger logger) {
        this.logger = logger;
    }

    private NavLogger logger = null;

    public void setPersonalCallback(DidiRoutePersonalCallback personalCallback) {
        this.personalCallback = personalCallback;
    }

    private DidiRoutePersonalCallback personalCallback = null;

    public void setAppVersion(String version) {
        appVersion = version;
    }

    @Deprecated
    public void clearLegacyState() {
    }
}
