/*
 * Abstract contract that a navigation engine implementation fulfils for the rest of the module. It
 * covers route calculation and selection, starting, stopping and simulating navigation, and
 * feeding location and status updates. It also covers tuning how the route overlay and car marker
 * are drawn, and registering listeners for navigation, route, voice and data events. Nearly every
 * member is abstract, and only the two traffic-push methods have bodies, both empty, so subclasses
 * may skip them. The only state here is a protected Context field, which nothing in this class
 * assigns.
 */
package com.didi.common.navigation.engine;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.NavigationController;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.ArrivalListener;
import com.didi.common.navigation.callback.DataListener;
import com.didi.common.navigation.callback.navi.DynamicRouteListener;
import com.didi.common.navigation.callback.navi.GetLatestLocationListener;
import com.didi.common.navigation.callback.NavigationEventListener;
import com.didi.common.navigation.callback.NavigationListener;
import com.didi.common.navigation.callback.RouteCallback;
import com.didi.common.navigation.callback.RouteListener;
import com.didi.common.navigation.callback.navi.TrafficForPushListener;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.DriverInfo;
import com.didi.common.navigation.data.ExtraStatisticalInfo;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviLocation;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.TripOrderInfo;

import java.util.List;

public abstract class NaviEngine {

    /**
     * Takes a RouteRequest and a RouteCallback; NaviDataConverter.toRouteInfo and toRouteCallback
     * turn these into the engine's request and callback types.
     */
    public abstract boolean calculateRoute(NavigationController.RouteRequest request, RouteCallback callback);

    public abstract int addRoute(NavigationController.RouteRequest req);

    public abstract int getNaviTime();

    public abstract boolean isNowNightMode();

    public abstract LatLng getCarPosition();

    public abstract void stopCalcuteRouteTask();

    public abstract void setNaviType(NaviTypeEnum naviType);

    public abstract void setNaviMapType(NaviMapTypeEnum naviMapType);

    public abstract void setDayNightMode(NaviDayNightTypeEnum dayNightMode);

    public abstract void setKeDaXunFei(boolean enable);

    public abstract void setWayPoints(List<LatLng> points);

    public abstract void setNaviRouteType(int interfaceChannel);

    /**
     * NaviDataConverter.toDidiOrder maps a DidiOrder to the engine's order object and returns null
     * for null.
     */
    public abstract void setDidiOrder(DidiOrder order);

    /**
     * Takes a NaviRoute. NaviDataConverter.unwrapRoute recovers the engine route only when the
     * route's implementation is a DidiRoute.
     */
    public abstract boolean startNavi(NaviRoute route);

    public abstract LatLng getReportCarPosition();

    public abstract void setCarMarkerBitmap(BitmapDescriptor carMarkerBitmap);

    public abstract void setTrafficIconPosition(int type, String roadId, LatLng trafficIconPosition);

    public abstract long getNaviDestinationId();

    public abstract void setStartPosition(LatLng startPosition);

    public abstract void setDestinationPosition(LatLng dest);

    public abstract void removeRoute(int routeIndex);

    public abstract NaviRoute getCurrentRoute();

    public abstract void setExtraStatisticalInfo(ExtraStatisticalInfo extraInfo);

    public abstract void chooseNewRoute();

    public abstract void chooseOldRoute();

    public abstract void stopNavi();

    /**
     * Shared with subclasses; nothing in this class sets it.
     */
    protected Context mContext;
    /**
     * The default body does nothing, so subclasses need not override it, and the same holds for
     * setTrafficDataForPush.
     */
    public void setTrafficForPushListener(TrafficForPushListener trafficForPushListener) {}
    public void setTrafficDataForPush(byte[] data) {}

    public abstract void setDidiDriverPhoneNumber(String phoneNumber);

    /**
     * NaviDataConverter.toNaviConfig copies sdkVersion, appVersion and channel from a NaviConfig
     * into the engine's config.
     */
    public abstract void setConfig(NaviConfig config);

    public abstract int getNaviBarHight();

    public abstract boolean simulateNavi();

    public abstract void stopSimulateNavi();

    public abstract void setDynamicRouteState(boolean isNeedDynamic);

    public abstract void choseDaynamicRoute();

    public abstract void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom);

    public abstract void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * NaviDataConverter.toLoggerCallback wraps a NavLogger so that a null logger silently drops
     * messages rather than yielding null.
     */
    public abstract void setNavLogger(NavLogger logger);

    public abstract void set3D(boolean is_3D);

    /**
     * NaviDataConverter.toLocationPoint copies a NaviLocation field by field into the engine's
     * point type.
     */
    public abstract void onLocationChanged(NaviLocation locationPoint, int locStatus, String source);

    public abstract void setAutoChooseNaviRoute(boolean b);

    public abstract void setDynamicRouteListener(DynamicRouteListener didiDynamicRouteListener);

    /**
     * NaviDataConverter.toRouteSearchCallback maps a RouteListener onto the engine's search
     * callback, forwarding load, start, stop and pause events.
     */
    public abstract void setSearchOffRouteCallback(RouteListener routeSearchCallback);

    public abstract void setCurrentPasspointIndex(int curPasspointIndex);

    public abstract void setBusUserPoints(List<LatLng> busUserPoints);

    public abstract void setUserAttachPoints(List<NaviLocation> userAttachPoints);

    public abstract boolean setPassPointNavMode(int passPointNavMode);


    public abstract int getRemainDistance(int Flag);

    public abstract int getRemainTime();

    public abstract int getRemainTime(int Flag);

    public abstract void onDestroy();


    public abstract void animateToCarPosition();

    public abstract void setNavigationLineWidth(int navigationLineWidth);

    public abstract void removeNavigationOverlay();

    public abstract void setNavigationOverlayEnable(boolean isEnable);


    public abstract void setVehicle(String vehicle);
    public abstract void setOverSpeedListener(DataListener overSpeedListener);

    public abstract void setNaviFixingProportion(float naviFixingProportionX, float naviFixingProportionY);

    public abstract void setNaviFixingProportion2D(float naviFixingProportionX, float naviFixingProportionY);

    public abstract void forcePassNext();

    public abstract void onStatusUpdate(String path, int carStatus, String trainID);

    /**
     * NaviDataConverter.toLocationProvider wraps this listener so the latest location is fetched
     * and converted on each request.
     */
    public abstract void setGetLatestLocationListener(GetLatestLocationListener getLatestLocationListener);

    public abstract void setUseDefaultRes(boolean useDefaultRes);

    public abstract void setGuideLineOpen(boolean guideLineOpen);

    public abstract void setGuidelineDest(LatLng guidelineDest);

    /**
     * NaviDataConverter.toNaviCallback forwards most engine navigation events to a
     * NavigationEventListener, and six engine events reach no listener method.
     */
    public abstract void setNaviCallback(NavigationEventListener naviCallback);

    public abstract void setDayNightModeChangeCallback(NavigationListener naviCallback);



    public abstract void setTtsListener(ArrivalListener ttsListener);

    /**
     * NaviDataConverter.toTravelInfo copies bizType, orderId, travelId and orderStage from a
     * TripOrderInfo.
     */
    public abstract void setTraverId(boolean isOpen, TripOrderInfo tripOrderInfo, DriverInfo driverInfo);

    public abstract void setOffRouteEnable(boolean enable);

    public abstract void setMarkerOvelayVisible(boolean isVisible);

    public abstract boolean playMannalVoice();

    public abstract void setElectriEyesPictureEnable(boolean isOpenEnlargePic);

    public abstract void setCrossingEnlargePictureEnable(boolean isOpenEnlargePic);

    /**
     * NaviDataConverter.toMarkerInfoAdapter wraps a Map.e so its three view methods supply the
     * marker's info-window views.
     */
    public abstract void showCarMarkerInfoWindow(Map.e carMarkerInfoWinAdapter);

    public abstract void hideCarMarkerInfoWindow();

    public abstract void showNaviOverlay(boolean isVisible);

    public abstract void setIsPassNavi(boolean isPassNavi);

    public abstract void switchToRoadType(boolean isRoadType);

    /**
     * Takes the same RouteCallback type as calculateRoute, so toRouteCallback applies here too.
     */
    public abstract boolean startExtraRouteSearch(NavigationController.RouteOptions options, RouteCallback callback);

    public abstract void setIsShowNaviLane(boolean is_show_navi_lane);

    public abstract void setZoomToRouteAnimEnable(boolean isEnabled);

    public abstract void setNavOverlayVisible(boolean isVisible);

    public abstract void setIsShowCamera(boolean isShow);

    public abstract void setNaviRoute(NaviRoute route);

    public abstract void setNaviBarHighAndBom(int hight, int bom);
}
