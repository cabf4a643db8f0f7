/*
 * Adapts a navigation interface to the Tencent navigation SDK. Each override converts its
 * arguments into TencentNavigationManager types, mostly through the adapter converters a_2.a, and
 * forwards the call. SDK callbacks are wrapped and translated back into the caller's listener
 * objects. Route preference, navigation type, map mode, lane, camera and day/night settings go
 * into static GlobalNavConfig fields, which every instance shares. A route calculation runs as
 * start position, destination, callback registration and then manager.calculateRoute, and each
 * finished search resets the route type to 1. addRoute uses that calculation to draw a route as a
 * polyline, keyed by an increasing id that removeRoute uses to take it down, even before the
 * search has finished.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.SparseArray;
import android.util.TypedValue;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.m;
import com.didi.common.navigation.a.a.b;
import com.didi.common.navigation.a.a.c_2;
import com.didi.common.navigation.a.a.d;
import com.didi.common.navigation.a.a.f;
import com.didi.common.navigation.a.a.g;
import com.didi.common.navigation.a.a.h;
import com.didi.common.navigation.a.a.i;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.e;
import com.didi.common.navigation.data.j;
import com.didi.common.navigation.data.k;
import com.didi.common.navigation.data.n;
import com.didi.common.navigation.data.o;
import com.didi.common.navigation.data.p;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;
import com.tencent.tencentmap.navisdk.navigation.TriggerOverSpeedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.TtsVoice;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TencentNavigation extends com.didi.common.navigation.b.a.a_2 {

    /**
     * Obtained in both constructors from TencentNavigationManager.getInstance; almost every method
     * forwards to it, and onDestroy detaches its map view and destroys it.
     */
    private TencentNavigationManager manager;
    /**
     * Application context, used only by addRoute to turn 10 dp into pixels for the line width; it
     * stays null with the context-only constructor or a null context, and the width then falls
     * back to 30.
     */
    private Context mContext;
    /**
     * Map that addRoute draws on and removeRoute removes from; null with the context-only
     * constructor, which makes both of them skip drawing and removal.
     */
    private Map mMap;
    /**
     * Lines drawn by addRoute, keyed by the id addRoute returned; created lazily when the first
     * route is drawn, so it can be null.
     */
    private SparseArray<m> mLines; //added lines
    /**
     * Ids passed to removeRoute; an addRoute search that finishes later checks this list, so a
     * route removed before its result arrives is never drawn. Ids are added here and never taken
     * out.
     */
    private ArrayList<Integer> mRemoveLineIds;
    /**
     * Last id handed out by addRoute; it starts at 0 and is pre-incremented, so the first route
     * gets 1, the next 2, and so on.
     */
    private int mRouteId;
    /**
     * Only 1 and 2 are honoured; checkNaviRouteType maps any other value to 1 before writing
     * GlobalNavConfig.curRoutType.
     */
    private int naviRouteType = 1;//路线偏好,默认1
    private o info;

    /**
     * Only the application context is kept, and mContext stays null when context is null. map must
     * be non-null because map.f() is called first, and its result is cast to the SDK MapView.
     */
    public TencentNavigation(Context context, Map map) {
        manager = TencentNavigationManager.getInstance(context);
        manager.setMapView((MapView) map.f());

        if (context != null) {
            mContext = context.getApplicationContext();
        }
        mMap = map;
    }

    /**
     * Leaves mMap and mContext null, so addRoute still runs route searches but never draws a line,
     * and removeRoute only records ids.
     */
    public TencentNavigation(Context context) {
        manager = TencentNavigationManager.getInstance(context);
    }

    public TencentNavigationManager getManager() {
        return manager;
    }

    @Override
    public void setNaviRouteType(int naviRoutePreference) {
        naviRouteType = naviRoutePreference;
        checkNaviRouteType();
    }

    @Override
    public boolean isNowNightMode() {
        return manager != null ? manager.isNowNightMode() : false;
    }

    @Override
    public void setDayNightModeChangeCallback(final b callback) {
        if (manager == null) {
            return;
        }
        manager.setDayNightModeChangeCallback(new TencentNavigationManager.DayNightModeChangeCallback() {
            @Override
            public void onDayNightModeChanged(boolean isNightMode) {
                if (callback != null) {
                    callback.a(isNightMode);
                }
            }
        });
    }

    /**
     * Writes the stored preference into the static GlobalNavConfig.curRoutType, shared by all
     * instances. For example, a preference of 2 writes 2, while 0 or 3 write 1. Nothing is written
     * when manager is null.
     */
    private void checkNaviRouteType() {
        if (manager == null) {
            return;
        }
        if (naviRouteType == 1) {
            GlobalNavConfig.curRoutType = 1;
        } else if (naviRouteType == 2) {
            GlobalNavConfig.curRoutType = 2;
        } else {
            GlobalNavConfig.curRoutType = 1;
        }
    }

    @Override
    public void setExtraStatisticalInfo(o driNaviInfoStatistics) {
        info = driNaviInfoStatistics;
    }

    @Override
    public void setOverSpeedListener(final f listener) {
        if (listener == null) {
            manager.setOverSpeedListener(null);
            return;
        }
        manager.setOverSpeedListener(new TriggerOverSpeedListener() {

            @Override
            public void OverSpeed(TriggerOverSpeedInfo overSpeedInfo) {
                if (overSpeedInfo == null) {
                    return;
                }
                k dInfo = new k();
                dInfo.d = overSpeedInfo.type;
                dInfo.e = overSpeedInfo.limitSpeed;
                dInfo.f = overSpeedInfo.currentSpeed;
                listener.a(dInfo);
            }
        });
    }

    @Override
    public void setTtsListener(final i ttsListener) {
        if (ttsListener == null) {
            manager.setTtsListener(null);
            return;
        }
        manager.setTtsListener(new TtsListener() {

            @Override
            public void initTts() {
                ttsListener.a();
            }

            @Override
            public void textToSpeech(TtsVoice ttsVoice) {
                if (ttsVoice == null) {
                    return;
                }
                p info = new p();
                info.a = 0;
                info.c = ttsVoice.assetPath;
                info.b = ttsVoice.text;
                ttsListener.a(info);
            }
        });
    }

    /**
     * Used by calculateRoute for the start point. Unlike the LatLng overload, it also copies
     * accuracy, direction, velocity and time from fields d, e, f and g. A null position leaves the
     * manager's earlier start unchanged.
     */
    private void setStartPosition(e position) {
        if (position == null) {
            return;
        }

        GpsLocation location = new GpsLocation();
        location.latitude = position.a;
        location.longitude = position.b;
        location.accuracy = position.d;
        location.direction = position.e;
        location.velocity = position.f;
        location.time = position.g;

        manager.setStartPosition(location);
    }

    @Override
    public void setStartPosition(LatLng position) {
        if (position == null) {
            return;
        }
        GpsLocation location = new GpsLocation();
        location.latitude = position.a;
        location.longitude = position.b;
        manager.setStartPosition(location);
    }

    @Override
    public void setDestinationPosition(LatLng position) {
        if (position == null) {
            return;
        }
        com.tencent.tencentmap.mapsdk.maps.model.LatLng destination = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(position.a, position.b);
        manager.setDestinationPosition(destination);
    }

    @Override
    public boolean simulateNavi() {
        return manager.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        manager.stopSimulateNavi();
        manager.removeNavigationOverlay();
    }

    @Override
    public boolean startNavi() {
        checkNaviRouteType();
        return manager.startNavi();
    }

    @Override
    public void stopNavi() {
        manager.stopNavi();
        manager.removeNavigationOverlay();
    }

    @Override
    public void setNaviCallback(final com.didi.common.navigation.a.a.e callback) {
        if (callback == null) {
            manager.setNaviCallback(null);
            return;
        }
        manager.setNaviCallback(new TencentNavigationManager.TencentNaviCallback() {

            @Override
            public void onOffRoute() {
                callback.a();
            }

            @Override
            public void onArriveDestination() {
                callback.b();
            }

            @Override
            public void onTurnDirection(int turnDirection) {
                callback.a(turnDirection);
            }

            @Override
            public void onUpdateMapView(String type, AttachedPoint attachedPoint, EventPoint eventPoint) {
                // ignore it
            }

            @Override
            public void onUpdateNextPass(int time) {
                // ignore it
            }

            @Override
            public void onSetDistanceToNextEvent(int distance) {
                callback.b(distance);
            }

            @Override
            public void onSetDistanceTotalLeft(int distance) {
                callback.c(distance);
            }

            @Override
            public void onSetTimeTotalLeft(int time) {
                callback.d(time);
            }

            @Override
            public void onSetNextRoadName(String roadName) {
                callback.a(roadName);
            }

            @Override
            public void onShowCamera(String type, ArrayList<ElectronicEye> eyes) {
                // ignore it
            }

            @Override
            public void onHideCamera() {
                // ignore it
            }

            @Override
            public void onShowCameraEnlargement(String type, Drawable image) {
                callback.a(type, image);
            }

            @Override
            public void onHideCameraEnlargement() {
                callback.c();
            }

            @Override
            public void onShowCrossingEnlargement(String type, Drawable image) {
                callback.b(type, image);
            }

            @Override
            public void onHideCrossingEnlargement() {
                callback.d();
            }

            @Override
            public void onShowWarningSchool(com.tencent.tencentmap.mapsdk.maps.model.LatLng point) {
                // ignore it
            }

            @Override
            public void onHideWarningSchool() {
                // ignore it
            }

            @Override
            public void onShowLanePicture(String type, LaneInfo laneInfo) {
                // Lane info is converted by the adapter's a_2.a before it reaches the callback.
                callback.a(type, com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(laneInfo));
            }

            @Override
            public void onHideLanePicture() {
                callback.j();
            }

            @Override
            public void onGpsStatusChanged(boolean gpsLost) {
                callback.a(gpsLost);
            }

            @Override
            public void onGpsSwitched(boolean gpsOff) {
                callback.b(gpsOff);
            }

            @Override
            public void onRecomputeRouteFinished(boolean success) {
                callback.c(success);
            }

            @Override
            public void onRecomputeRouteStarted() {
                callback.e();
            }

            @Override
            public void onSatelliteValidCountChanged(int count) {
                callback.e(count);
            }

            @Override
            public void onTurnCompleted() {
                callback.f();
            }

            @Override
            public void onTurnStart() {
                callback.g();
            }

            @Override
            public void onEnterMountainRoad() {
                callback.h();
            }

            @Override
            public void onExitMountainRoad() {
                callback.i();
            }

            @Override
            public void onArrivingFreeWay() {
            }

            @Override
            public void onVoiceBroadcast(String text) {
                // Voice broadcasts use the same p shape as setTtsListener: field a is 0, but c is
                // null because the SDK supplies only text here.
                p info = new p();
                info.c = null;
                info.a = 0;
                info.b = text;
                callback.a(info);
            }

            @Override
            public void onUpdateTraffc(ArrayList<Integer> ids, ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points) {
                //ignore it
            }

            @Override
            public void onUpdateDrivingRoadName(String roadname) {
                callback.b(roadname);
            }

            @Override
            public void showTrafficEvent() {
                //ignore it
            }

            @Override
            public void onPassPassed(String lastPassName, int lessPass, int totalPass) {
                // Only the last pass name and the remaining count are forwarded; totalPass is
                // dropped.
                callback.a(lastPassName, lessPass);
            }

            @Override
            public void onShowServiceInfo(ServicePoint point) {
                //ignore it
            }

            @Override
            public void onHideServiceInfo() {
                //ignore it
            }
        });
    }

    @Override
    public void setSearchOffRouteCallback(final g callback) {
        if (callback == null) {
            manager.setSearchOffRouteCallback(null);
            return;
        }
        manager.setSearchOffRouteCallback(new TencentNavigationManager.SearchOffRouteCallback() {

            @Override
            public void onBeginToSearch() {
                callback.a();
            }

            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> routeList, RouteSearchError error) {
                // The error converter runs twice, once to test for null and once to read field n.
                // A null conversion gives an empty message, never null.
                String errorMsg = com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(error) == null ? "" : com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(error).n;
                // A null route list is reported as null routes plus the message, which the caller
                // has to tell apart from an empty list.
                if (routeList == null) {
                    callback.a(null, errorMsg);
                    return;
                }

                // Each route is converted and any that convert to null are dropped. The list
                // passed on can therefore be shorter than routeList, and an empty SDK list yields
                // an empty list.
                ArrayList<com.didi.common.navigation.data.i> routes = new ArrayList<>();
                for (int i = 0; i < routeList.size(); ++i) {
                    com.didi.common.navigation.data.i naviRoute = com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(routeList.get(i));
                    if (naviRoute != null) {
                        routes.add(naviRoute);
                    }
                }
                callback.a(routes, errorMsg);
            }

            @Override
            public void onNavigationFence() {
                callback.c();
            }

            @Override
            public void onOffRouteRetryFail() {
                callback.b();
            }
        });
    }

    @Override
    public void setUseDefaultRes(boolean isShow) {
        manager.setUseDefaultRes(isShow);
    }

    @Override
    public boolean calculateRoute(final com.didi.common.navigation.a_2.c_2 params, final h callback) {
        checkNaviRouteType();
        setStartPosition(params.a);
        setDestinationPosition(params.c);
        if (callback == null) {
            manager.setSearchRouteCallbck(null);
        } else {
            manager.setSearchRouteCallbck(new TencentNavigationManager.SearchRouteCallback() {
                @Override
                public void onBeginToSearch() {
                    callback.a();
                }

                @Override
                public void onFinishToSearch(ArrayList<NaviRoute> routeList, RouteSearchError error) {
                    // Each finished search resets the global route type to 1, so a preference of 2
                    // holds for one search unless checkNaviRouteType runs again.
                    GlobalNavConfig.curRoutType=1;
                    String errorMsg = com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(error) == null ? "" : com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(error).n;
                    if (routeList == null) {
                        callback.a(null, errorMsg);
                        return;
                    }

                    // Same conversion as the off-route callback: null conversions are dropped, and
                    // an empty SDK list gives an empty list.
                    ArrayList<com.didi.common.navigation.data.i> routes = new ArrayList<>();
                    for (int i = 0; i < routeList.size(); ++i) {
                        com.didi.common.navigation.data.i naviRoute = com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(routeList.get(i));
                        if (naviRoute != null) {
                            routes.add(naviRoute);
                        }
                    }
                    callback.a(routes, errorMsg);
                }
            });
        }

        return manager.calculateRoute();
    }

    @Override
    public boolean startExtraRouteSearch(com.didi.common.navigation.a_2.a_3 request, final h callback) {
        checkNaviRouteType();
        if (manager == null) {
            return false;
        }

        return manager.startExtraRoutesearch(new TencentNavigationManager.SearchRouteCallback() {
            @Override
            public void onBeginToSearch() {
                callback.a();
            }

            @Override
            public void onFinishToSearch(ArrayList<NaviRoute> routeList, RouteSearchError error) {
                // Resets the global route type to 1, as the calculateRoute callback does.
                GlobalNavConfig.curRoutType=1;
                String errorMsg = com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(error) == null ? "" : com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(error).n;
                if (routeList == null) {
                    callback.a(null, errorMsg);
                    return;
                }

                ArrayList<com.didi.common.navigation.data.i> routes = new ArrayList<>();
                for (int i = 0; i < routeList.size(); ++i) {
                    com.didi.common.navigation.data.i naviRoute = com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(routeList.get(i));
                    if (naviRoute != null) {
                        routes.add(naviRoute);
                    }
                }
                callback.a(routes, errorMsg);
            }
        }, com.didi.common.map.adapter.tencentadapter.a.a_2.a(request.a),
            com.didi.common.map.adapter.tencentadapter.a.a_2.a(request.b),
            request.c,
            request.d,
            request.e,
            request.f,
            request.g,
            com.didi.common.map.adapter.tencentadapter.a.a_2.a(request.h));
    }

    @Override
    public void setNavOverlayVisible(boolean bVisible) {
        manager.setNavOverlayVisible(bVisible);
    }

    @Override
    public void setConfig(com.didi.common.navigation.data.a_2 config) {
        manager.setConfig(com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(config));
    }

    @Override
    public void setNaviRoute(com.didi.common.navigation.data.i naviRoute) {
        checkNaviRouteType();
        manager.setNaviRoute(com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(naviRoute));
    }

    @Override
    public com.didi.common.navigation.data.i getCurrentRoute() {
        return com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(manager.getCurrentRoute());
    }

    @Override
    public long getNaviDestinationId() {
        return manager.getNaviDestinationId();
    }

    @Override
    public void setAutoChooseNaviRoute(boolean ways) {
        manager.setAutoChooseNaviRoute(ways);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        manager.setMarkerOvelayVisible(visible);
    }

    @Override
    public int getNaviBarHight() {
        return manager.getNaviBarHight();
    }

    @Override
    public void setNaviBarHighAndBom(int hight, int bom) {
        manager.setNaviBarHighAndBom(hight, bom);
    }

    @Override
    public void setNavigationLineMargin(int topPadding, int bottomPadding, int leftPadding,
                                        int rightPadding) {
        manager.setNavigationLineMargin(topPadding, bottomPadding, leftPadding, rightPadding);
    }

    @Override
    public void setNavigationLineWidth(int width) {
        manager.setNavigationLineWidth(width);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor car) {
        if (manager != null) {
            com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor carImage = com.didi.common.map.adapter.tencentadapter.a.a_2.a(car);
            manager.setCarMarkerBitmap(carImage);
        }
    }

    @Override
    public void setWayPoints(List<LatLng> wayPointArray) {
        if (wayPointArray == null) {
            manager.setWayPoints(null);
        } else {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> wayPoints = new ArrayList<>();
            for (int i = 0; i < wayPointArray.size(); i++) {
                com.tencent.tencentmap.mapsdk.maps.model.LatLng tmLatLng = com.didi.common.map.adapter.tencentadapter.a.a_2.a(wayPointArray.get(i));
                if (tmLatLng != null) {
                    wayPoints.add(tmLatLng);
                }
            }
            manager.setWayPoints(wayPoints);
        }
    }

    @Override
    public void setVehicle(String type) {
        manager.setVehicle(type);
    }

    @Override
    public int getRemainTime() {
        return manager.getRemainTime();
    }

    @Override
    public int getNaviTime() {
        return manager.getNaviTime();
    }

    @Override
    public void setKeDaXunFei(boolean enable) {
        manager.setKeDaXunFei(enable);
    }

    @Override
    public void animateToCarPosition() {
        manager.animateToCarPosition();
    }

    @Override
    public LatLng getCarPosition() {
        return com.didi.common.map.adapter.tencentadapter.a.a_2.a(manager.getCarPosition());
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        manager.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        manager.setElectriEyesPictureEnable(enable);
    }

    @Override
    public void setGetLatestLocationListener(final d listener) {
        if (listener == null) {
            manager.setGetLatestLocationListener(null);
        } else {
            manager.setGetLatestLocationListener(new TencentLocationChangedListener() {
                @Override
                public GpsLocation getLastKnownLocation() {
                    return com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(listener.a());
                }
            });
        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        manager.onStatusUpdate(provider, status, extras);
    }

    @Override
    public void onLocationChanged(e location, int mode, String coordTypeParam) {
        GpsLocation locationParam = com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(location);
        manager.onLocationChanged(locationParam, mode, coordTypeParam);
    }

    @Override
    public void set3D(boolean is3D) {
        manager.set3D(is3D);
    }

    @Override
    public void setNaviFixingProportion(float x, float y) {
        manager.setNaviFixingProportion(x, y);
    }

    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        manager.setNaviFixingProportion2D(x, y);
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.setCarMarkerBitmap(null);
        }
        manager.setMapView(null);
        manager.onDestroy();
    }

    @Override
    public void setNavigationOverlayEnable(boolean bDraw) {
        manager.setNavigationOverlayEnable(bDraw);
    }

    @Override
    public void setBusUserPoints(List<LatLng> points) {
        if (points == null) {
            manager.setBusUserPoints(null);
        } else {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> wayPoints = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                com.tencent.tencentmap.mapsdk.maps.model.LatLng tmLatLng = com.didi.common.map.adapter.tencentadapter.a.a_2.a(points.get(i));
                if (tmLatLng != null) {
                    wayPoints.add(tmLatLng);
                }
            }
            manager.setBusUserPoints(wayPoints);
        }
    }

    @Override
    public void setOffRouteEnable(boolean bDraw) {
        manager.setOffRouteEnable(bDraw);
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean b) {
        manager.setZoomToRouteAnimEnable(b);
    }

    @Override
    public void choseDaynamicRoute() {
    }

    @Override
    public void chooseOldRoute() {
    }

    @Override
    public void chooseNewRoute() {
    }

    @Override
    public void setNavLogger(com.didi.common.navigation.a.a_2 navLogger) {
    }

    @Override
    public void setDynamicRouteListener(c_2 listener) {
    }

    @Override
    public void setDynamicRouteState(boolean isDynamic) {
    }

    @Override
    public void forcePassNext() {
    }

    @Override
    public boolean setPassPointNavMode(int i) {
        return false;
    }

    @Override
    public void setNaviType(NaviTypeEnum naviTypeEnum) {
        GlobalNavConfig.curRoutType = naviTypeEnum == NaviTypeEnum.NAVI_TYPE_CAR ? 1 : 2;
    }

    @Override
    public void setIsShowNaviLane(boolean isShowNaviLane) {
        GlobalNavConfig.isShowNaviLane = isShowNaviLane;
    }

    @Override
    public void setIsShowCamera(boolean isShowCamera) {
        GlobalNavConfig.isShowCamera = isShowCamera;
    }

    @Override
    public void setNaviMapType(NaviMapTypeEnum naviMapTypeEnum) {
        switch (naviMapTypeEnum) {
            case NAVIGATION_3D:
                GlobalNavConfig.curNaviMapMODE = 1;
                break;
            case NAVIGATION_2D:
                GlobalNavConfig.curNaviMapMODE = 3;
                break;
            case FULLBROWSER_2D:
                GlobalNavConfig.curNaviMapMODE = 2;
                break;
            default:
                break;
        }
        if (manager != null) {
            manager.setMapNaviShowMode(GlobalNavConfig.curNaviMapMODE);
        }
    }

    @Override
    public void setTraverId(boolean isTraverBot, com.didi.common.navigation.data.d traverIdNaviParams, n traverIdInfo) {
        if (manager == null) {
            return;
        }
        manager.setTraverId(isTraverBot, com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(traverIdNaviParams), com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(traverIdInfo));
    }

    @Override
    public void setDidiOrder(j longOrder) {
        if (manager == null) {
            return;
        }
        manager.setDidiOrder(com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(longOrder));
    }

    @Override
    public void setDidiDriverPhoneNumber(String driverPhoneNumber) {
        if (manager == null) {
            return;
        }
        manager.setDidiDriverPhoneNumber(driverPhoneNumber);
    }

    @Override
    public void setDayNightMode(NaviDayNightTypeEnum dayNightTypeEnum) {
        if (manager == null) {
            return;
        }
        int dayNightMode = 3;
        switch (dayNightTypeEnum){
            case NAV_DAY_MODE:
                dayNightMode = 1;
                break;
            case NAV_NIGHT_MODE:
                dayNightMode = 2;
                break;
            default:
                break;
        }
        GlobalNavConfig.curDayNightMode = dayNightMode;
        manager.setDayNightMode(dayNightMode);
    }

    @Override
    public void showCarMarkerInfoWindow(Map.f infoWindow) {
        if (manager == null) {
            return;
        }
        manager.showCarMarkerInfoWindow(com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(infoWindow));
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        if (manager == null) {
            return;
        }
        manager.hideCarMarkerInfoWindow();
    }

    @Override
    public void setUserAttachPoints(List<e> attachPoints) {
        if (manager == null) {
            return;
        }
        List<GpsLocation> list = new ArrayList<>(attachPoints.size());

        for(e loc : attachPoints){
            list.add(com.didi.common.navigation.adapter.tencentadapter.a.a_2.a(loc));
        }
        manager.setUserAttachPoints(list);
    }

    @Override
    public void stopCalcuteRouteTask() {
        if (manager == null) {
            return;
        }
        manager.stopCalcuteRouteTask();
    }

    @Override
    public void showNaviOverlay(boolean show) {
        if (manager == null) {
            return;
        }
        manager.showNaviOverlay(show);
    }

    @Override
    public void removeNavigationOverlay() {
        if (manager == null) {
            return;
        }
        manager.removeNavigationOverlay();
    }

    @Override
    public int addRoute(final com.didi.common.navigation.a_2.c_2 params) {
        if (params != null && params.b != null && params.c != null) {
            final e point = new e();
            point.a = params.b.a;
            point.b = params.b.b;
            point.e = params.e;
            // Pre-increment gives ids from 1 upwards. The final copy is captured by the callback,
            // which runs after this method has returned.
            final int mapLineId = ++mRouteId;
            final h callback =  new h() {
                    @Override
                    public void a(ArrayList<com.didi.common.navigation.data.i> list, String from) {
                        // Only the first route is drawn; a null or empty result draws nothing.
                        if (list != null && list.size() != 0 && list.get(0) != null) {
                            List<LatLng> points = list.get(0).b();
                            if (points == null) {
                                return;
                            }
                            // The default width is 30 pixels, replaced by 10 dp converted with the
                            // display density when a context exists. At density 3.0 that is also
                            // 30 px, and at 2.0 it is 20 px. A non-zero params.h overrides both.
                            float strokeWidth = 30.0f;
                            if (mContext != null) {
                                strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                            }
                            com.didi.common.map.model.n polylineOptions = new com.didi.common.map.model.n();
                            if (params.h == 0) {
                                polylineOptions.a(strokeWidth);
                            } else {
                                polylineOptions.a(params.h);
                            }

                            LatLng last = null;
                            for (int i = 0; i < points.size(); i++) {
                                LatLng p = points.get(i);
                                // Points that are null, or whose a or b is exactly 0, are skipped.
                                if (p == null || p.a == 0 || p.b == 0) {
                                    continue;
                                }

                                // last is set only when the final element passes the filter. If
                                // that element was skipped, last stays null and no destination is
                                // appended below.
                                if (i == points.size() - 1) {
                                    last = p;
                                }
                                polylineOptions.a(p);
                            }

                            // make sure the line ends at the requested destination
                            if (last != null && (last.a != params.c.a || last.b != params.c.b)) {
                                polylineOptions.a(params.c);
                            }

                            // Fewer than two points cannot form a line, so nothing is drawn. For
                            // example, a route with a single valid point that equals the
                            // destination stops here.
                            if (polylineOptions.d().size() < 2) {
                                return;
                            }

                            // When params.d is set, the first route's dash pattern from m() is
                            // applied if it has one.
                            if (params.d) {
                                com.didi.common.map.model.n.d[] dashes = list.get(0).m();
                                if (dashes != null && dashes.length > 0) {
                                    polylineOptions.a(dashes);
                                }
                            } else {
                                polylineOptions.b(6);
                            }

                            // Nothing is drawn without a map.
                            if (mMap != null) {
                                if (mLines == null) {
                                    mLines = new SparseArray<>();
                                }

                                // skip lines already removed before the route search finished
                                if (mRemoveLineIds == null || !mRemoveLineIds.contains(mapLineId)) {
                                        // For example, addRoute returns 4 and removeRoute(4) runs
                                        // before the search ends; 4 is then in mRemoveLineIds and
                                        // the line is never added.
                                        mLines.put(mapLineId, mMap.a(polylineOptions));
                                }
                            }
                        }
                    }

                    @Override
                    public void a() {
                    }
                };

            setAutoChooseNaviRoute(false);
            setNavOverlayVisible(false);

            // The new parameter object carries the built start point and params.c as destination.
            // calculateRoute registers this callback, replacing any earlier search callback.
            calculateRoute(new com.didi.common.navigation.a_2.c_2(point, null, params.c), callback);

            return mapLineId;
        }

        return -1;
    }

    @Override
    public void removeRoute(int id) {
        if (mRemoveLineIds == null) {
            mRemoveLineIds = new ArrayList<>();
        }

        mRemoveLineIds.add(id);
        if (mLines != null && mMap != null) {
            m line = mLines.get(id);
            if (line == null) {
                return;
            }

            mMap.a(line);

            mLines.remove(id);
        }
    }

    @Override
    public int getRemainTime(int routeId) {
        return  manager != null ? manager.getRemainTime(routeId) : 0;
    }

    @Override
    public int getRemainDistance(int routeId) {
        return manager != null ? manager.getRemainDistance(routeId) : 0;
    }
}
