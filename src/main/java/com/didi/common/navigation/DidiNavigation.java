/*
 * Wraps a map-bound navigation delegate behind a facade that checks for null before each call. The
 * constructor gets the delegate from NavigationDelegateFactory and registers a map vendor
 * listener. Whenever the map's vendor changes, that listener destroys the delegate and builds a
 * new one. onDestroy clears the delegate and removes the listener. Nearly every public method
 * forwards to the current delegate and, when it is null, does nothing or returns false, 0, null or
 * -1. The nested option classes carry route-search input: calculateRoute fills in a missing start
 * location before forwarding, while the static startExtraRouteSearch builds its own map-less
 * delegate for each call.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverOrderRouteReqParam;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

import java.util.List;

public class DidiNavigation {
    private static final String TAG = DidiNavigation.class.getSimpleName();
    /**
     * Replaced by the vendor listener and set to null by onDestroy, so each method reads it fresh
     * and checks it for null. A reference obtained earlier from getNavigationDelegate can point to
     * a destroyed delegate after a vendor change.
     */
    protected INavigationDelegate navigationDelegate;
    private Map map;
    private Line curLine;
    private Context context;
    private Map.OnMapVendorChangeListener vendorChangeListener;

    /**
     * 路线算路的标签
     */
    public static final String TAG_ROUTE_PLAN = "tag_route_plan";


    /**
     * Both the delegate and the stored context come from the application context, not from the
     * passed one. The line width of 10 is applied only to this first delegate; delegates built
     * later by the vendor listener do not get this call.
     */
    public DidiNavigation(Context context, Map map) {
        navigationDelegate = NavigationDelegateFactory.create(context.getApplicationContext(), map);
        navigationDelegate.setNavigationLineWidth(10);
        this.map = map;
        this.context = context.getApplicationContext();
        // The listener is registered on the map and removed again in onDestroy.
        vendorChangeListener = new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor newVendor) {
                // This check stops the listener from rebuilding a delegate once onDestroy has
                // cleared it. The old delegate is destroyed before its replacement is made from
                // the map's own context, and no settings made through this wrapper are carried
                // over.
                if (navigationDelegate != null) {
                    navigationDelegate.onDestroy();
                    navigationDelegate = NavigationDelegateFactory.create(map.getContext().getApplicationContext(), map);
                }
            }
        };
        this.map.addOnMapVendorChangeListener(vendorChangeListener);

    }


    /**
     * Plain int codes; setNaviRouteType forwards whatever int it receives without checking it
     * against these.
     */
    public static class NaviRouteType {
        public static final int ROUT_TYPE_VEHICLE = 1;
        public static final int ROUT_TYPE_FOOT = 2;
    }

    public static class RouteSearchOptions {
        /**
         * Values for the type field below; nothing in this class checks that type holds one of
         * them before the options reach the delegate.
         */
        public static final int CALC_TYPE_DRAW_NAV = 0;
        public static final int CALC_TYPE_DRAW_LINE = 1;
        public static final int CALC_TYPE_DRAW_LINE_FOR_PASSENGER = 2;

        /**
         * 当前车的坐标
         */
        public LatLng start;
        /**
         * 目的地坐标
         */
        public LatLng destination;
        /**
         * 起点定位信息，为null时由起点坐标生成
         */
        public GpsLocation gpsLocation;
        public int lineWidth = 0;
        public float velocity;
        public double altitude;
        public int direction;

        public String startId;
        public String destinationId;
        public String startSrctag;
        public String destinationSrctag;
        public ISearchRouteCallback callback;
        /**
         * 路线颜色
         */
        public int lineColor;
        public boolean withTraffic;

        /**
         * 线的Z值，用户覆盖物置顶
         */
        public int lineZindex;

        /**
         * 用户身份tocken
         */
        public String token;

        public String phoneNumber;

        public String passengerId;

        /**
         * Starts as true unless the caller changes it; this class never reads it and only passes
         * the options object along.
         */
        public boolean isSctx = true;

        public int type;// 算路类型（算路/画线/乘客画线）

        public long routeId;

        public long time;//timestamp

        public String startName;//订单的起点名

        public String destinationName;//订单的终点名

        public DriverOrderRouteReqParam driverReqParam;

        public PassengerOrderRouteReqParam passengerReqParam;

        public boolean isDriverReq;//true:车主，false：乘客

        /**
         * Leaves gpsLocation null, so calculateRoute(RouteSearchOptions, ...) will build one from
         * start and from the altitude, direction, velocity and time fields.
         */
        public RouteSearchOptions(LatLng start, LatLng end) {
            this.start = start;
            this.destination = end;
        }

        /**
         * Takes a ready location; calculateRoute then forwards it unchanged instead of building
         * one from start.
         */
        public RouteSearchOptions(GpsLocation gpsLocation, LatLng start, LatLng end) {
            this.gpsLocation = gpsLocation;
            this.start = start;
            this.destination = end;
        }
    }


    /**
     * Input for startExtraRouteSearch, where only from and to are checked. All other fields reach
     * the delegate as set, with isNavigation, isMultiRoutes and isSctx defaulting to true.
     */
    public static class ExtraRouteSearchOptions {

        /**
         * true 需要渐隐到导航路线,false 不需要渐隐到导航路线
         */
        public boolean isNavigation = true;

        /**
         * 起点
         */
        public LatLng from;

        /**
         * 终点
         */
        public LatLng to;

        /**
         * 是否请求多条路线
         */
        public boolean isMultiRoutes = true;

        /**
         * 用户身份token
         */
        public String token;

        /**
         * 用户手机号
         */
        public String phoneNumber;

        /**
         * 线宽宽度
         */
        public int lineWidth = 0;

        /**
         * 路线颜色
         */
        public int lineColor;

        public boolean isSctx = true;

        public float angle;//导航汽车图标角度

        public boolean isDrawByBiz;//是否外面画路线

        public boolean shortestTimeOrShortestDistance;

        public List<LatLng> passByPointList;//途经点

        public boolean isAvoidHighway;//避开高速

        public boolean isAvoidToll;//避开收费

        public PassengerOrderRouteReqParam passengerReqParam;

        public DriverOrderRouteReqParam driverReqParam;

        public boolean isDriverReq;//true:车主，false：乘客

        public ExtraRouteSearchOptions(LatLng start, LatLng end) {
            this.from = start;
            this.to = end;
        }

    }


    /**
     * Needs no DidiNavigation instance. It returns false without searching when options, from, to
     * or callback is null, or when the factory returns null. Otherwise it hands the search to a
     * fresh delegate that has no map view and returns that delegate's result.
     */
    public static boolean startExtraRouteSearch(Context context, ExtraRouteSearchOptions extraRouteSearchOptions, Map map,
                                                ISearchRouteCallback callback) {

        if (extraRouteSearchOptions == null || extraRouteSearchOptions.from == null || extraRouteSearchOptions.to == null || callback == null) {
            return false;
        }

        INavigationDelegate taimeiNava = NavigationDelegateFactory.createWithNoMapView(context, map);

        if (taimeiNava != null) {
            return taimeiNava.startExtraRouteSearch(extraRouteSearchOptions, callback);
        } else {
            return false;
        }

    }

    /**
     * Returns the delegate current at the time of the call: null after onDestroy, and a different
     * object after a map vendor change.
     */
    public INavigationDelegate getNavigationDelegate() {
        return navigationDelegate;
    }


    /**
     * Like every setter below, the call is silently dropped when the delegate is null. This
     * wrapper stores none of these values, so they cannot be replayed onto a later delegate.
     */
    public void setExtraStatisticalInfo(StatisticalInfo info) {
        if (navigationDelegate != null) {
            navigationDelegate.setExtraStatisticalInfo(info);
        }
    }

    public void setNaviRouteType(int type) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviRouteType(type);
        }
    }

    /**
     * Also false when there is no delegate, so the result cannot tell day mode apart from a
     * destroyed instance.
     */
    public boolean isNowNightMode() {
        if (navigationDelegate != null) {
            return navigationDelegate.isNowNightMode();
        }
        return false;
    }

    public void setTtsListener(ITtsListener ttsListener) {
        if (navigationDelegate != null) {
            navigationDelegate.setTtsListener(ttsListener);
        }
    }

    /**
     * 设置车标图片
     *
     * @param bm 汽车的bitmap对象
     */
    public void setCarMarkerBitmap(BitmapDescriptor bm) {
        if (navigationDelegate != null) {
            navigationDelegate.setCarMarkerBitmap(bm);
        }
    }

    /**
     * 超速播报和旗标
     *
     * @param listener
     */
    public void setOverSpeedListener(IOverSpeedListener listener) {
        if (navigationDelegate != null) {
            navigationDelegate.setOverSpeedListener(listener);

        }
    }

    /**
     * NAVI.模拟导航
     */
    public boolean simulateNavi() {
        // false means either that the delegate refused or that no delegate exists.
        if (navigationDelegate != null) {
            return navigationDelegate.simulateNavi();
        }
        return false;
    }

    /**
     * 停止模拟导航
     */
    public void stopSimulateNavi() {
        if (navigationDelegate != null) {
            navigationDelegate.stopSimulateNavi();
        }
    }

    /**
     * As with simulateNavi, false covers both a refused start and a missing delegate.
     */
    public boolean startNavi(NaviRoute naviRoute) {
        if (navigationDelegate != null) {
            return navigationDelegate.startNavi(naviRoute);
        }
        return false;
    }

    public void stopNavi() {
        if (navigationDelegate != null) {
            navigationDelegate.stopNavi();
        }
    }


    public void setNaviCallback(INavigationCallback callback) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviCallback(callback);
        }
    }

    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
        if (navigationDelegate != null) {
            navigationDelegate.setSearchOffRouteCallback(callback);
        }
    }


    public void setUseDefaultRes(boolean bodefault) {
        if (navigationDelegate != null) {
            navigationDelegate.setUseDefaultRes(bodefault);
        }
    }

    public void setStartPosition(LatLng startPt) {
        if (navigationDelegate != null) {
            navigationDelegate.setStartPosition(startPt);
        }
    }

    public void setDestinationPosition(LatLng destPt) {
        if (navigationDelegate != null) {
            navigationDelegate.setDestinationPosition(destPt);
        }
    }

    public void setDynamicRouteListener(IDynamicRouteListener dynamicRouteListener) {
        if (navigationDelegate != null) {
            navigationDelegate.setDynamicRouteListener(dynamicRouteListener);
        }
    }



    public void choseDaynamicRoute() {
        if (navigationDelegate != null) {
            navigationDelegate.choseDaynamicRoute();
        }
    }


    public void chooseNewRoute() {
        if (navigationDelegate != null) {
            navigationDelegate.chooseNewRoute();
        }
    }


    public void chooseOldRoute() {
        if (navigationDelegate != null) {
            navigationDelegate.chooseOldRoute();
        }
    }

    /**
     * NAVI.算路
     */
    @Deprecated
    public boolean calculateRoute(GpsLocation gpsLocation, LatLng destinationId,
                                  ISearchRouteCallback callback) {
        // A null location or destination returns false before the delegate is touched. The start
        // point is taken from the location's own latitude and longitude, so start and gpsLocation
        // always agree on this path.
        if (gpsLocation == null || destinationId == null) {
            return false;
        }
        if (navigationDelegate != null) {
            RouteSearchOptions options = new RouteSearchOptions(gpsLocation, new LatLng(gpsLocation.latitude,
                    gpsLocation.longitude), destinationId);
            return navigationDelegate.calculateRoute(options, callback);
        }
        return false;
    }


    /**
     * NAVI.算路
     */
    public boolean calculateRoute(RouteSearchOptions options,
                                  ISearchRouteCallback callback) {
        // Start and destination are required, and this check runs before the delegate check, so
        // invalid input returns false even on a live instance.
        if (options == null || options.start == null || options.destination == null) {
            return false;
        }
        if (navigationDelegate != null) {
            // When no location was given, one is built and written into the caller's options
            // object, so reusing those options later keeps this generated location. For example,
            // start (39.9, 116.4) with velocity 0 and time 0 yields a location at 39.9, 116.4 with
            // speed 0 and time 0.
            if (options.gpsLocation == null) {
                GpsLocation gpsLocation = new GpsLocation();
                gpsLocation.latitude = options.start.latitude;
                gpsLocation.longitude = options.start.longitude;
                gpsLocation.altitude = options.altitude;
                gpsLocation.direction = options.direction;
                gpsLocation.velocity = options.velocity;
                gpsLocation.time = options.time;
                options.gpsLocation = gpsLocation;
            }
            return navigationDelegate.calculateRoute(options, callback);
        }
        return false;
    }

    public void setNavOverlayVisible(boolean zeroslot) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavOverlayVisible(zeroslot);
        }
    }

    public void setConfig(DidiConfig conf) {
        if (navigationDelegate != null) {
            navigationDelegate.setConfig(conf);
        }
    }

    /**
     * 设置导航路线
     */
    public void setNaviRoute(NaviRoute naviRoute) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviRoute(naviRoute);
        }
    }

    /**
     * 设置日夜模式
     *
     * @param type 日夜模式类型
     */
    public void setDayNightMode(NaviDayNightTypeEnum type) {
        if (navigationDelegate != null) {
            navigationDelegate.setDayNightMode(type);
        }
    }


    /**
     * 获取当前路线
     */
    public NaviRoute getCurrentRoute() {
        if (navigationDelegate != null) {
            return navigationDelegate.getCurrentRoute();
        }
        return null;
    }

    /**
     * 获取当前终点ID
     */
    public long getNaviDestinationId() {
        // Returns 0 when no delegate exists.
        if (navigationDelegate != null) {
            return navigationDelegate.getNaviDestinationId();
        }
        return 0;
    }


    /**
     * 自动切换路线
     *
     * @param b
     */
    public void setAutoChooseNaviRoute(boolean b) {
        if (navigationDelegate != null) {
            navigationDelegate.setAutoChooseNaviRoute(b);
        }
    }

    /**
     * Marker覆盖物是否显示
     *
     * @param visible
     */
    public void setMarkerOvelayVisible(boolean visible) {
        if (navigationDelegate != null) {
            navigationDelegate.setMarkerOvelayVisible(visible);
        }
    }

    /**
     * Returns 0 without a delegate, the same as a bar height of zero.
     */
    public int getNaviBarHight() {
        if (navigationDelegate != null) {
            return navigationDelegate.getNaviBarHight();
        }
        return 0;
    }


    /**
     * 设置NaviBar高度和底部是否贴边
     *
     * @param naviBarHight
     * @param isBom
     */
    public void setNaviBarHighAndBom(int naviBarHight, int isBom) {
        // isBom is an int, forwarded as given with no range check.
        if (navigationDelegate != null) {
            navigationDelegate.setNaviBarHighAndBom(naviBarHight, isBom);
        }
    }

    /**
     * 设置显示路线的浮层边距
     *
     * @param left
     * @param right
     * @param top
     * @param bottom
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // Argument order is left, right, top, bottom, unlike the left, top, right, bottom order of
        // Android's padding methods.
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationLineMargin(left, right, top, bottom);
        }
    }

    /**
     * 设置显示路线的绘制的宽度
     *
     * @param width
     */
    public void setNavigationLineWidth(int width) {
        // Replaces the width of 10 set in the constructor, but only on the current delegate.
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationLineWidth(width);
        }
    }

    /**
     * 设置一条分段导航路线的中途点
     */
    public void setWayPoints(List<LatLng> wayPoints) {
        // The list is passed by reference; this wrapper keeps no copy of it.
        if (navigationDelegate != null) {
            navigationDelegate.setWayPoints(wayPoints);
        }
    }

    /**
     * 设置车辆类型
     */
    public void setVehicle(String vehicle) {
        if (navigationDelegate != null) {
            navigationDelegate.setVehicle(vehicle);
        }
    }

    /**
     * 获取剩余时间
     */
    public int getRemainTime() {
        // Returns 0 both when no delegate exists and when the delegate reports zero.
        if (navigationDelegate != null) {
            return navigationDelegate.getRemainTime();
        }
        return 0;
    }

    /**
     * 获取自车导航累计时间
     *
     * @return
     */
    public int getNaviTime() {
        if (navigationDelegate != null) {
            return navigationDelegate.getNaviTime();
        }
        return 0;
    }


    /**
     * 设置科大讯飞的声音
     *
     * @param iskedaxunfei
     */
    public void setKeDaXunFei(boolean iskedaxunfei) {
        if (navigationDelegate != null) {
            navigationDelegate.setKeDaXunFei(iskedaxunfei);
        }
    }

    /**
     * 回到车所在位置
     */
    public void animateToCarPosition() {
        if (navigationDelegate != null) {
            navigationDelegate.animateToCarPosition();
        }
    }

    /**
     * 获取车的位置
     *
     * @return
     */
    public LatLng getCarPosition() {
        // null when there is no delegate, so callers must check before reading coordinates.
        if (navigationDelegate != null) {
            return navigationDelegate.getCarPosition();
        }
        return null;
    }

    /**
     * 上报给服务器的定位位置
     *
     * @return
     */
    public LatLng getReportCarPosition() {
        // Also null without a delegate; this and getCarPosition are separate delegate calls and
        // can return different points.
        if (navigationDelegate != null) {
            return navigationDelegate.getReportCarPosition();
        }
        return null;
    }


    /**
     * 设置放大路口显示功能
     */
    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setCrossingEnlargePictureEnable(enable);
        }
    }

    /**
     * 设置电子眼放大显示功能
     */
    public void setElectriEyesPictureEnable(boolean enable) {
        if (navigationDelegate != null) {
            navigationDelegate.setElectriEyesPictureEnable(enable);
        }
    }


    public void setGetLatestLocationListener(ILocationChangedListener getLatestLocationListener) {
        if (navigationDelegate != null) {
            navigationDelegate.setGetLatestLocationListener(getLatestLocationListener);
        }
    }

    public void onStatusUpdate(String provider, int status, String description) {
        if (navigationDelegate != null) {
            // Location and status updates are passed on only while a delegate exists; updates
            // arriving after onDestroy are dropped.
            navigationDelegate.onStatusUpdate(provider, status, description);
        }
    }

    public void onLocationChanged(GpsLocation gpsLocation, int mapMatchStatus, String onLocationChangedTime) {
        if (navigationDelegate != null) {
            navigationDelegate.onLocationChanged(gpsLocation, mapMatchStatus, onLocationChangedTime);
        }
    }

    /**
     * 设置地图3D模式
     *
     * @param is3d
     */
    public void set3D(boolean is3d) {
        if (navigationDelegate != null) {
            navigationDelegate.set3D(is3d);
        }
    }

    /**
     * This ratio pair and the one for setNaviFixingProportion2D are set separately. Neither method
     * checks the ratios' range here.
     */
    public void setNaviFixingProportion(float xRatio, float yRatio) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviFixingProportion(xRatio, yRatio);
        }
    }

    public void setNaviFixingProportion2D(float xRatio, float yRatio) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviFixingProportion2D(xRatio, yRatio);
        }
    }

    /**
     * Destroys the current delegate and unhooks the vendor listener from the map. The field is
     * then cleared, so later calls return their neutral values.
     */
    public void onDestroy() {
        if (navigationDelegate != null) {
            navigationDelegate.onDestroy();
            navigationDelegate = null;
        }
        // Runs even when the delegate was already null, so the listener is removed on every call.
        // After this a vendor change no longer rebuilds a delegate.
        map.removeOnMapVendorChangeListener(vendorChangeListener);
    }

    /**
     * 画出和去掉路线
     *
     * @param show
     */
    public void setNavigationOverlayEnable(boolean show) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationOverlayEnable(show);
        }
    }

    public void setBusUserPoints(List<LatLng> points) {
        if (navigationDelegate != null) {
            navigationDelegate.setBusUserPoints(points);
        }
    }

    /**
     * 设置发生偏航后是否画新路线
     *
     * @param enalbe
     */
    public void setOffRouteEnable(boolean enalbe) {
        if (navigationDelegate != null) {
            navigationDelegate.setOffRouteEnable(enalbe);
        }
    }

    /**
     * 设置导航相关事件日志输出回调
     *
     * @param navLogger
     */
    public void setNavLogger(NavLogger navLogger) {
        if (navigationDelegate != null) {
            navigationDelegate.setNavLogger(navLogger);
        }
    }

    /**
     * 在画完路线后是否显示缩放到路线的动画
     *
     * @param isEnable
     */
    public void setZoomToRouteAnimEnable(boolean isEnable) {
        if (navigationDelegate != null) {
            navigationDelegate.setZoomToRouteAnimEnable(isEnable);
        }
    }

    /**
     * 设置导航类型,是乘客端的，还是车主端的
     *
     * @param naviType
     */
    public void setNaviType(NaviTypeEnum naviType) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviType(naviType);
        }
    }

    /**
     * 设置是否显示车道信息
     *
     * @param isShowNaviLane
     */
    public void setIsShowNaviLane(boolean isShowNaviLane) {
        if (navigationDelegate != null) {
            navigationDelegate.setIsShowNaviLane(isShowNaviLane);
        }
    }

    /**
     * 设置是否显示摄像头
     *
     * @param isShowCamera
     */
    public void setIsShowCamera(boolean isShowCamera) {
        if (navigationDelegate != null) {
            navigationDelegate.setIsShowCamera(isShowCamera);
        }
    }

    /**
     * 设置导航的地图效果是2D或者3D
     */
    public void setNaviMapType(NaviMapTypeEnum naviMapType) {
        if (navigationDelegate != null) {
            navigationDelegate.setNaviMapType(naviMapType);
        }
    }

    /**
     * Returns -1 when no delegate exists; any other value is whatever the delegate's addRoute
     * returns.
     */
    public int addRoute(RouteSearchOptions routeSearchOpions) {
        if (navigationDelegate == null) {
            return -1;
        }
        return navigationDelegate.addRoute(routeSearchOpions);
    }


    /**
     * The index goes to the delegate unchecked.
     */
    public void removeRoute(int index) {
        if (navigationDelegate != null) {
            navigationDelegate.removeRoute(index);
        }
    }

    public void setTraverId(boolean isSctx, DriverProperty property, SameRouteProxy traverProxy) {
        if (navigationDelegate != null) {
            navigationDelegate.setTraverId(isSctx, property, traverProxy);
        }
    }

    public void setDidiOrder(Order order) {
        if (navigationDelegate != null) {
            navigationDelegate.setDidiOrder(order);
        }
    }

    public void setTrafficForPushListener(ITrafficForPushListener trafficForPushListener) {
        if (navigationDelegate != null) {
            navigationDelegate.setTrafficForPushListener(trafficForPushListener);
        }
    }

    /**
     * The array is forwarded as is; it is neither copied nor read here.
     */
    public void setTrafficDataForPush(byte[] trafficDataForPush) {
        if (navigationDelegate != null) {
            navigationDelegate.setTrafficDataForPush(trafficDataForPush);
        }
    }

    public void setDidiDriverPhoneNumber(String phoneNumber) {
        if (navigationDelegate != null) {
            navigationDelegate.setDidiDriverPhoneNumber(phoneNumber);
        }
    }


    /**
     * 显示windowinfo
     *
     * @param adapter
     */
    public void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter) {
        // The adapter goes straight to the delegate; hideCarMarkerInfoWindow is the matching call
        // that takes no argument.
        if (navigationDelegate != null) {
            navigationDelegate.showCarMarkerInfoWindow(adapter);
        }
    }

    /**
     * 隐藏windowinfo
     */
    public void hideCarMarkerInfoWindow() {
        if (navigationDelegate != null) {
            navigationDelegate.hideCarMarkerInfoWindow();
        }
    }

    public void setDayNightModeChangeCallback(IDayNightModeChangeCallback dayNightModeChangeCallback) {
        if (navigationDelegate != null) {
            navigationDelegate.setDayNightModeChangeCallback(dayNightModeChangeCallback);
        }
    }

    /**
     * 设置乘客的上车点和下车点
     *
     * @param userAttachPoints
     */
    public void setUserAttachPoints(List<GpsLocation> userAttachPoints) {
        // The list is forwarded by reference and its entries are not validated here.
        if (navigationDelegate != null) {
            navigationDelegate.setUserAttachPoints(userAttachPoints);
        }
    }

    public void stopCalcuteRouteTask() {
        if (navigationDelegate != null) {
            navigationDelegate.stopCalcuteRouteTask();
        }
    }


    public void showNaviOverlay(boolean isoffroute) {
        if (navigationDelegate != null) {
            navigationDelegate.showNaviOverlay(isoffroute);
        }
    }


    public void removeNavigationOverlay() {
        if (navigationDelegate != null) {
            navigationDelegate.removeNavigationOverlay();
        }
    }

    private float dip2px(Context context, float dpValue) {
        // Multiplies dp by the display density and adds 0.5 so that truncating to int rounds to
        // nearest. For example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, which truncates to
        // 11. The returned float still carries the 0.5, so a caller that keeps it as a float gets
        // a value half a pixel high.
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * Index-based form of getRemainTime(); the index goes to the delegate unchecked, and 0 comes
     * back without a delegate.
     */
    public int getRemainTime(int index) {
        if (navigationDelegate != null) {
            return navigationDelegate.getRemainTime(index);
        }
        return 0;
    }

    /**
     * Same pattern as getRemainTime(int): the index is unchecked, and the result is 0 when no
     * delegate exists.
     */
    public int getRemainDistance(int index) {
        if (navigationDelegate != null) {
            return navigationDelegate.getRemainDistance(index);
        }
        return 0;
    }

    /**
     * false both when the delegate rejects the mode and when no delegate exists.
     */
    public boolean setPassPointNavMode(int navMode) {
        if (navigationDelegate != null) {
            return navigationDelegate.setPassPointNavMode(navMode);
        }
        return false;
    }

    public void forcePassNext() {
        if (navigationDelegate != null) {
            navigationDelegate.forcePassNext();
        }
    }

    public void setDynamicRouteState(boolean dynamicRouteState) {
        if (navigationDelegate != null) {
            navigationDelegate.setDynamicRouteState(dynamicRouteState);
        }
    }

    /**
     * The index is forwarded without bounds checks against any waypoint list set earlier.
     */
    public void setCurrentPasspointIndex(int index) {
        if (navigationDelegate != null) {
            navigationDelegate.setCurrentPasspointIndex(index);
        }
    }

    /**
     * 是否是途经点导航
     *
     * @param isPassNavi
     */
    public void setIsPassNavi(boolean isPassNavi) {
        if (navigationDelegate != null) {
            navigationDelegate.setIsPassNavi(isPassNavi);
        }
    }

    public void setGuideLineOpen(boolean isOpen) {
        if (navigationDelegate != null) {
            navigationDelegate.setGuideLineOpen(isOpen);
        }
    }

    /**
     * Forwards only the destination; switching the guide line on or off goes through
     * setGuideLineOpen.
     */
    public void setGuidelineDest(LatLng dest) {
        if (navigationDelegate != null) {
            navigationDelegate.setGuidelineDest(dest);
        }
    }

    /**
     * 切换主路/辅路
     */
    public void switchToRoadType(boolean isMain) {
        if (navigationDelegate != null) {
            navigationDelegate.switchToRoadType(isMain);
        }
    }

    /**
     * 设置交通事件图标的位置
     */
    public void setTrafficIconPosition(int position, String name, LatLng toPoint) {
        // position, name and toPoint are forwarded unchecked; a null name or point reaches the
        // delegate as null.
        if (navigationDelegate != null) {
            navigationDelegate.setTrafficIconPosition(position, name, toPoint);
        }
    }

    /**
     * 设置3D状态下显示路线的浮层边距
     *
     * @param left
     * @param right
     * @param top
     * @param bottom
     */
    public void setNavigationLineMargin3DOffset(int left, int right, int top, int bottom) {
        // Same argument order as setNavigationLineMargin: left, right, top, bottom.
        if (navigationDelegate != null) {
            navigationDelegate.setNavigationLineMargin3DOffset(left, right, top, bottom);
        }
    }

    /**
     * 手动播放语音
     *
     * @return
     */
    public boolean playMannalVoice() {
        // false both when no delegate exists and when the delegate reports no playback.
        if (navigationDelegate != null) {
            return navigationDelegate.playMannalVoice();
        }
        return false;
    }
}
