// Stand-in for the navigation engine (DiDi's, Google's or Tencent's navigation SDK, which no
// registry serves): no route is searched, guided or drawn. It keeps what the code sets (the route,
// the positions, the listeners, the options) and answers route searches with none found.
package com.didi.common.navigation.adapter.emptyadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation.ExtraRouteSearchOptions;
import com.didi.common.navigation.DidiNavigation.RouteSearchOptions;
import com.didi.common.navigation.NavigationController;
import com.didi.common.navigation.callback.ArrivalListener;
import com.didi.common.navigation.callback.DataListener;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.NavigationEventListener;
import com.didi.common.navigation.callback.NavigationListener;
import com.didi.common.navigation.callback.RouteCallback;
import com.didi.common.navigation.callback.RouteListener;
import com.didi.common.navigation.callback.navi.DynamicRouteListener;
import com.didi.common.navigation.callback.navi.GetLatestLocationListener;
import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.callback.navi.TrafficForPushListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.DriverInfo;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.ExtraStatisticalInfo;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviLocation;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;
import com.didi.common.navigation.data.TripOrderInfo;
import com.didi.common.navigation.engine.NaviEngine;
import com.didi.common.navigation.internal.navi.INavigationDelegate;

import java.util.ArrayList;
import java.util.List;

public class EmptyNavigation extends NaviEngine implements INavigationDelegate {

    /** The error text of every route search. */
    public static final String NO_ENGINE = "no navigation engine";

    private final List<Object> addedRoutes = new ArrayList<>();
    private LatLng carPosition;
    private int passPointNavMode;
    private NaviTypeEnum naviType;
    private NaviMapTypeEnum naviMapType;
    private NaviDayNightTypeEnum dayNightMode;
    private boolean keDaXunFei;
    private List<LatLng> wayPoints;
    private int naviRouteType;
    private DidiOrder didiOrder_DidiOrder;
    private BitmapDescriptor carMarkerBitmap;
    private int trafficIconPosition0;
    private String trafficIconPosition1;
    private LatLng trafficIconPosition2;
    private LatLng startPosition;
    private LatLng destinationPosition;
    private ExtraStatisticalInfo extraStatisticalInfo_ExtraStatisticalInfo;
    private String didiDriverPhoneNumber;
    private NaviConfig config_NaviConfig;
    private boolean dynamicRouteState;
    private int navigationLineMargin3DOffset0;
    private int navigationLineMargin3DOffset1;
    private int navigationLineMargin3DOffset2;
    private int navigationLineMargin3DOffset3;
    private int navigationLineMargin0;
    private int navigationLineMargin1;
    private int navigationLineMargin2;
    private int navigationLineMargin3;
    private NavLogger navLogger;
    private boolean is3D;
    private boolean autoChooseNaviRoute;
    private DynamicRouteListener dynamicRouteListener_DynamicRouteListener;
    private RouteListener searchOffRouteCallback_RouteListener;
    private int currentPasspointIndex;
    private List<LatLng> busUserPoints;
    private List userAttachPoints;
    private int navigationLineWidth;
    private boolean navigationOverlayEnable;
    private String vehicle;
    private DataListener overSpeedListener_DataListener;
    private float naviFixingProportion0;
    private float naviFixingProportion1;
    private float naviFixingProportion2D0;
    private float naviFixingProportion2D1;
    private GetLatestLocationListener getLatestLocationListener_GetLatestLocationListener;
    private boolean useDefaultRes;
    private boolean guideLineOpen;
    private LatLng guidelineDest;
    private NavigationEventListener naviCallback_NavigationEventListener;
    private NavigationListener dayNightModeChangeCallback_NavigationListener;
    private ArrivalListener ttsListener_ArrivalListener;
    private boolean traverId0_boolean;
    private TripOrderInfo traverId1_TripOrderInfo;
    private DriverInfo traverId2_DriverInfo;
    private boolean offRouteEnable;
    private boolean markerOvelayVisible;
    private boolean electriEyesPictureEnable;
    private boolean crossingEnlargePictureEnable;
    private boolean isPassNavi;
    private boolean isShowNaviLane;
    private boolean zoomToRouteAnimEnable;
    private boolean navOverlayVisible;
    private boolean isShowCamera;
    private NaviRoute naviRoute;
    private int naviBarHighAndBom0;
    private int naviBarHighAndBom1;
    private StatisticalInfo extraStatisticalInfo_StatisticalInfo;
    private ITtsListener ttsListener_ITtsListener;
    private IOverSpeedListener overSpeedListener_IOverSpeedListener;
    private INavigationCallback naviCallback_INavigationCallback;
    private ISearchOffRouteCallback searchOffRouteCallback_ISearchOffRouteCallback;
    private IDynamicRouteListener dynamicRouteListener_IDynamicRouteListener;
    private DidiConfig config_DidiConfig;
    private ILocationChangedListener getLatestLocationListener_ILocationChangedListener;
    private DriverProperty traverId1_DriverProperty;
    private SameRouteProxy traverId2_SameRouteProxy;
    private Order didiOrder_Order;
    private ITrafficForPushListener trafficForPushListener;
    private byte[] trafficDataForPush;
    private IDayNightModeChangeCallback dayNightModeChangeCallback_IDayNightModeChangeCallback;

    public EmptyNavigation(Context context) {
        mContext = context;
    }

    public EmptyNavigation(Context context, Map map) {
        mContext = context;
    }

    @Override
    public boolean calculateRoute(NavigationController.RouteRequest request, RouteCallback callback) {
        if (callback != null) {
            callback.onStart();
            callback.onRouteReady(new ArrayList<NaviRoute>(), NO_ENGINE);
        }
        return false;
    }

    @Override
    public int addRoute(NavigationController.RouteRequest req) {
        addedRoutes.add(req);
        return addedRoutes.size() - 1;
    }

    @Override
    public int getNaviTime() {
        return 0;
    }

    @Override
    public boolean isNowNightMode() {
        return dayNightMode == NaviDayNightTypeEnum.NAVI_NIGHT;
    }

    @Override
    public LatLng getCarPosition() {
        return carPosition != null ? carPosition : startPosition;
    }

    @Override
    public void stopCalcuteRouteTask() {
        // No search runs, so there is none to stop.
    }

    @Override
    public void setNaviType(NaviTypeEnum naviType) {
        this.naviType = naviType;
    }

    @Override
    public void setNaviMapType(NaviMapTypeEnum naviMapType) {
        this.naviMapType = naviMapType;
    }

    @Override
    public void setDayNightMode(NaviDayNightTypeEnum dayNightMode) {
        this.dayNightMode = dayNightMode;
    }

    @Override
    public void setKeDaXunFei(boolean enable) {
        this.keDaXunFei = enable;
    }

    @Override
    public void setWayPoints(List<LatLng> points) {
        this.wayPoints = points;
    }

    @Override
    public void setNaviRouteType(int interfaceChannel) {
        this.naviRouteType = interfaceChannel;
    }

    @Override
    public void setDidiOrder(DidiOrder order) {
        this.didiOrder_DidiOrder = order;
    }

    @Override
    public boolean startNavi(NaviRoute route) {
        naviRoute = route;
        return false;
    }

    @Override
    public LatLng getReportCarPosition() {
        return getCarPosition();
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carMarkerBitmap) {
        this.carMarkerBitmap = carMarkerBitmap;
    }

    @Override
    public void setTrafficIconPosition(int type, String roadId, LatLng trafficIconPosition) {
        this.trafficIconPosition0 = type;
        this.trafficIconPosition1 = roadId;
        this.trafficIconPosition2 = trafficIconPosition;
    }

    @Override
    public long getNaviDestinationId() {
        return 0L;
    }

    @Override
    public void setStartPosition(LatLng startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public void setDestinationPosition(LatLng dest) {
        this.destinationPosition = dest;
    }

    @Override
    public void removeRoute(int routeIndex) {
        if (routeIndex >= 0 && routeIndex < addedRoutes.size()) {
            addedRoutes.remove(routeIndex);
        }
    }

    @Override
    public NaviRoute getCurrentRoute() {
        return naviRoute;
    }

    @Override
    public void setExtraStatisticalInfo(ExtraStatisticalInfo extraInfo) {
        this.extraStatisticalInfo_ExtraStatisticalInfo = extraInfo;
    }

    @Override
    public void chooseNewRoute() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void chooseOldRoute() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void stopNavi() {
        naviRoute = null;
    }

    @Override
    public void setDidiDriverPhoneNumber(String phoneNumber) {
        this.didiDriverPhoneNumber = phoneNumber;
    }

    @Override
    public void setConfig(NaviConfig config) {
        this.config_NaviConfig = config;
    }

    @Override
    public int getNaviBarHight() {
        return naviBarHighAndBom0;
    }

    @Override
    public boolean simulateNavi() {
        return false;
    }

    @Override
    public void stopSimulateNavi() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void setDynamicRouteState(boolean isNeedDynamic) {
        this.dynamicRouteState = isNeedDynamic;
    }

    @Override
    public void choseDaynamicRoute() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
        this.navigationLineMargin3DOffset0 = left;
        this.navigationLineMargin3DOffset1 = top;
        this.navigationLineMargin3DOffset2 = right;
        this.navigationLineMargin3DOffset3 = bottom;
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        this.navigationLineMargin0 = left;
        this.navigationLineMargin1 = top;
        this.navigationLineMargin2 = right;
        this.navigationLineMargin3 = bottom;
    }

    @Override
    public void setNavLogger(NavLogger logger) {
        this.navLogger = logger;
    }

    @Override
    public void set3D(boolean is_3D) {
        this.is3D = is_3D;
    }

    @Override
    public void onLocationChanged(NaviLocation locationPoint, int locStatus, String source) {
        if (locationPoint != null) {
            carPosition = new LatLng(locationPoint.latitude, locationPoint.longitude);
        }
    }

    @Override
    public void setAutoChooseNaviRoute(boolean b) {
        this.autoChooseNaviRoute = b;
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener didiDynamicRouteListener) {
        this.dynamicRouteListener_DynamicRouteListener = didiDynamicRouteListener;
    }

    @Override
    public void setSearchOffRouteCallback(RouteListener routeSearchCallback) {
        this.searchOffRouteCallback_RouteListener = routeSearchCallback;
    }

    @Override
    public void setCurrentPasspointIndex(int curPasspointIndex) {
        this.currentPasspointIndex = curPasspointIndex;
    }

    @Override
    public void setBusUserPoints(List<LatLng> busUserPoints) {
        this.busUserPoints = busUserPoints;
    }

    @Override
    public void setUserAttachPoints(List userAttachPoints) {
        this.userAttachPoints = userAttachPoints;
    }

    @Override
    public boolean setPassPointNavMode(int passPointNavMode) {
        this.passPointNavMode = passPointNavMode;
        return true;
    }

    @Override
    public int getRemainDistance(int Flag) {
        return 0;
    }

    @Override
    public int getRemainTime() {
        return 0;
    }

    @Override
    public int getRemainTime(int Flag) {
        return 0;
    }

    @Override
    public void onDestroy() {
        addedRoutes.clear();
        naviRoute = null;
        carPosition = null;
    }

    @Override
    public void animateToCarPosition() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void setNavigationLineWidth(int navigationLineWidth) {
        this.navigationLineWidth = navigationLineWidth;
    }

    @Override
    public void removeNavigationOverlay() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void setNavigationOverlayEnable(boolean isEnable) {
        this.navigationOverlayEnable = isEnable;
    }

    @Override
    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public void setOverSpeedListener(DataListener overSpeedListener) {
        this.overSpeedListener_DataListener = overSpeedListener;
    }

    @Override
    public void setNaviFixingProportion(float naviFixingProportionX, float naviFixingProportionY) {
        this.naviFixingProportion0 = naviFixingProportionX;
        this.naviFixingProportion1 = naviFixingProportionY;
    }

    @Override
    public void setNaviFixingProportion2D(float naviFixingProportionX, float naviFixingProportionY) {
        this.naviFixingProportion2D0 = naviFixingProportionX;
        this.naviFixingProportion2D1 = naviFixingProportionY;
    }

    @Override
    public void forcePassNext() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void onStatusUpdate(String path, int carStatus, String trainID) {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void setGetLatestLocationListener(GetLatestLocationListener getLatestLocationListener) {
        this.getLatestLocationListener_GetLatestLocationListener = getLatestLocationListener;
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
        this.useDefaultRes = useDefaultRes;
    }

    @Override
    public void setGuideLineOpen(boolean guideLineOpen) {
        this.guideLineOpen = guideLineOpen;
    }

    @Override
    public void setGuidelineDest(LatLng guidelineDest) {
        this.guidelineDest = guidelineDest;
    }

    @Override
    public void setNaviCallback(NavigationEventListener naviCallback) {
        this.naviCallback_NavigationEventListener = naviCallback;
    }

    @Override
    public void setDayNightModeChangeCallback(NavigationListener naviCallback) {
        this.dayNightModeChangeCallback_NavigationListener = naviCallback;
    }

    @Override
    public void setTtsListener(ArrivalListener ttsListener) {
        this.ttsListener_ArrivalListener = ttsListener;
    }

    @Override
    public void setTraverId(boolean isOpen, TripOrderInfo tripOrderInfo, DriverInfo driverInfo) {
        this.traverId0_boolean = isOpen;
        this.traverId1_TripOrderInfo = tripOrderInfo;
        this.traverId2_DriverInfo = driverInfo;
    }

    @Override
    public void setOffRouteEnable(boolean enable) {
        this.offRouteEnable = enable;
    }

    @Override
    public void setMarkerOvelayVisible(boolean isVisible) {
        this.markerOvelayVisible = isVisible;
    }

    @Override
    public boolean playMannalVoice() {
        return false;
    }

    @Override
    public void setElectriEyesPictureEnable(boolean isOpenEnlargePic) {
        this.electriEyesPictureEnable = isOpenEnlargePic;
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean isOpenEnlargePic) {
        this.crossingEnlargePictureEnable = isOpenEnlargePic;
    }

    @Override
    public void showCarMarkerInfoWindow(Map.e carMarkerInfoWinAdapter) {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void showNaviOverlay(boolean isVisible) {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void setIsPassNavi(boolean isPassNavi) {
        this.isPassNavi = isPassNavi;
    }

    @Override
    public void switchToRoadType(boolean isRoadType) {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public boolean startExtraRouteSearch(NavigationController.RouteOptions options, RouteCallback callback) {
        if (callback != null) {
            callback.onStart();
            callback.onRouteReady(new ArrayList<NaviRoute>(), NO_ENGINE);
        }
        return false;
    }

    @Override
    public void setIsShowNaviLane(boolean is_show_navi_lane) {
        this.isShowNaviLane = is_show_navi_lane;
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean isEnabled) {
        this.zoomToRouteAnimEnable = isEnabled;
    }

    @Override
    public void setNavOverlayVisible(boolean isVisible) {
        this.navOverlayVisible = isVisible;
    }

    @Override
    public void setIsShowCamera(boolean isShow) {
        this.isShowCamera = isShow;
    }

    @Override
    public void setNaviRoute(NaviRoute route) {
        this.naviRoute = route;
    }

    @Override
    public void setNaviBarHighAndBom(int hight, int bom) {
        this.naviBarHighAndBom0 = hight;
        this.naviBarHighAndBom1 = bom;
    }

    @Override
    public boolean startExtraRouteSearch(ExtraRouteSearchOptions options, ISearchRouteCallback callback) {
        if (callback != null) {
            callback.onBeginToSearch();
            callback.onFinishToSearch(new ArrayList<NaviRoute>(), NO_ENGINE);
        }
        return false;
    }

    @Override
    public void setExtraStatisticalInfo(StatisticalInfo info) {
        this.extraStatisticalInfo_StatisticalInfo = info;
    }

    @Override
    public void setTtsListener(ITtsListener ttsListener) {
        this.ttsListener_ITtsListener = ttsListener;
    }

    @Override
    public void setOverSpeedListener(IOverSpeedListener listener) {
        this.overSpeedListener_IOverSpeedListener = listener;
    }

    @Override
    public void setNaviCallback(INavigationCallback callback) {
        this.naviCallback_INavigationCallback = callback;
    }

    @Override
    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
        this.searchOffRouteCallback_ISearchOffRouteCallback = callback;
    }

    @Override
    public void setDynamicRouteListener(IDynamicRouteListener dynamicRouteListener) {
        this.dynamicRouteListener_IDynamicRouteListener = dynamicRouteListener;
    }

    @Override
    public boolean calculateRoute(RouteSearchOptions options, ISearchRouteCallback callback) {
        if (callback != null) {
            callback.onBeginToSearch();
            callback.onFinishToSearch(new ArrayList<NaviRoute>(), NO_ENGINE);
        }
        return false;
    }

    @Override
    public void setConfig(DidiConfig conf) {
        this.config_DidiConfig = conf;
    }

    @Override
    public void setGetLatestLocationListener(ILocationChangedListener getLatestLocationListener) {
        this.getLatestLocationListener_ILocationChangedListener = getLatestLocationListener;
    }

    @Override
    public void onLocationChanged(GpsLocation gpsLocation, int mapMatchStatus, String onLocationChangedTime) {
        if (gpsLocation != null) {
            carPosition = new LatLng(gpsLocation.latitude, gpsLocation.longitude);
        }
    }

    @Override
    public int addRoute(RouteSearchOptions routeSearchOpions) {
        addedRoutes.add(routeSearchOpions);
        return addedRoutes.size() - 1;
    }

    @Override
    public void setTraverId(boolean isSctx, DriverProperty property, SameRouteProxy traverProxy) {
        this.traverId0_boolean = isSctx;
        this.traverId1_DriverProperty = property;
        this.traverId2_SameRouteProxy = traverProxy;
    }

    @Override
    public void setDidiOrder(Order order) {
        this.didiOrder_Order = order;
    }

    @Override
    public void setTrafficForPushListener(ITrafficForPushListener trafficForPushListener) {
        this.trafficForPushListener = trafficForPushListener;
    }

    @Override
    public void setTrafficDataForPush(byte[] trafficDataForPush) {
        this.trafficDataForPush = trafficDataForPush;
    }

    @Override
    public void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter) {
        // The stand-in has no engine that acts on this.
    }

    @Override
    public void setDayNightModeChangeCallback(IDayNightModeChangeCallback dayNightModeChangeCallback) {
        this.dayNightModeChangeCallback_IDayNightModeChangeCallback = dayNightModeChangeCallback;
    }
}
