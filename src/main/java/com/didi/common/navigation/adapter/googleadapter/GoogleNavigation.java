/*
 * Plans routes for a map engine and draws the first route found as a line on the map.
 * calculateRoute and startExtraRouteSearch send the request one of two ways: through an
 * order-route helper that builds a driver or passenger proto request, or through the general route
 * search API. Either way the response is wrapped in NaviRoute objects and handed to an
 * ISearchRouteCallback. addRoute assigns increasing ids and draws only the newest result,
 * replacing the line drawn before it; removeRoute records ids so results that arrive late stay
 * hidden. The NavigationController overloads turn their requests into plain searches, and most
 * other engine methods have empty bodies or return false, 0 or null.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.NavigationController;
import com.didi.common.navigation.callback.ArrivalListener;
import com.didi.common.navigation.callback.DataListener;
import com.didi.common.navigation.callback.NavigationEventListener;
import com.didi.common.navigation.callback.NavigationListener;
import com.didi.common.navigation.callback.RouteCallback;
import com.didi.common.navigation.callback.RouteListener;
import com.didi.common.navigation.callback.navi.DynamicRouteListener;
import com.didi.common.navigation.callback.navi.GetLatestLocationListener;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.DriverInfo;
import com.didi.common.navigation.data.ExtraStatisticalInfo;
import com.didi.common.navigation.data.DriverOrderRouteReqParam;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviLocation;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.data.TripOrderInfo;
import com.didi.common.navigation.engine.NaviEngine;
import com.didi.common.navigation.internal.navi.INavigationDelegate;
import com.didi.map.google.DidiPassengerNavigationer;
import com.didi.map.google.DidiSCTXRouteDriver;
import com.didi.map.google.DidiSCTXRoutePassenger;
import com.didi.map.google.IOrderRouteBiz;
import com.didi.map.google.IOrderRouteCallback;
import com.didi.map.google.IOrderRouteReqModel;
import com.didi.map.google.model.OrderRouteRes;
import com.didi.map.google.proto.DriverOrderRouteReq;
import com.didi.map.google.proto.PassengerOrderRouteReq;
import com.didi.sdk.log.Logger;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.didichuxing.routesearchsdk.IRouteSearchCallback;
import com.didichuxing.routesearchsdk.RouteSearchApiFactory;
import com.didichuxing.routesearchsdk.RouteSearchParam;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class GoogleNavigation extends NaviEngine implements INavigationDelegate {
    /**
     * Map wrapper on which route lines are added and removed. When it is null, addRoute's result
     * handler draws nothing but still forwards the result to the caller.
     */
    private Map mMap;
    /**
     * Map handed to the order-route helper objects when they are created in the order branches of
     * the search methods.
     */
    private GoogleMap googleMap;
    /**
     * Line drawn for the newest accepted addRoute result. It is replaced on each newer draw and
     * becomes null when that result's id had already been removed.
     */
    private Line curLine;
    /**
     * Ids passed to removeRoute, created lazily on the first removal. addRoute's handler checks
     * this list so that a result arriving after its route was removed is never drawn.
     */
    private ArrayList<Integer> mRemoveLineIds;
    /**
     * Maps each addRoute id to its drawn line. It is created lazily on the first draw, and
     * removeRoute deletes entries from it.
     */
    private SparseArray<Line> mLines;
    private DidiPassengerNavigationer mPassengerNavigationer;
    /**
     * Most recent order-route helper. Each order-branch search replaces it, so only the latest
     * driver or passenger helper is held.
     */
    private IOrderRouteBiz orderRouteBiz;
    /**
     * Last id handed out by addRoute. It is also the reference each result handler compares
     * against to decide whether it belongs to the newest request.
     */
    private int mRouteId;

    /**
     * Keeps the context in the inherited mContext, which is later used for display metrics and for
     * creating the route search API.
     */
    public GoogleNavigation(Context context, Map map) {
        this.mContext = context;
        this.mMap = map;
        mPassengerNavigationer = new DidiPassengerNavigationer(context);
    }

    /**
     * Has no effect; the 3D flag is neither stored nor applied.
     */
    @Override
    public void set3D(boolean is3D) {

    }

    /**
     * Empty body, which makes addRoute's call to it a no-op in this class.
     */
    @Override
    public void setAutoChooseNaviRoute(boolean isAutoChoose) {

    }

    /**
     * Empty body, which makes addRoute's call to it a no-op in this class.
     */
    @Override
    public void setNavOverlayVisible(boolean visible) {

    }

    @Override
    public void setIsPassNavi(boolean isPassNavi) {

    }

    @Override
    public void setGuidelineDest(LatLng point) {

    }

    @Override
    public void setGuideLineOpen(boolean open) {

    }

    /**
     * The mode is ignored, so isNowNightMode keeps returning false.
     */
    @Override
    public void setDayNightMode(NaviDayNightTypeEnum dayNightMode) {

    }

    /**
     * Always returns false whatever navMode is passed.
     */
    @Override
    public boolean setPassPointNavMode(int navMode) {
        return false;
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {

    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {

    }

    /**
     * Always returns false and starts nothing; the route argument is ignored.
     */
    @Override
    public boolean startNavi(final NaviRoute route) {
        return false;
    }

    /**
     * Nothing to stop, because startNavi never starts a session.
     */
    @Override
    public void stopNavi() {

    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {

    }

    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {

    }

    @Override
    public void setNavigationLineWidth(int width) {

    }

    @Override
    public void setOffRouteEnable(boolean enable) {

    }

    @Override
    public void setUserAttachPoints(List val) {

    }

    @Override
    public void setBusUserPoints(List<LatLng> val) {

    }

    @Override
    public void setIsShowCamera(boolean isShowCamera) {

    }

    @Override
    public void setDynamicRouteState(boolean release) {

    }

    @Override
    public void setNavigationOverlayEnable(boolean isEnable) {

    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor makerBitmap) {

    }

    @Override
    public void setNaviFixingProportion(float width, float height) {

    }

    @Override
    public void setNaviFixingProportion2D(float proX, float proY) {

    }

    /**
     * Always returns false; no simulated run is started.
     */
    @Override
    public boolean simulateNavi() {
        return false;
    }

    @Override
    public void stopSimulateNavi() {

    }

    /**
     * Always returns false; no voice prompt is played.
     */
    @Override
    public boolean playMannalVoice() {
        return false;
    }

    @Override
    public void setOverSpeedListener(IOverSpeedListener listener) {

    }

    @Override
    public void setDynamicRouteListener(IDynamicRouteListener listener) {

    }

    @Override
    public void setNaviCallback(INavigationCallback navicallback) {

    }

    @Override
    public void setKeDaXunFei(boolean isKeDaXunFei) {

    }

    @Override
    public void setGetLatestLocationListener(ILocationChangedListener listener) {

    }

    @Override
    public void setTrafficIconPosition(int pX, String didiOrderId, LatLng pos) {

    }

    @Override
    public void setIsShowNaviLane(boolean isShow) {

    }

    @Override
    public void setNaviRouteType(int type) {

    }

    @Override
    public void setNaviType(NaviTypeEnum naviTypeEnum) {

    }

    @Override
    public void setTraverId(boolean isUseTuNiu, DriverProperty property, SameRouteProxy proxy) {

    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {

    }

    @Override
    public void setStartPosition(LatLng point) {

    }

    @Override
    public void setDestinationPosition(LatLng point) {

    }

    @Override
    public void setDidiDriverPhoneNumber(String phoneNumber) {

    }

    @Override
    public void setVehicle(String vehicle) {

    }

    @Override
    public void setCurrentPasspointIndex(int index) {

    }

    @Override
    public void setDayNightModeChangeCallback(IDayNightModeChangeCallback callback) {

    }

    @Override
    public void setDidiOrder(Order order) {

    }

    @Override
    public void setUseDefaultRes(boolean isUseDefaultRes) {

    }

    @Override
    public void switchToRoadType(boolean isRoadType) {

    }

    @Override
    public void setConfig(DidiConfig config) {

    }

    @Override
    public void setNaviMapType(NaviMapTypeEnum mapType) {

    }

    @Override
    public void setNaviBarHighAndBom(int barHeight, int bomVisibleHeight) {

    }

    @Override
    public void setSearchOffRouteCallback(ISearchOffRouteCallback searchOffRouteCallback) {

    }

    @Override
    public void setExtraStatisticalInfo(StatisticalInfo statisticalInfo) {

    }

    @Override
    public void setNavLogger(NavLogger navLogger) {

    }

    @Override
    public void setZoomToRouteAnimEnable(boolean isEnable) {

    }


    /**
     * Has no effect on searches already sent. The search API object created in calculateRoute is
     * not kept anywhere in this class.
     */
    @Override
    public void stopCalcuteRouteTask() {

    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {

    }

    @Override
    public void removeNavigationOverlay() {

    }

    /**
     * Returns 0 whatever offset is given.
     */
    @Override
    public int getRemainTime(int timeOffset) {
        return 0;
    }

    /**
     * The route is not stored, so getCurrentRoute still returns null afterwards.
     */
    @Override
    public void setNaviRoute(NaviRoute naviRoute) {

    }

    /**
     * Always null. Routes found by the search methods only go to callbacks and are never kept
     * here.
     */
    @Override
    public NaviRoute getCurrentRoute() {
        return null;
    }

    @Override
    public void chooseNewRoute() {

    }

    @Override
    public void chooseOldRoute() {

    }

    @Override
    public void choseDaynamicRoute() {

    }

    /**
     * Always null; no car position is tracked.
     */
    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public void animateToCarPosition() {

    }

    @Override
    public void showNaviOverlay(boolean isScroll) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s2) {

    }

    @Override
    public void forcePassNext() {

    }

    @Override
    public void showCarMarkerInfoWindow(final Map.MultiPositionInfoWindowAdapter adapter) {
    }

    @Override
    public void hideCarMarkerInfoWindow() {
    }

    /**
     * Always false, because setDayNightMode ignores its argument.
     */
    @Override
    public boolean isNowNightMode() {
        return false;
    }

    @Override
    public void setTtsListener(ITtsListener ttsListener) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Always null; location updates passed to onLocationChanged are dropped.
     */
    @Override
    public LatLng getCarPosition() {
        return null;
    }

    /**
     * Returns 0 whatever offset is given.
     */
    @Override
    public int getRemainDistance(int timeOffset) {
        return 0;
    }

    /**
     * Returns 0 because no navigation session runs.
     */
    @Override
    public int getRemainTime() {
        return 0;
    }

    /**
     * Returns 0; setNaviBarHighAndBom stores nothing.
     */
    @Override
    public int getNaviBarHight() {
        return 0;
    }

    /**
     * The location is dropped, which is why getCarPosition stays null.
     */
    @Override
    public void onLocationChanged(GpsLocation location, int errorCode, String errorInfo) {

    }

    /**
     * Returns 0 because there is no navigation destination.
     */
    @Override
    public long getNaviDestinationId() {
        return 0;
    }

    /**
     * Returns 0 because no navigation time is measured.
     */
    @Override
    public int getNaviTime() {
        return 0;
    }

    /**
     * Returns true once a request has been dispatched, not once a route is found; results arrive
     * later through callback, and a null callback gets no notice. It returns false when options or
     * either endpoint is null, or when an order request cannot be built.
     */
    @Override
    public boolean calculateRoute(DidiNavigation.RouteSearchOptions options, ISearchRouteCallback callback) {
        // Case choice: isSctx false uses the general route search; isSctx true with isDriverReq
        // true uses the driver order route, and with isDriverReq false the passenger order route.
        if (options != null && options.start != null && options.destination != null) {
            // 综合接口
            if (options.isSctx) {
                // 司机
                if (options.isDriverReq) {
                    // The driver order route needs driverReqParam; without it nothing is sent and
                    // false is returned.
                    if (options.driverReqParam == null)
                        return false;
                    // isDriverReq is true here, so buildReqModel produces a driver proto request.
                    IOrderRouteReqModel requestModel = buildReqModel(options);
                    orderRouteBiz = new DidiSCTXRouteDriver(mContext, googleMap);
                    if (requestModel == null)
                        return false;
                    // Adapts the helper's events: onRequestStart becomes onBeginToSearch, and
                    // onResult becomes onFinishToSearch.
                    IOrderRouteCallback routeCallback = new IOrderRouteCallback() {
                        @Override
                        public void onRequestStart() {
                            if (callback != null) {
                                callback.onBeginToSearch();
                            }
                        }

                        @Override
                        public void onResult(OrderRouteRes res, String policy) {
                            if (callback != null) {
                                ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
                                // A response with null route points gives an empty list rather
                                // than a route without points, so callers must check the list
                                // size.
                                if (res != null && res.getRoutePoints() != null) {
                                    naviRoutes.add(new NaviRoute(new OrderRouteDelegate(res)));
                                }
                                // The policy string from the helper is passed through unchanged.
                                callback.onFinishToSearch(naviRoutes, policy);
                            }
                        }
                    };
                    // The method returns true right after this call, whatever the helper reports
                    // later.
                    orderRouteBiz.requestRoute(requestModel, routeCallback);
                } else { // 乘客
                    // The passenger order route needs passengerReqParam; without it nothing is
                    // sent and false is returned.
                    if (options.passengerReqParam == null)
                        return false;
                    IOrderRouteReqModel requestModel = buildReqModel(options);
                    // Unlike the driver helper, the passenger helper also receives the phone
                    // number from options.
                    orderRouteBiz = new DidiSCTXRoutePassenger(mContext, googleMap, options.phoneNumber);
                    if (requestModel == null)
                        return false;
                    IOrderRouteCallback routeCallback = new IOrderRouteCallback() {
                        @Override
                        public void onRequestStart() {
                            if (callback != null) {
                                callback.onBeginToSearch();
                            }
                        }

                        @Override
                        public void onResult(OrderRouteRes res, String policy) {
                            if (callback != null) {
                                ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
                                if (res != null && res.getRoutePoints() != null) {
                                    // Only a response that carries route points becomes a
                                    // NaviRoute; anything else yields an empty list.
                                    naviRoutes.add(new NaviRoute(new OrderRouteDelegate(res)));
                                }
                                callback.onFinishToSearch(naviRoutes, policy);
                            }
                        }
                    };
                    orderRouteBiz.requestRoute(requestModel, routeCallback);
                }
            } else { // 路线检索接口
                // The general search sends only the GLOBAL biz type, the start and destination
                // coordinates and the token; phone number, direction and role are not used.
                RouteSearchParam param = new RouteSearchParam
                        .Builder(RouteSearchParam.BizType.GLOBAL,
                        options.start.latitude,
                        options.start.longitude,
                        options.destination.latitude,
                        options.destination.longitude,
                        options.token).build();
                // A fresh search API object is created for each call and no reference to it is
                // kept.
                RouteSearchApiFactory.create(mContext).search(param, new IRouteSearchCallback() {
                    @Override
                    public void onError() {
                        if (callback != null) {
                            // On error, onFinishToSearch is invoked with an empty list so the
                            // caller learns the search ended.
                            callback.onFinishToSearch(new ArrayList<NaviRoute>(), null);
                        }
                    }

                    @Override
                    public void onSuccess(RoutePlanRes res, String policy) {
                        if (callback != null) {
                            ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
                            // A null response on success gives an empty list. Unlike the order
                            // path, route points are not checked before wrapping.
                            if (res != null) {
                                naviRoutes.add(new NaviRoute(new RoutePlanDelegate(res)));
                            }
                            callback.onFinishToSearch(naviRoutes, policy);
                        }
                    }
                });
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same flow and return rules as calculateRoute, but reads the endpoints from from and to
     * instead of start and destination.
     */
    @Override
    public boolean startExtraRouteSearch(DidiNavigation.ExtraRouteSearchOptions options, ISearchRouteCallback callback) {
        if (options != null && options.from != null && options.to != null) {
            // 综合接口
            if (options.isSctx) {
                if (options.isDriverReq) {
                    // The driver branch needs driverReqParam; without it nothing is sent and false
                    // is returned.
                    if (options.driverReqParam == null)
                        return false;
                    IOrderRouteReqModel requestModel = buildReqModel(options);
                    // The new helper replaces orderRouteBiz, so a helper from an earlier search is
                    // no longer held.
                    orderRouteBiz = new DidiSCTXRouteDriver(mContext, googleMap);
                    if (requestModel == null)
                        return false;
                    IOrderRouteCallback routeCallback = new IOrderRouteCallback() {
                        @Override
                        public void onRequestStart() {
                            if (callback != null) {
                                callback.onBeginToSearch();
                            }
                        }

                        @Override
                        public void onResult(OrderRouteRes res, String policy) {
                            if (callback != null) {
                                ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
                                // A response without route points yields an empty list handed to
                                // onFinishToSearch.
                                if (res != null && res.getRoutePoints() != null) {
                                    naviRoutes.add(new NaviRoute(new OrderRouteDelegate(res)));
                                }
                                callback.onFinishToSearch(naviRoutes, policy);
                            }
                        }
                    };
                    orderRouteBiz.requestRoute(requestModel, routeCallback);
                } else {
                    // The passenger branch needs passengerReqParam; without it nothing is sent and
                    // false is returned.
                    if (options.passengerReqParam == null)
                        return false;
                    IOrderRouteReqModel requestModel = buildReqModel(options);
                    orderRouteBiz = new DidiSCTXRoutePassenger(mContext, googleMap, options.phoneNumber);
                    if (requestModel == null)
                        return false;
                    IOrderRouteCallback routeCallback = new IOrderRouteCallback() {
                        @Override
                        public void onRequestStart() {
                            if (callback != null) {
                                callback.onBeginToSearch();
                            }
                        }

                        @Override
                        public void onResult(OrderRouteRes res, String policy) {
                            if (callback != null) {
                                ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
                                if (res != null && res.getRoutePoints() != null) {
                                    naviRoutes.add(new NaviRoute(new OrderRouteDelegate(res)));
                                }
                                callback.onFinishToSearch(naviRoutes, policy);
                            }
                        }
                    };
                    orderRouteBiz.requestRoute(requestModel, routeCallback);
                }
            } else { // 路线检索接口
                // The general search builds its parameters from from, to and token only.
                RouteSearchParam param = new RouteSearchParam
                        .Builder(RouteSearchParam.BizType.GLOBAL,
                        options.from.latitude,
                        options.from.longitude,
                        options.to.latitude,
                        options.to.longitude,
                        options.token).build();
                RouteSearchApiFactory.create(mContext).search(param, new IRouteSearchCallback() {
                    @Override
                    public void onError() {
                        if (callback != null) {
                            // On error the caller gets an empty list and a null policy, so it
                            // still learns the search ended.
                            callback.onFinishToSearch(new ArrayList<NaviRoute>(), null);
                        }
                    }

                    @Override
                    public void onSuccess(RoutePlanRes res, String policy) {
                        if (callback != null) {
                            ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
                            // A null response on success yields an empty list.
                            if (res != null) {
                                naviRoutes.add(new NaviRoute(new RoutePlanDelegate(res)));
                            }
                            callback.onFinishToSearch(naviRoutes, policy);
                        }
                    }
                });
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns null when options or either endpoint is null; otherwise returns a driver or
     * passenger proto request chosen by isDriverReq.
     */
    private IOrderRouteReqModel buildReqModel(DidiNavigation.RouteSearchOptions options) {
        IOrderRouteReqModel requestModel = null;
        if (options != null && options.start != null && options.destination != null) {
            // Coordinates are narrowed from double to float. Near latitude 39.9 the float step is
            // 2^-18, about 0.0000038 degrees or roughly 0.4 m, so the request points can differ
            // slightly from the inputs.
            DoublePoint startPoint = new DoublePoint.Builder().lat((float) options.start.latitude).lng((float) options.start.longitude).build();
            DoublePoint endPoint = new DoublePoint.Builder().lat((float) options.destination.latitude).lng((float) options.destination.longitude).build();

            // The driver request carries the start and end points, and the token travels as the
            // ticket.
            if (options.isDriverReq) {
                DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                        .startPoint(startPoint)
                        .endPoint(endPoint)
                        .ticket(options.token);
                DriverOrderRouteReqParam param;
                // A missing driver param is replaced by a default-constructed one, so the getters
                // below return that class's defaults instead of failing.
                if (options.driverReqParam == null) {
                    param = new DriverOrderRouteReqParam();
                } else {
                    param = options.driverReqParam;
                }
                // Identity, stage and timestamp come from param. A null or empty phone becomes an
                // empty string, and speed, direction and accuracy are sent as zero.
                requestModel = builder.bizType(param.getBizType())
                        .driverId(param.getDriverId())
                        .eventType(param.getEventType())
                        .orderId(param.getOrderId())
                        .orderStage(param.getOrderStage())
                        .timestamp(param.getTimestamp())
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .startPointSpeed(0)
                        .startPointDirection(0)
                        .startPointAccuracy(0)
                        .imei("")
                        .routeEngineReqPack(ByteString.decodeBase64(""))
                        .version("")
                        .build();
            } else {
                // For a passenger, start is sent as the pickup end point and destination as the
                // order end point.
                PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                        .pickupEndPoint(startPoint)
                        .orderEndPoint(endPoint);
                PassengerOrderRouteReqParam param;
                // A missing passenger param is replaced by a default-constructed one.
                if (options.passengerReqParam == null) {
                    param = new PassengerOrderRouteReqParam();
                } else {
                    param = options.passengerReqParam;
                }
                // Trajectory is not requested and driver id and current route id are zero. The
                // timestamp is the current time in milliseconds, unlike the driver request, which
                // takes it from param.
                requestModel = builder.orderId(param.getOrderId())
                        .bizType(param.getBizType())
                        .orderStage(param.getOrderStage())
                        .isNeedTraj(false)
                        .version("")
                        .token(TextUtils.isEmpty(options.token) ? "" : options.token)
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .driverId(0L)
                        .curRouteId(0L)
                        .imei("")
                        .timestamp(System.currentTimeMillis())
                        .build();
            }
        }
        return requestModel;
    }

    /**
     * Same mapping as the overload above, with from as the start and to as the end.
     */
    private IOrderRouteReqModel buildReqModel(DidiNavigation.ExtraRouteSearchOptions options) {
        IOrderRouteReqModel requestModel = null;
        if (options != null && options.from != null && options.to != null) {
            // Same double-to-float narrowing of coordinates as above.
            DoublePoint startPoint = new DoublePoint.Builder().lat((float) options.from.latitude).lng((float) options.from.longitude).build();
            DoublePoint endPoint = new DoublePoint.Builder().lat((float) options.to.latitude).lng((float) options.to.longitude).build();
            if (options.isDriverReq) {
                DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                        .startPoint(startPoint)
                        .endPoint(endPoint)
                        .ticket(options.token);
                DriverOrderRouteReqParam param;
                // A missing driver param falls back to a default-constructed one.
                if (options.driverReqParam == null) {
                    param = new DriverOrderRouteReqParam();
                } else {
                    param = options.driverReqParam;
                }
                // Phone falls back to an empty string when blank, and the location extras are sent
                // as zero.
                requestModel = builder.bizType(param.getBizType())
                        .driverId(param.getDriverId())
                        .eventType(param.getEventType())
                        .orderId(param.getOrderId())
                        .orderStage(param.getOrderStage())
                        .timestamp(param.getTimestamp())
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .startPointSpeed(0)
                        .startPointDirection(0)
                        .startPointAccuracy(0)
                        .imei("")
                        .routeEngineReqPack(ByteString.decodeBase64(""))
                        .version("")
                        .build();
            } else {
                PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                        .pickupEndPoint(startPoint)
                        .orderEndPoint(endPoint);
                PassengerOrderRouteReqParam param;
                // A missing passenger param falls back to a default-constructed one.
                if (options.passengerReqParam == null) {
                    param = new PassengerOrderRouteReqParam();
                } else {
                    param = options.passengerReqParam;
                }
                // Token and phone fall back to empty strings when blank; the timestamp is taken at
                // build time.
                requestModel = builder.orderId(param.getOrderId())
                        .bizType(param.getBizType())
                        .orderStage(param.getOrderStage())
                        .isNeedTraj(false)
                        .version("")
                        .token(TextUtils.isEmpty(options.token) ? "" : options.token)
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .driverId(0L)
                        .curRouteId(0L)
                        .imei("")
                        .timestamp(System.currentTimeMillis())
                        .build();
            }
        }
        return requestModel;
    }

    /**
     * Returns the new route id at once and draws the line later, when the result arrives. It
     * returns -1 when options or either endpoint is null, and no id is used up in that case.
     */
    @Override
    public int addRoute(DidiNavigation.RouteSearchOptions options) {
        if (options == null || options.start == null || options.destination == null) {
            return -1;
        }

        GpsLocation startPoint = new GpsLocation();
        startPoint.latitude = options.start.latitude;
        startPoint.longitude = options.start.longitude;
        startPoint.direction = options.direction;
        // Pre-increment, so the first call returns 1 and each later call returns one more. The id
        // is captured so the handler can tell whether its request is still the newest.
        final int routeId = ++mRouteId;
        Logger.log("zl map call addRoute -  routeId: " + routeId, new Object[0]);
        ISearchRouteCallback callback = new ISearchRouteCallback() {
            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> result, String policy) {
                // Example: two calls get ids 1 and 2. If the result for 1 arrives after the second
                // call, mRouteId is 2, so it is dropped and never reaches options.callback.
                if (routeId != mRouteId) {
                    Logger.log("zl map call onFinishToSearch -  routeId: " + routeId + ", not the latest request, ignore", new Object[0]);
                    return;
                }
                Logger.log("zl map call onFinishToSearch -  routeId: " + routeId + ", is the latest request", new Object[0]);

                // An empty list, a null first route or null points end here without calling
                // options.callback, so the caller hears nothing.
                if (result == null || result.size() == 0 || result.get(0) == null || result.get(0).getRoutePoints() == null) {
                    return;
                }

                NaviRoute naviRoute = result.get(0);
                List<LatLng> points = naviRoute.getRoutePoints();
                // Fewer than two points cannot form a line; this case also skips options.callback.
                if (points.size() < 2)
                    return;
                // The value 6 is used only when there is no context. With a context the width is 3
                // dp: at 320 dpi that is 3 × 2 = 6 px, and at 480 dpi it is 9 px.
                float width = 6;
                if (mContext != null) {
                    // px = dp * (dpi / 160).
                    width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3
                            ,mContext.getResources().getDisplayMetrics());
                }
                final LineOptions lineOptions = new LineOptions();
                // Any non-zero colour value is used, including opaque ARGB colours with the high
                // bit set; zero falls back to the default dark grey.
                if (options.lineColor != 0) {
                    lineOptions.color(options.lineColor);
                } else {
                    lineOptions.color(Color.parseColor("#262B2E"));
                }

                // Only a positive lineWidth overrides the default; zero or a negative value falls
                // back to the computed width.
                if (options.lineWidth > 0) {
                    lineOptions.width(options.lineWidth);
                } else {
                    lineOptions.width(width);
                }
                LatLng lastPoint = null;
                // Points that are null, or have a latitude or longitude exactly 0, are skipped and
                // never drawn.
                for (int i = 0; i < points.size(); i++) {
                    LatLng point = points.get(i);
                    if (point == null || point.latitude == 0 || point.longitude == 0) {
                        continue;
                    }
                    // lastPoint is set only when the final element survives the filter. If that
                    // element is skipped, lastPoint stays null and the destination is not
                    // appended.
                    if (i == points.size() - 1) {
                        lastPoint = point;
                    }
                    lineOptions.add(point);
                }
                // The destination is appended when the route's final point differs from it, using
                // exact double comparison, so the line ends at the requested destination.
                if (lastPoint != null && (lastPoint.latitude != options.destination.latitude || lastPoint.longitude != options.destination.longitude)) {
                    lineOptions.add(options.destination);
                }
                Line line = null;
                if (mMap != null) {
                    // The previous line is removed only while mLines still holds it as a value; a
                    // line that removeRoute already took out is not removed a second time.
                    if (curLine != null && mLines.indexOfValue(curLine) != -1) {
                        mMap.removeLine(curLine);
                        Logger.log("zl map call onFinishToSearch -  routeId: " + routeId + ", remove old line", new Object[0]);
                    }
                    if (mLines == null) {
                        mLines = new SparseArray<Line>();
                    }
                    // A route whose id was passed to removeRoute before its result arrived is not
                    // drawn; line stays null.
                    if (mRemoveLineIds == null || !mRemoveLineIds.contains(routeId)) {
                        Logger.log("zl map call onFinishToSearch -  routeId: " + routeId + ", addLine", new Object[0]);
                        line = mMap.addLine("tag_route_plan", lineOptions);
                        mLines.put(routeId, line);
                    }
                }
                // curLine becomes null when nothing was drawn, either because the map is null or
                // because the route was already removed.
                curLine = line;
                // The full result list is forwarded unchanged after drawing, although only the
                // first route is drawn.
                if (options.callback != null) {
                    options.callback.onFinishToSearch(result, policy);
                }
            }

            // The start event is ignored, so a caller using addRoute never receives
            // onBeginToSearch.
            @Override
            public void onBeginToSearch() {

            }
        };
        setAutoChooseNaviRoute(false);
        setNavOverlayVisible(false);
        // The boolean result is ignored, so routeId is returned even when no request could be
        // sent.
        calculateRoute(options, callback);
        return routeId;
    }

    /**
     * The id is recorded before anything else, so a result that arrives later for it is not drawn.
     * An id with no line yet is only recorded.
     */
    @Override
    public void removeRoute(int routeId) {
        if (mRemoveLineIds == null) {
            mRemoveLineIds = new ArrayList<>();
        }
        mRemoveLineIds.add(routeId);
        Logger.log("zl map call removeRoute -  routeId: " + routeId, new Object[0]);
        // Nothing is on the map yet for this id, or there is no map, so recording the id is all
        // that happens.
        if (mMap == null || mLines == null || mLines.get(routeId) == null) {
            return;
        }
        Logger.log("zl map call removeRoute -  routeId: " + routeId + ", remove success", new Object[0]);
        Line line = mLines.get(routeId);
        mMap.removeLine(line);
        // Removes the id from mLines, so addRoute's handler will no longer find this line there.
        mLines.remove(routeId);
    }

    // The NaviEngine side: NavigationFactory hands this class out as a NaviEngine for the Google
    // map. Route requests go through the route search above (a plain search, no order behind it);
    // the engine's listeners and settings have nothing to act on here, as on the delegate side.
    // setUserAttachPoints above takes a raw List: NaviEngine's (NaviLocation) and the delegate's
    // (GpsLocation) versions erase to the same method, as on EmptyNavigation.

    @Override
    public boolean calculateRoute(NavigationController.RouteRequest request, RouteCallback callback) {
        // A null request gives null options and returns false. Otherwise the converted options
        // always use the general search, with the wrapped RouteCallback as the receiver.
        DidiNavigation.RouteSearchOptions options = toSearchOptions(request, callback);
        return options != null && calculateRoute(options, options.callback);
    }

    @Override
    public int addRoute(NavigationController.RouteRequest request) {
        // No callback is wrapped, so the line is drawn but no caller is notified of the result.
        DidiNavigation.RouteSearchOptions options = toSearchOptions(request, null);
        return options == null ? -1 : addRoute(options);
    }

    @Override
    public boolean startExtraRouteSearch(NavigationController.RouteOptions routeOptions, RouteCallback callback) {
        // A null routeOptions returns false and sends nothing.
        if (routeOptions == null) {
            return false;
        }
        // Only start and end are copied; every other field keeps the value its constructor gives
        // it.
        DidiNavigation.ExtraRouteSearchOptions options = new DidiNavigation.ExtraRouteSearchOptions(routeOptions.start, routeOptions.end);
        options.isSctx = false;
        // A null callback stays null after wrapping, so the search runs without notifications.
        return startExtraRouteSearch(options, toSearchRouteCallback(callback));
    }

    /**
     * Returns null for a null request. Heading is cast to int, which truncates toward zero, so
     * 271.9 becomes 271 and -0.5 becomes 0.
     */
    private static DidiNavigation.RouteSearchOptions toSearchOptions(NavigationController.RouteRequest request, RouteCallback callback) {
        if (request == null) {
            return null;
        }
        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(request.origin, request.destination);
        options.token = request.token;
        options.phoneNumber = request.phone;
        options.direction = (int) request.heading;
        options.isSctx = false;
        options.callback = toSearchRouteCallback(callback);
        return options;
    }

    /**
     * Returns null for a null callback, so the null checks in the search methods skip
     * notifications.
     */
    private static ISearchRouteCallback toSearchRouteCallback(final RouteCallback callback) {
        if (callback == null) {
            return null;
        }
        return new ISearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
                callback.onStart();
            }

            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> routes, String errorMsg) {
                // The second argument is whatever the search passes as policy, or null after a
                // search error.
                callback.onRouteReady(routes, errorMsg);
            }
        };
    }

    @Override
    public void setDidiOrder(DidiOrder order) {

    }

    @Override
    public void setExtraStatisticalInfo(ExtraStatisticalInfo info) {

    }

    @Override
    public void setConfig(NaviConfig config) {

    }

    /**
     * The location is dropped, so getCarPosition still returns null.
     */
    @Override
    public void onLocationChanged(NaviLocation location, int locStatus, String source) {

    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {

    }

    /**
     * The listener is not stored, so it never receives events.
     */
    @Override
    public void setSearchOffRouteCallback(RouteListener listener) {

    }

    @Override
    public void setOverSpeedListener(DataListener listener) {

    }

    @Override
    public void setGetLatestLocationListener(GetLatestLocationListener listener) {

    }

    /**
     * The listener is not stored, so it never receives navigation events.
     */
    @Override
    public void setNaviCallback(NavigationEventListener listener) {

    }

    @Override
    public void setDayNightModeChangeCallback(NavigationListener listener) {

    }

    @Override
    public void setTtsListener(ArrivalListener listener) {

    }

    @Override
    public void setTraverId(boolean isOpen, TripOrderInfo tripOrderInfo, DriverInfo driverInfo) {

    }

    @Override
    public void showCarMarkerInfoWindow(Map.e adapter) {

    }
}
