// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.navigation.internal.navi;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation.ExtraRouteSearchOptions;
import com.didi.common.navigation.DidiNavigation.RouteSearchOptions;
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
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;

import java.util.List;

/**
 * What a navigation vendor does for {@link com.didi.common.navigation.DidiNavigation}: it searches
 * routes, guides along one and draws it on the map. The factory
 * ({@link com.didi.common.navigation.NavigationDelegateFactory}) makes it for the map's vendor.
 */
public interface INavigationDelegate {

    /** Searches a route without a map of its own; the routes go to the callback. */
    boolean startExtraRouteSearch(ExtraRouteSearchOptions options, ISearchRouteCallback callback);

    void setExtraStatisticalInfo(StatisticalInfo info);

    void setNaviRouteType(int type);

    boolean isNowNightMode();

    void setTtsListener(ITtsListener ttsListener);

    void setCarMarkerBitmap(BitmapDescriptor bm);

    void setOverSpeedListener(IOverSpeedListener listener);

    boolean simulateNavi();

    void stopSimulateNavi();

    boolean startNavi(NaviRoute naviRoute);

    void stopNavi();

    void setNaviCallback(INavigationCallback callback);

    void setSearchOffRouteCallback(ISearchOffRouteCallback callback);

    void setUseDefaultRes(boolean bodefault);

    void setStartPosition(LatLng startPt);

    void setDestinationPosition(LatLng destPt);

    void setDynamicRouteListener(IDynamicRouteListener dynamicRouteListener);

    void choseDaynamicRoute();

    void chooseNewRoute();

    void chooseOldRoute();

    boolean calculateRoute(RouteSearchOptions options, ISearchRouteCallback callback);

    void setNavOverlayVisible(boolean zeroslot);

    void setConfig(DidiConfig conf);

    void setNaviRoute(NaviRoute naviRoute);

    void setDayNightMode(NaviDayNightTypeEnum type);

    NaviRoute getCurrentRoute();

    long getNaviDestinationId();

    void setAutoChooseNaviRoute(boolean b);

    void setMarkerOvelayVisible(boolean visible);

    int getNaviBarHight();

    void setNaviBarHighAndBom(int naviBarHight, int isBom);

    void setNavigationLineMargin(int left, int right, int top, int bottom);

    void setNavigationLineWidth(int width);

    void setWayPoints(List<LatLng> wayPoints);

    void setVehicle(String vehicle);

    int getRemainTime();

    int getNaviTime();

    void setKeDaXunFei(boolean iskedaxunfei);

    void animateToCarPosition();

    LatLng getCarPosition();

    LatLng getReportCarPosition();

    void setCrossingEnlargePictureEnable(boolean enable);

    void setElectriEyesPictureEnable(boolean enable);

    void setGetLatestLocationListener(ILocationChangedListener getLatestLocationListener);

    void onStatusUpdate(String provider, int status, String description);

    void onLocationChanged(GpsLocation gpsLocation, int mapMatchStatus, String onLocationChangedTime);

    void set3D(boolean is3d);

    void setNaviFixingProportion(float xRatio, float yRatio);

    void setNaviFixingProportion2D(float xRatio, float yRatio);

    void onDestroy();

    void setNavigationOverlayEnable(boolean show);

    void setBusUserPoints(List<LatLng> points);

    void setOffRouteEnable(boolean enalbe);

    void setNavLogger(NavLogger navLogger);

    void setZoomToRouteAnimEnable(boolean isEnable);

    void setNaviType(NaviTypeEnum naviType);

    void setIsShowNaviLane(boolean isShowNaviLane);

    void setIsShowCamera(boolean isShowCamera);

    void setNaviMapType(NaviMapTypeEnum naviMapType);

    int addRoute(RouteSearchOptions routeSearchOpions);

    void removeRoute(int index);

    void setTraverId(boolean isSctx, DriverProperty property, SameRouteProxy traverProxy);

    void setDidiOrder(Order order);

    /**
     * Traffic push is optional, as on {@link com.didi.common.navigation.engine.NaviEngine}: this and
     * setTrafficDataForPush do nothing unless a vendor overrides them.
     */
    default void setTrafficForPushListener(ITrafficForPushListener trafficForPushListener) {}

    default void setTrafficDataForPush(byte[] trafficDataForPush) {}

    void setDidiDriverPhoneNumber(String phoneNumber);

    void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter);

    void hideCarMarkerInfoWindow();

    void setDayNightModeChangeCallback(IDayNightModeChangeCallback dayNightModeChangeCallback);

    void setUserAttachPoints(List<GpsLocation> userAttachPoints);

    void stopCalcuteRouteTask();

    void showNaviOverlay(boolean isoffroute);

    void removeNavigationOverlay();

    int getRemainTime(int index);

    int getRemainDistance(int index);

    boolean setPassPointNavMode(int navMode);

    void forcePassNext();

    void setDynamicRouteState(boolean dynamicRouteState);

    void setCurrentPasspointIndex(int index);

    void setIsPassNavi(boolean isPassNavi);

    void setGuideLineOpen(boolean isOpen);

    void setGuidelineDest(LatLng dest);

    void switchToRoadType(boolean isMain);

    void setTrafficIconPosition(int position, String name, LatLng toPoint);

    void setNavigationLineMargin3DOffset(int left, int right, int top, int bottom);

    boolean playMannalVoice();
}
