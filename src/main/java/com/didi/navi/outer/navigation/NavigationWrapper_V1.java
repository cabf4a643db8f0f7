/*
 * Bundles the objects held in naviManager (type ac) and naviOverlay (type ad) behind the t
 * interface, and a static block hands com.didi.navi.outer.a_2.a a factory whose c() returns the
 * shared instance. Public calls store settings and positions, start and stop real or simulated
 * guidance, and launch AsyncTask route searches; their results become currentRoute, are drawn by
 * showNaviOverlay and are reported to searchRouteCallback or lostListener. Events from naviManager
 * arrive through naviOverlayListener, which forwards them to naviCallback, and through
 * offRouteListener, which starts a retrying off-route search loop on mainHandler guarded by
 * searchLock. Timers track GPS freshness from onLocationChanged, a touch listener and a resume
 * runnable manage naviOverlay.g around map drags, and scaleListener shows traffic lights only from
 * zoom level 15 up. Centering, lights, touch and scale hooks only act once setMapView has supplied
 * a map.
 */
package com.didi.navi.outer.navigation;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.map.common.DayNight;
import com.didi.map.core.base.impl.MapParam;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.b_2;
import com.didi.navsdk.a.ag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NavigationWrapper_V1 implements t {
    public static final int flag_scale_red_green_light = 15;
    /**
     * Held weakly, so once no caller keeps the instance, getInstance builds a fresh one and every
     * setting, route and listener starts over.
     */
    private static WeakReference<NavigationWrapper_V1> instanceRef;

    static {
        // The c() method hands back the shared wrapper through getInstance, while the other
        // factory methods build a new object from the given Context or n on each call.
        com.didi.navi.outer.a_2.a(0, new b_2() {
            @Override
            public com.didi.map.d.d a(Context context) {
                return new com.didi.map.d.e(context);
            }

            @Override
            public com.didi.map.d.a_2 b(Context context) {
                return new com.didi.map.d.b(context);
            }

            @Override
            public t c(Context context) {
                return NavigationWrapper_V1.getInstance(context);
            }

            @Override
            public com.didi.navi.outer.b.a_2 a(n param) {
                return new com.didi.navi.outer.b.b(param);
            }
        });
        instanceRef = null;
    }

    private com.didi.map.outer.map.f mapView = null;
    private ac naviManager = null;
    private ad naviOverlay = null;
    /**
     * Route being guided or shown; it is set only through setRouteCurrrent and read by addLights,
     * showNaviOverlay, getWayPointsAfterPassed and getNaviTime.
     */
    private o currentRoute = null;
    /**
     * Wrapper-owned copy filled by setStartPosition; OffRouteSearchTask reads n and o as the
     * origin, p as direction, q as radius and r as speed.
     */
    private j startPosition = null;
    private j fallbackStartPosition = null;
    private LatLng endPosition = null;
    private Context appContext = null;
    private boolean useDefaultRes = true;
    private boolean navOverlayVisible = true;
    private boolean autoChooseNaviRoute = true;
    /**
     * Off-route search currently pending; while it is non-null offRouteRunnable refuses to start
     * another. It is written under searchLock and cleared in handleResult.
     */
    private OffRouteSearchTask offRouteSearchTask = null;
    /**
     * Zero-length array used only as the monitor that guards offRouteSearchTask and the removal of
     * offRouteRunnable.
     */
    private byte[] searchLock = new byte[0];
    private t.d lostListener = null;
    private t.e searchRouteCallback = null;
    /**
     * Created on the constructing thread's Looper; it carries off-route retries, touch resume and
     * day-night updates.
     */
    private Handler mainHandler = new Handler();
    private int maxOffRouteSearchCount = 180; // 探路最大次数
    private int searchIntervalMs = 5000; // 出偏航，重新规划路线请求间隔
    /**
     * Milliseconds after a map drag or a mode-2 switch before touchResumeRunnable runs; setConfig
     * replaces it with config.b.
     */
    private int touchResumeDelayMs = 8000;
    /**
     * Attempts in the current off-route episode: reset to 0 by offRouteListener, raised by one
     * each time offRouteRunnable starts a task, and compared with maxOffRouteSearchCount.
     */
    private int offRouteSearchCount = 0;
    private int touchCount = 0;
    /**
     * Value of naviOverlay.g() captured just before it is forced to false; touchResumeRunnable
     * acts only when it is true.
     */
    private boolean overviewBeforeTouch = false;
    private boolean multipleRoutes = true;
    private boolean avoidHighway = false;
    private boolean avoidToll = false;
    private boolean shortestTimeOrDist = true; // true 显示最快路线，false 显示最短路线
    private String vehicle = "";
    private boolean offRouteEnable = true; // 是否偏航探路
    private List<LatLng> wayPoints = null; // 必经点
    private int marginLeft = 0; // 路线显示区域margin，到屏幕左距离
    private int marginRight = 0; // 路线显示区域margin，到屏幕右距离
    private int marginTop = 0; // 路线显示区域margin，到屏幕顶部距离
    private int marginBottom = 0; // 路线显示区域margin，到屏幕底部距离
    private boolean markerOverlayVisible = true;
    private boolean lineMarginSet = false; // 是否设置路线显示区域margin
    private int naviBarHigh = 0;
    private int naviBarBottom = 0;
    private int naviLineWidth = 0;
    private boolean naviBarSet = false;
    private com.didi.map.alpha.maps.internal.c_2 mapInstance;
    /**
     * Screen-fraction centers passed to the map's c(x, y): the 3D default puts the focus three
     * quarters down the screen, the 2D default in the middle. The setNaviFixingProportion setters
     * clamp them to 0..1.
     */
    float centerXRatio3D = 0.5f;
    float centerYRatio3D = 0.75f;
    float centerXRatio2D = 0.5f;
    float centerYRatio2D = 0.5f;
    /**
     * Copied from the static e.g when the instance is built, true only for mode 1. startNavi and
     * FullScreen2D(1) recompute it and set3D overwrites it.
     */
    private boolean is3D = e.g == 1;
    private boolean naviStarted = false; // 导航Started标记
    private boolean naviOverlayEnable = true;
    private boolean autoSetNaviMode = true; // 自动在3d和2d模式切换
    /**
     * Last route-waypoint index reported as reached by naviOverlayListener; it stays -1 until
     * then, so getWayPointsAfterPassed returns null before any waypoint is reached.
     */
    private int recentlyPassedIndex = -1;
    private t.c_2 naviCallback = null;
    /**
     * Holds arriveDestRunnable and the what=1 and what=2 messages that startNavi queues ten
     * seconds out; onLocationChanged removes 1 on any fix and 2 only on a GPS fix, and stopNavi
     * removes all three.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            int what = msg.what;
        }
    };

    /**
     * Posted five seconds after naviOverlayListener.a() reports arrival. When a naviCallback is
     * set it stops the omega and GPS-state timers and calls b(); then it recenters the map at the
     * middle unless mode 2 is active.
     */
    private Runnable arriveDestRunnable = new Runnable() {
        @Override
        public void run() {
            if (naviCallback != null) {
                stopOmegaEvent();
                stopGpsStateTrack();
                naviCallback.b();
            }
            if (mapView != null && mapView.getMap() != null && e.g != 2) {
                com.didi.navi.outer.b.h.a("onArriveDestination setMapScreenCenterProportion 2d");
                mapView.getMap().c(0.5f, 0.5f);
            }
        }
    };
    private com.didi.map.d.i addiDownloader;

    /**
     * Copies into a new list typed as n, which compiles because o is a subtype of n; null stays
     * null and an empty list gives an empty copy.
     */
    public static ArrayList<n> getArrayList(ArrayList<o> list) {
        if (null == list) {
            return null;
        }

        return new ArrayList<n>(list);
    }

    /**
     * Rebuilds whenever the weak reference is empty, so a caller must hold the returned object
     * itself to keep the same instance across calls.
     */
    public static NavigationWrapper_V1 getInstance(Context context) {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new NavigationWrapper_V1(context));
        }
        return instanceRef.get();
    }

    public NavigationWrapper_V1(Context context) {
        // The application context is published to the static i.a before anything else uses it.
        i.a = context.getApplicationContext();
        this.appContext = i.a;
        naviManager = new ac(appContext);
        // naviOverlayListener and offRouteListener are already set here, because Java runs field
        // initializers before the constructor body even when they appear later in the class.
        naviManager.b(naviOverlayListener);
        naviManager.a(offRouteListener);
        mapInstance = com.didi.map.alpha.maps.internal.c_2.a(context);
        // Overwrites the 60 s and 30 s defaults with values taken from mapInstance.
        omegaIntervalSec = mapInstance.m();
        gpsCheckSec = mapInstance.n();
        // Built now so that later setters can push their values straight into the overlay.
        initNaviOverlay();
    }


    final float defaultCenterX = 0.5f;

    int omegaIntervalSec = 60;
    int gpsCheckSec = 30;
    Handler timerHandler = new Handler();

    /**
     * Posts one run of omegaRunnable after omegaIntervalSec seconds; the runnable reposts itself,
     * and stopOmegaEvent removes every pending copy.
     */
    public void startOmegaEvent() {
        if (timerHandler != null) {
            timerHandler.postDelayed(omegaRunnable, omegaIntervalSec * 1000);
        }
    }

    public void stopOmegaEvent() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(omegaRunnable);
        }
    }

    /**
     * Each run compares the age of the last GPS fix with gpsCheckSec: with the defaults, a fix
     * older than 30 s at a 60 s tick calls ag.a once and ends the chain, otherwise the next tick
     * is scheduled. lastGpsTime starts at 0, so a tick before any GPS fix always takes the first
     * branch.
     */
    Runnable omegaRunnable = new Runnable() {
        @Override
        public void run() {
            if ((System.currentTimeMillis() - lastGpsTime) > gpsCheckSec * 1000) {
                ag.a(appContext.getApplicationContext());
                stopOmegaEvent();
            } else {
                startOmegaEvent();
            }
        }
    };
    /**
     * Polls GPS freshness on the omegaIntervalSec period and reposts itself in both branches. A
     * stale fix speaks the weak-signal text through naviManager on every tick but calls
     * naviCallback.d(true) only on the change into state 0; a fresh fix calls d(false) only on the
     * change into state 1. naviOverlay.a gets the stale flag on every tick.
     */
    Runnable gpsStateRunnable = new Runnable() {
        @Override
        public void run() {
            if ((System.currentTimeMillis() - lastGpsTime) > gpsCheckSec * 1000) {
                if (naviManager != null) {
                    com.didi.navi.a.b.b lostBoundSpeak = new com.didi.navi.a.b.b();
                    lostBoundSpeak.text = "GPS信号弱";
                    naviManager.a(lostBoundSpeak);
                }
                if (naviCallback != null && gpsState != 0) {
                    gpsState = 0;
                    naviCallback.d(true);
                }
                if (naviOverlay != null) {
                    naviOverlay.a(true);
                }
                startGpsStateTrack();
            } else {
                if (naviCallback != null && gpsState != 1) {
                    gpsState = 1;
                    naviCallback.d(false);
                }
                if (naviOverlay != null) {
                    naviOverlay.a(false);
                }
                startGpsStateTrack();
            }
        }
    };


    long lastGpsTime;
    LatLng lastGpsLatLng;
    /**
     * -1 unknown (after stopGpsStateTrack), 0 stale, 1 fresh; it keeps naviCallback.d from firing
     * more than once per change.
     */
    int gpsState = -1;

    /**
     * The period is omegaIntervalSec, not gpsCheckSec; gpsCheckSec only sets how old a fix may be.
     */
    public void startGpsStateTrack() {
        if (timerHandler != null) {
            timerHandler.postDelayed(gpsStateRunnable, omegaIntervalSec * 1000);
        }
    }

    public void stopGpsStateTrack() {
        // Resetting to unknown makes the next tracking run report its first state, stale or fresh,
        // through naviCallback.
        gpsState = -1;
        if (timerHandler != null) {
            timerHandler.removeCallbacks(gpsStateRunnable);
        }
    }

    /**
     * Last zoom level seen by scaleListener; it starts at 0, so the first scale change to any
     * nonzero level is acted on.
     */
    private int currentMapLevel = 0;
    ArrayList<com.didi.map.outer.model.r> lightMarkers = new ArrayList<com.didi.map.outer.model.r>();

    /**
     * Rebuilds every traffic-light marker from scratch: it clears old ones, then walks each
     * crossing in currentRoute.a.s and each light in that crossing's i list. Markers are only
     * created while mapView has a map; otherwise nothing is recorded and a later call has to draw
     * them.
     */
    public void addLights() {
        clearLights();
        if (currentRoute == null)
            return;
        if (currentRoute.a.s != null && currentRoute.a.s.size() > 0) {
            for (int i = 0; i < currentRoute.a.s.size(); i++) {
                com.didi.map.route.data.b crossDatas = currentRoute.a.s.get(i);
                if (crossDatas.i != null && crossDatas.i.size() > 0) {
                    ArrayList<com.didi.navi.a.b.a.g> lights = crossDatas.i;
                    for (int j = 0; j < lights.size(); j++) {
                        com.didi.navi.a.b.a.g light = lights.get(j);
                        // The icon is chosen once, when the marker is added, so a later day-night
                        // switch leaves markers already on the map unchanged.
                        com.didi.map.outer.model.a_2 descriptor = isNight()? com.didi.map.outer.model.b.a("navi/red_green_light_night.png") : com.didi.map.outer.model.b.a("navi/red_green_light.png");
                        double lat = light.c.a();
                        // Coordinates are integers scaled by a million: 39908000 becomes 39.908
                        // degrees.
                        lat /= 1E6;
                        double lng = light.c.b();
                        lng /= 1E6;
                        LatLng point = new LatLng(lat, lng);
                        // Anchor 0.5, 0.5 centers the icon on the light's point.
                        com.didi.map.outer.model.t options = new com.didi.map.outer.model.t().a(point).a(descriptor).a(0.5f, 0.5f);
                        options.a("红绿灯");
                        options.f(true);
                        options.b(true);
                        options.d(false);
                        options.c(0f);
                        if (mapView != null && mapView.getMap() != null) {
                            com.didi.map.outer.model.r marker = mapView.getMap().a(options);
                            lightMarkers.add(marker);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls g() on each recorded marker and then empties the list; scaleListener and addLights
     * rely on the list size to know whether lights are currently placed.
     */
    public void clearLights() {
        if (lightMarkers != null && lightMarkers.size() > 0) {
            for (int i = 0; i < lightMarkers.size(); i++) {
                lightMarkers.get(i).g();
            }
            lightMarkers.clear();
        }
    }

    /**
     * Acts only when DayNight.updateLoc returns true for the new location. The listener and map
     * update are posted to mainHandler, and the map is checked again there because it may have
     * been dropped meanwhile.
     */
    private void updateDayNight(LatLng location) {
        if (mapView != null && mapView.getMap() != null) {
            if (DayNight.updateLoc(location)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dayNightListener != null) {
                            dayNightListener.a(DayNight.isNight());
                        }
                        if (mapView != null && mapView.getMap() != null)
                            mapView.getMap().b(DayNight.isNight());
                    }
                });
            }

        }
    }

    //添加白天黑夜监听
    com.didi.navi.outer.navigation.b dayNightListener = null;
    /**
     * Reused position for day-night checks: it starts at (39, 116) until onLocationChanged
     * overwrites its fields in place, and setAutoDayNight evaluates it at once.
     */
    LatLng dayNightLocation = new LatLng(39.0, 116.0);

    @Override
    public void SetDayNightNotify(com.didi.navi.outer.navigation.b listener) {
        // The current state is reported right away, so a new listener does not wait for the next
        // change.
        dayNightListener = listener;
        if (dayNightListener != null) {
            dayNightListener.a(DayNight.isNight());
        }
    }

    @Override
    public boolean isNight() {
        return DayNight.isNight();
    }

    @Override
    public void setAutoDayNight(boolean autoSwitch, boolean manual) {
        DayNight.setAutoSwitch(autoSwitch, manual);
        updateDayNight(dayNightLocation);
    }

    // 比例尺变化时按级别显示或清除红绿灯
    final private com.didi.map.core.base.a_2 scaleListener = new com.didi.map.core.base.a_2() {
        @Override
        public void a(MapParam.ScaleChangedType scaleChangedType) {
            // Ignored outside guidance, so lights are never added while idle.
            if (!naviStarted) {
                return;
            }

            if (scaleChangedType == MapParam.ScaleChangedType.SCALE_CHANGED) {
                if (mapView != null && mapView.getMapCore() != null) {
                    // Acts only when the level actually changes. Example: zooming from 16 to 14
                    // clears the lights, and returning to 15 adds them again, since 15 is the
                    // lowest level that shows them.
                    if (currentMapLevel != mapView.getMapCore().l()) {
                        currentMapLevel = mapView.getMapCore().l();
                        if (currentMapLevel < NavigationWrapper_V1.flag_scale_red_green_light) {
                            if (lightMarkers != null && lightMarkers.size() > 0) {
                                clearLights();
                            }
                        } else {
                            if (lightMarkers == null || lightMarkers.size() == 0) {
                                addLights();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setmManualFullScreen(boolean fullClick){
    }
    /**
     * Callbacks registered on naviManager in the constructor. Most forward to naviCallback under a
     * different method name, and each one does nothing while no naviCallback is set, so events
     * that come before setNaviCallback are not replayed.
     */
    private v naviOverlayListener = new v() {
        @Override
        public void a() {
            // The user's arrival callback runs five seconds later through arriveDestRunnable,
            // while naviStarted is cleared at once so scale changes stop touching lights.
            timeoutHandler.postDelayed(arriveDestRunnable, 5000);
            naviStarted = false;
            if (naviManager != null) {
                naviManager.m();
            }
        }

        @Override
        public void a(boolean isBackGround) {
            if (naviCallback != null) {
                naviCallback.a(isBackGround);
            }
        }

        @Override
        public void b(boolean reachStart) {
            if (naviCallback != null) {
                naviCallback.b(reachStart);
            }
        }

        @Override
        public void a(com.didi.navi.outer.navigation.d yawTipInfo) {
            // Both this method and b() end in naviCallback.f(); the yaw tip object itself is not
            // passed on.
            if (naviCallback != null) {
                naviCallback.f();
            }
        }

        @Override
        public void b() {
            if (naviCallback != null) {
                naviCallback.f();
            }
        }

        @Override
        public void c() {
            if (naviCallback != null) {
                naviCallback.c();
            }
        }

        @Override
        public void d() {
            if (naviCallback != null) {
                naviCallback.d();
            }
        }

        @Override
        public void e() {
            if (naviCallback != null) {
                naviCallback.e();
            }
        }

        @Override
        public void c(boolean show) {
            if (naviCallback != null) {
                naviCallback.c(show);
            }
        }

        @Override
        public void a(int value) {
            if (naviCallback != null) {
                // Forwarded as d(int), a different overload from the d(boolean) used for GPS
                // state.
                naviCallback.d(value);
            }
        }

        @Override
        public void a(String tip, Drawable bmp) {
            if (naviCallback != null) {
                naviCallback.a(tip, bmp);
            }
        }

        @Override
        public void b(String tip, Drawable bmp) {
            if (naviCallback != null) {
                naviCallback.b(tip, bmp);
            }
        }

        @Override
        public void a(String remainDis, k remainTime) {
            if (naviCallback != null) {
                naviCallback.a(remainDis, remainTime);
            }
        }

        @Override
        public void f() {
            if (naviCallback != null) {
                naviCallback.g();
            }
        }

        @Override
        public void g() {
            if (naviCallback != null) {
                naviCallback.h();
            }
        }

        @Override
        public void h() {
            if (naviCallback != null) {
                naviCallback.i();
            }
        }

        @Override
        public void a(String distance, com.didi.navi.outer.navigation.c_2 arriveInfo, f naviRouteInfo) {
            if (naviCallback != null) {
                naviCallback.a(distance, arriveInfo, naviRouteInfo);
            }

            // Only arrivals flagged in arriveInfo.a move recentlyPassedIndex, which later decides
            // which waypoints an off-route search still passes through.
            if (arriveInfo != null && arriveInfo.a) {
                recentlyPassedIndex = arriveInfo.e;
            }
        }

        @Override
        public void a(String distance, String unit) {
            // Only the unit string reaches the callback; the distance is dropped, and nothing is
            // sent when unit is null.
            if (naviCallback != null && unit != null) {
                naviCallback.a(unit);
            }
        }

        @Override
        public void a(String mMeterTime, int arriveTime) {
            if (naviCallback != null) {
                naviCallback.c(arriveTime);
            }
        }

        // Camera callbacks keep only the speed: the nearest camera maps to b(int) and the last
        // camera to a(int).
        @Override
        public void b(String nearestCameraDis, int nearestCameraSpeed) {
            if (naviCallback != null) {
                naviCallback.b(nearestCameraSpeed);
            }
        }

        @Override
        public void c(String lastCameraDist, int lastCameraSpeed) {
            if (naviCallback != null) {
                naviCallback.a(lastCameraSpeed);
            }
        }


        @Override
        public int a(com.didi.navi.a.b.a_2 tts) {
            // Returns 0 whether or not the text was forwarded; only the text field of the TTS
            // object reaches naviCallback.b.
            if (naviCallback != null) {
                com.didi.b.a_2.c("tts output:" + tts.text);
                naviCallback.b(tts.text);
            }
            return 0;
        }

        @Override
        public void i() {
            if (naviCallback != null) {
                naviCallback.j();
            }
        }

        @Override
        public void j() {
            if (naviCallback != null) {
                naviCallback.a();
            }
        }

        @Override
        public void a(ArrayList<Integer> accNodeList, ArrayList<LatLng> accLinkList) {
            if (naviCallback != null) {
                naviCallback.a(accNodeList, accLinkList);
            }
        }

        @Override
        public void k() {
            if (naviCallback != null) {
                naviCallback.k();
            }
            return;
        }

        @Override
        public void l() {
            if (naviCallback != null) {
                naviCallback.l();
            }
            return;
        }


        @Override
        public void a(q arriveInfo) {
            if (naviCallback != null) {
                naviCallback.a(arriveInfo);
            }
        }

        @Override
        public void m() {
            if (naviCallback != null) {
                naviCallback.m();
            }
        }

        @Override
        public void a(LatLng point) {
            if (naviCallback != null) {
                naviCallback.a(point);
            }
        }

        @Override
        public void n() {
            if (naviCallback != null) {
                naviCallback.n();
            }
        }

        @Override
        public void a(String m_icon, ArrayList<com.didi.navi.outer.navigation.d> yawTipInfoList) {
            if (naviCallback != null) {
                naviCallback.a(m_icon, yawTipInfoList);
            }
        }

        @Override
        public void a(String text) {
            if (naviCallback != null) {
                naviCallback.c(text);
            }
        }

        @Override
        public void d(String mMeterTime, int arriveTime) {
            if (naviCallback != null) {
                naviCallback.a(mMeterTime, arriveTime);
            }
        }

        @Override
        public void d(boolean isLocationLoss) {
        }

        @Override
        public void o() {
            if (naviCallback != null) {
                naviCallback.o();
            }
        }
    };

    @Override
    public void FullScreen2D(int clickFrom) {
        // Switches among the modes kept in the static e.g. Mode 2 turns naviOverlay.g off, goes
        // 2D, passes 0 to the map's b and a, calls H(), zooms to the remaining route and schedules
        // touchResumeRunnable; mode 3 goes 2D with g on and moves to the car at level 19; mode 1
        // goes 3D, turns g on and calls naviManager.a(). e.g is set even when naviOverlay is null,
        // but the view changes need it; other values change nothing.
        if (clickFrom == 2) {
            e.g = 2;
            if (naviOverlay != null) {
                // Captured before g(false) so touchResumeRunnable sees the value from before the
                // switch.
                overviewBeforeTouch = naviOverlay.g();
                naviOverlay.g(false);
                mainHandler.removeCallbacks(touchResumeRunnable);
                mainHandler.postDelayed(touchResumeRunnable, touchResumeDelayMs);
                set3D(false);
                if (mapView != null && mapView.getMap() != null) {
                    mapView.getMap().b(0.0f);
                    mapView.getMap().a(0.0f);
                    mapView.getMap().H();
                }
                zoomToLeftRoute2D();
            }
        }

        if (clickFrom == 3) {
            e.g = 3;
            if (naviOverlay != null) {
                overviewBeforeTouch = naviOverlay.g();
                naviOverlay.g(true);
                set3D(false);
                animateToCarPositionAndLevel(19);
            }
        }

        if (clickFrom == 1) {
            e.g = 1;
            autoSetNaviMode = true;
            is3D = e.g == 1;
            if (naviOverlay != null) {
                set3D(true);
                naviOverlay.g(true);
                naviManager.a();
            }
        }
    }

    @Override
    public void setMapView(com.didi.map.outer.map.f mapView) {
        // The previous map first loses the touch listener and the c_2.d listener, and
        // naviOverlay.a is given it; then touchListener goes on the new map's first SurfaceView
        // child and scaleListener on its map core. Passing null only detaches, logs and returns.
        if (null != this.mapView) {
            View mapChildView = null;
            int count = this.mapView.getChildCount();
            for (int i = 0; i < count; i++) {
                // Touches are caught on the first SurfaceView child, not on the map view itself.
                View childView = this.mapView.getChildAt(i);
                if (childView != null && childView instanceof SurfaceView) {
                    mapChildView = childView;
                    break;
                }
            }
            if (mapChildView != null) {
                mapChildView.setOnTouchListener(null);
            }
        }

        if (this.mapView != null && this.mapView.getMap() != null) {
            this.mapView.getMap().a((com.didi.map.outer.map.c_2.d) null);
        }

        if (this.mapView != null && naviOverlay != null) {
            naviOverlay.a(this.mapView);
            this.mapView = null;
        }

        this.mapView = mapView;
        if (this.mapView == null) {
            com.didi.navi.outer.c_2.a(null, "setMapView", "NavigationWrapper_V1 setMapView = null");
            return;
        }

        View mapChildView = null;
        int count = this.mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = this.mapView.getChildAt(i);
            if (childView != null && childView instanceof SurfaceView) {
                mapChildView = childView;
                break;
            }
        }
        if (mapChildView != null) {
            mapChildView.setOnTouchListener(touchListener);
        }
        if (this.mapView != null && this.mapView.getMapCore() != null) {
            this.mapView.getMapCore().a(scaleListener);
        }
    }

    @Override
    public void setTtsListener(z ttsListener) {
        if (naviManager != null) {
            naviManager.a(ttsListener);
        }
    }

    /**
     * 设置导航起点
     */
    @Override
    public void setStartPosition(j position) {
        // A null start is logged with a stack trace and ignored, keeping the previous start.
        if (position == null) {
            com.didi.b.a_2.a("navsdk");
            com.didi.navi.outer.c_2.a(null, "setStartPoint", "NavigationManager setStartPoint null: " + Log.getStackTraceString(new Exception()));
            return;
        }

        // A zero coordinate is only logged; the position is still stored.
        if (position.n == 0 || position.o == 0) {
            com.didi.navi.outer.c_2.a(null, "setStartPoint", "NavigationManager setStartPoint latitude=" + position.n + ",longitude=" + position.o);
        }

        // Fields are copied into a wrapper-owned object, so later changes the caller makes to its
        // own j do not move the start.
        if (startPosition == null) {
            startPosition = new j();
        }

        startPosition.n = position.n;
        startPosition.o = position.o;
        startPosition.p = position.p;
        startPosition.q = position.q;

        startPosition.s = position.s;
        startPosition.r = position.r;
    }

    /**
     * 设置导航终点
     */
    @Override
    public void setDestinationPosition(LatLng position) {
        if (position == null) {
            com.didi.navi.outer.c_2.a(null, "setEndPoint", "NavigationManager setEndPoint null");
            return;
        }
        if (position.a == 0 || position.b == 0) {
            com.didi.navi.outer.c_2.a(null, "setEndPoint", "NavigationManager setEndPoint latitude=" + position.a + ",longitude=" + position.b);
        }

        // Stores a fresh copy and calls naviManager.k() each time the destination is set.
        endPosition = new LatLng(position.a, position.b);
        if (naviManager != null) {
            naviManager.k();
        }
    }

    @Override
    public boolean simulateNavi() {
        // The GPS-state timer starts and autoSetNaviMode is set before the checks below, so they
        // stay in effect even when this returns false.
        startGpsStateTrack();
        autoSetNaviMode = true;
        // Returns false when the overlay is enabled but missing or naviOverlay.m() returns true.
        // On success it centers the map for the current 2D or 3D mode outside mode 2, cancels any
        // off-route search, marks guidance as running and places lights.
        if (naviOverlayEnable) {
            if (naviOverlay == null) {
                return false;
            }

            if (naviOverlay.m()) {
                return false;
            }
        }
        if (mapView != null && mapView.getMap() != null && e.g != 2) {
            if (is3D) {
                mapView.getMap().c(identityProportion(centerXRatio3D), identityProportionY(centerYRatio3D));
            } else {
                mapView.getMap().c(centerXRatio2D, centerYRatio2D);
            }
        }
        cancelOffRouteSearch();
        if (naviManager != null) {
            naviManager.f();
        }
        if (naviOverlay != null) {
            naviOverlay.d(false);
        }
        naviStarted = true;
        addLights();
        return true;
    }

    @Override
    public void stopSimulateNavi() {
        // Undoes simulateNavi and also drops a pending arrival callback, so stopping within five
        // seconds of arriving suppresses naviCallback.b().
        stopGpsStateTrack();
        clearLights();
        naviStarted = false;
        autoSetNaviMode = false;
        if (mainHandler != null && touchResumeRunnable != null) {
            mainHandler.removeCallbacks(touchResumeRunnable);
        }
        if (naviManager != null) {
            naviManager.e();
        }
        if (timeoutHandler != null && arriveDestRunnable != null) {
            timeoutHandler.removeCallbacks(arriveDestRunnable);
        }
    }

    @Override
    public boolean startNavi() {
        // Always returns true, even when no map is set, in which case it only logs. It restarts
        // both timers, cancels any off-route search and centers the map for mode 1 (3D ratios),
        // mode 2 (padding-based center) or other 2D modes before starting naviManager.
        startGpsStateTrack();
        startOmegaEvent();
        cancelOffRouteSearch();
        autoSetNaviMode = true;
        is3D = e.g == 1;
        if (mapView != null && mapView.getMap() != null) {
            if (is3D) {
                com.didi.navi.outer.b.h.a("NavigationWrapper_V1 startNavi setMapScreenCenterProportion 3d");
                mapView.getMap().c(identityProportion(centerXRatio3D), identityProportionY(centerYRatio3D));
                mapView.getMap().j(true);
                mapView.getMap().a(true);
                mapView.getMap().C();
            } else {
                if (e.g == 2) {//全览2D
                    mapView.getMap().c(getCenterInScreenX(), getCenterInScreenY());
                } else {
                    mapView.getMap().c(identityProportion(centerXRatio2D), identityProportionY(centerYRatio2D));
                }
                com.didi.navi.outer.b.h.a("NavigationWrapper_V1 startNavi setMapScreenCenterProportion 2d");
                mapView.getMap().j(false);
                mapView.getMap().a(true);
                mapView.getMap().C();
            }

        } else {
            com.didi.b.a_2.a("navsdk");
            com.didi.navi.outer.c_2.a(null, "startNavi", "NavigationManager startNavi mapview or diditmap is null: " + Log.getStackTraceString(new Exception()));
        }

        if (naviManager != null) {
            naviManager.g();
            if (com.didi.navi.outer.b.h.isSctx) {
                // With isSctx set, routes delivered to routeSetListener become current and are
                // drawn with the off-route flag.
                naviManager.a(routeSetListener);
            }
        } else {
            ag.a("NavigationWrapper:naviManager == null");
        }

        if (naviOverlay != null) {
            naviOverlay.d(false);
        } else {
            ag.a("NavigationWrapper:naviOverlay == null");
        }

        naviStarted = true;

        try {
            if (timeoutHandler != null) {
                timeoutHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                timeoutHandler.sendEmptyMessageDelayed(2, 10 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mode 3 also zooms to level 19, without moving to the car.
        if (e.g == 3) {
            zoomtoLevel(19);
        }

        // Applies the current day-night state once at start; later changes arrive through
        // updateDayNight.
        if (mapView != null && mapView.getMap() != null)
            mapView.getMap().b(DayNight.isNight());
        addLights();
        return true;
    }

    @Override
    public void stopNavi() {
        // Tears down in order: lights and timers, then naviCallback hears e, d, f, c, m and n, the
        // map returns to a centered view with j(false) and a(false), searches stop,
        // naviManager.h() and naviOverlay.f() run, and pending arrival and timeout messages are
        // removed last.
        clearLights();
        stopOmegaEvent();
        stopGpsStateTrack();
        if (naviOverlay != null) {
            naviOverlay.a(false);
        }

        if (naviCallback != null) {
            naviCallback.e();
            naviCallback.d();
            naviCallback.f();
            naviCallback.c();
            naviCallback.m();
            naviCallback.n();
        }
        autoSetNaviMode = false;
        if (mainHandler != null && touchResumeRunnable != null) {
            mainHandler.removeCallbacks(touchResumeRunnable);
        }

        if (mapView != null && mapView.getMap() != null) {
            com.didi.map.outer.map.c_2 map = mapView.getMap();
            if (map != null) {
                map.c(0.5f, 0.5f);
                mapView.getMap().j(false);
                mapView.getMap().a(false);
                mapView.getMap().C();
            }
        }

        cancelOffRouteSearch();
        if (naviManager != null) {
            naviManager.h();
            if (com.didi.navi.outer.b.h.isSctx) {
                naviManager.s();
            }
        }
        if (naviOverlay != null) {
            naviOverlay.f();
        }

        naviStarted = false;

        try {
            if (timeoutHandler != null && arriveDestRunnable != null) {
                timeoutHandler.removeCallbacks(arriveDestRunnable);
                timeoutHandler.removeMessages(1);
                timeoutHandler.removeMessages(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read from AsyncTask worker threads, hence volatile; while true, every OffRouteSearchTask,
     * including one started by calculateRoute, returns no routes and discards its result.
     */
    private volatile boolean routeTaskCancelled = false;

    @Override
    public void resumeCalcuteRouteTaskStatus() {
        routeTaskCancelled = false;
    }

    @Override
    public void stopCalcuteRouteTask() {
        cancelOffRouteSearch();
        // Stays set until calculateRoute or resumeCalcuteRouteTaskStatus clears it, so off-route
        // searches started meanwhile return nothing.
        routeTaskCancelled = true;
    }

    private void cancelOffRouteSearch() {
        // Flags the tracked task instead of stopping its thread: a search already under way still
        // finishes, and handleResult then discards it, clears offRouteSearchTask and calls
        // naviManager.p(). Pending retries on mainHandler are removed under the same lock.
        synchronized (searchLock) {
            if (offRouteSearchTask != null) {
                offRouteSearchTask.cancelTask();
            }
            if (mainHandler != null) {
                mainHandler.removeCallbacks(offRouteRunnable);
            }
        }
    }

    @Override
    public void setLostListener(t.d listener) {
        lostListener = listener;
    }

    @Override
    public void setSearchRouteCallbck(t.e searchRouteCallback) {
        this.searchRouteCallback = searchRouteCallback;
    }

    @Override
    public com.didi.navi.outer.a.e getRouteDownloader() {
        if (naviManager != null) {
            return naviManager.n();
        }
        return null;
    }

    @Override
    public void setRouteDownloader(com.didi.navi.outer.a.e downloader) {
        if (naviManager != null) {
            naviManager.a(downloader);
        }
    }

    @Override
    public void setDefaultRouteDownloader(com.didi.navi.outer.a.e downloader) {
        if (naviManager != null) {
            naviManager.b(downloader);
        }
    }

    @Override
    public void setMultipleRoutes(boolean bCanMultiple) {
        multipleRoutes = bCanMultiple;
    }

    @Override
    public void setNaviCallback(t.c_2 callback) {
        naviCallback = callback;
    }

    @Override
    public void setUseDefaultRes(boolean useDefault) {
        // Skips work when the value is unchanged; otherwise it also goes into an existing
        // naviOverlay, and initNaviOverlay applies it to one built later.
        if (useDefault == useDefaultRes) {
            return;
        }

        useDefaultRes = useDefault;
        if (naviOverlay != null) {
            naviOverlay.j(useDefaultRes);
        }
    }

    @Override
    public boolean setPassPointNavMode(int passPointNavMode) {
        return false;
    }

    @Override
    public void setDidiDriverPhoneNumber(String phoneNumber) {
        if (naviManager != null) {
            naviManager.a(phoneNumber);
        }
    }

    @Override
    public void setDidiOrder(g order) {
        if (naviManager != null) {
            naviManager.a(order);
        }
    }

    /**
     * One-off search with caller-supplied parameters that reports only to its own callback; it
     * never changes currentRoute, the overlay or the off-route state. Direction and speed are
     * passed as 0 and 0.0.
     */
    class RouteSearchTask extends AsyncTask<Void, Void, ArrayList<o>> {
        private String errorMessage = null;
        /**
         * Stays -1 when the search threw or naviManager returned null, and that -1 is what the
         * callback receives.
         */
        private int errorCode = -1;
        private List<LatLng> wayPointList = null;
        private float searchRadius = -1.0f;
        private LatLng fromPoint = null;
        private LatLng toPoint = null;
        private boolean multipleFlag = false;
        private boolean avoidHighwayFlag = false;
        private boolean avoidTollFlag = false;
        private String vehicleType;
        private boolean shortestFlag = true;

        private t.e callback = null;

        @Override
        protected ArrayList<o> doInBackground(Void... params) {
            return this.searchRoute(params);
        }

        @Override
        protected void onPostExecute(ArrayList<o> list) {
            this.handleResult(list);
        }

        public void setSearchRadius(float searchRadius) {
            this.searchRadius = searchRadius;
        }

        public void setFromTo(LatLng fromPoint, LatLng toPoint) {
            this.fromPoint = fromPoint;
            this.toPoint = toPoint;
        }

        public void setMultipleFlag(boolean flag) {
            multipleFlag = flag;
        }

        public void setAvoidHighwayFlag(boolean avoidFlag) {
            avoidHighwayFlag = avoidFlag;
        }

        public void setAvoidTollFlag(boolean avoidFlag) {
            avoidTollFlag = avoidFlag;
        }

        public void setVehicleType(String type) {
            vehicleType = type;
        }

        public void setShortestFlag(boolean flag) {
            shortestFlag = flag;
        }

        public void setCallback(t.e callback) {
            this.callback = callback;
        }

        public void setWayPointList(List<LatLng> wayPointList) {
            this.wayPointList = wayPointList;
        }

        protected ArrayList<o> searchRoute(Void... params) {
            // execute() with no arguments hands over an empty array, not null, so this branch only
            // stops an explicit null.
            if (params == null) {
                return null;
            }
            ae result = null;
            ArrayList<o> routes = null;
            try {
                // Runs on the worker thread; an exception keeps its message in errorMessage and
                // leaves routes null.
                result = naviManager.a(appContext, fromPoint, toPoint, searchRadius,
                        avoidHighwayFlag, avoidTollFlag, shortestFlag, multipleFlag,
                        wayPointList, 0, 0.0f, vehicleType);
                if (result == null) {
                    return null;
                }

                routes = result.a;
                errorMessage = result.b;
                errorCode = result.c;
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }

            return routes;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void handleResult(ArrayList<o> list) {
            super.onPostExecute(list);

            if (callback != null) {
                callback.a(NavigationWrapper_V1.getArrayList(list), String.valueOf(errorCode));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The callback hears a() on the main thread before the search starts and a(list, code)
            // after it ends.
            if (callback != null) {
                callback.a();
            }
        }
    }

    // 计算路线
    @Override
    public synchronized boolean calculateRoute() {
        // Needs a destination unless vehicle is "bus". Clearing routeTaskCancelled keeps an
        // earlier stopCalcuteRouteTask from blocking this search.
        if (!vehicle.equals("bus") && (null == endPosition))
            return false;
        routeTaskCancelled = false;
        // Kept in a local that hides the field, so offRouteRunnable and cancelOffRouteSearch never
        // see it; with needOffRouteFlag false it searches from startPosition to endPosition
        // through wayPoints and reports to searchRouteCallback.
        OffRouteSearchTask offRouteSearchTask = new OffRouteSearchTask();
        offRouteSearchTask.setNeedOffRouteFlag(false);
        offRouteSearchTask.setPassedPoints(wayPoints);
        offRouteSearchTask.execute();
        return true;
    }

    @Override
    public void setCarMarkerBitmap(com.didi.map.outer.model.a_2 bitmap) {
        if (naviOverlay != null) {
            naviOverlay.a(bitmap);
        }
    }

    @Override
    public void showCarMarkerInfoWindow(com.didi.map.outer.map.c_2.b adapter) {
        if (adapter != null && naviOverlay != null && naviOverlay.a != null) {
            naviOverlay.a.c(true);
            naviOverlay.a.a(adapter);
            naviOverlay.a.p();
        }
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        if (naviOverlay != null && naviOverlay.a != null && naviOverlay.a.r()) {
            naviOverlay.a.q();
        }
    }

    @Override
    public void setNavOverlayVisible(boolean visible) {
        if (visible == navOverlayVisible) {
            return;
        }

        navOverlayVisible = visible;
        if (naviOverlay != null) {
            naviOverlay.e(navOverlayVisible);
        }
    }


    @Override
    public void zoomToLeftRoute(List<LatLng> list, List<com.didi.map.outer.model.n> listRoute) {
        if (naviOverlay != null) {
            naviOverlay.a(list, listRoute);
        }
    }

    @Override
    public void zoomToLeftRoute() {
        if (naviOverlay != null) {
            naviOverlay.a((List<LatLng>) null, (List<com.didi.map.outer.model.n>) null);
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.j();
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> arg0, List<com.didi.map.outer.model.n> arg1, int arg2) {
    }

    @Override
    public void zoomToLeftRoute2D() {
        if (naviOverlay != null) {
            zoomToLeftRoute();
        }
    }

    @Override
    public void zoomtoLevel(int level) {
        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().b(com.didi.map.outer.map.b.a(level));
        }
    }

    // 绘制路线
    @Override
    public void showNaviOverlay(boolean isoffroute) {
        // With the overlay disabled the route goes only to naviManager. Otherwise it needs both a
        // map and currentRoute, passes the off-route flag to naviManager and naviOverlay, and for
        // a non-off-route route also calls naviOverlay.j(), the same call zoomToNaviRoute makes.
        // Drawing errors are logged, not thrown.
        naviManager.c("showNaviOverlay,isoffroute=" + isoffroute);
        if (!naviOverlayEnable) {
            naviManager.a(currentRoute, isoffroute);
            return;
        }
        initNaviOverlay();
        if (mapView == null || currentRoute == null) {
            com.didi.navi.outer.c_2.a(null, "setMapView", "NavigationManager showNaviOverlay mapView = null or route = null");
            return;
        }
        naviManager.a(currentRoute, isoffroute);
        try {
            naviOverlay.a(mapView.getMap(), isoffroute);
        } catch (Exception e) {
            com.didi.navi.outer.b.h.a("navigationer addToMap exception e:" + e.getMessage());
        }
        if (!isoffroute) {
            naviOverlay.j();
        }
        naviOverlay.l(false);
    }

    private void initNaviOverlay() {
        // Builds the overlay once and replays every stored setting on it, so setters called before
        // it existed still take effect; line width applies only when positive, and bar size and
        // margins only after their setters ran.
        if (naviOverlay == null) {
            naviOverlay = new ad();
            naviOverlay.e(navOverlayVisible);
            naviOverlay.j(useDefaultRes);
            naviOverlay.c(markerOverlayVisible);
            naviOverlay.a(naviManager);
            naviOverlay.f(true);
            if (naviBarSet) {
                naviOverlay.a(naviBarHigh, naviBarBottom);
            }
            if (naviLineWidth > 0) {
                naviOverlay.c(naviLineWidth);
            }
            naviOverlay.k(is3D);
            if (lineMarginSet) {
                naviOverlay.a(getiMarginLeft(), getiMarginRight(), getiMarginTop(), getiMarginBom());
            }
        }
    }

    @Override
    public void setConfig(t.b config) {
        if (config == null) {
            return;
        }

        // No range checks: a zero searchIntervalMs makes every retry after the third run without
        // delay.
        searchIntervalMs = config.a;
        touchResumeDelayMs = config.b;
        maxOffRouteSearchCount = config.c;
    }

    public void setRouteCurrrent(o route) {
        // Besides storing the route it resets static h.d to 0 and, when the route's a.q list has
        // points, sets static h.b_3 to its first point; an empty list leaves h.b_3 as it was.
        // Lights are rebuilt only while guidance runs.
        currentRoute = route;
        h.d = 0;
        if (currentRoute != null && currentRoute.a != null && currentRoute.a.q != null && currentRoute.a.q.size() > 0) {
            h.b_3 = new GeoPoint();
            h.b_3.a(currentRoute.a.q.get(0));
        }
        if (naviStarted) {
            addLights();
        }
    }

    @Override
    public void setNaviRoute(n route) {

        try {
            // A route that is not an o makes the cast throw before anything changes; the exception
            // is swallowed, so the old route stays current and nothing is redrawn.
            setRouteCurrrent((o) route);
            showNaviOverlay(false);
        } catch (Exception e) {

        }
    }

    @Override
    public void setNaviRoute4Sctx(n route) {
        // Works like showNaviOverlay(false) but without its log line, naviOverlay.j() or
        // naviOverlay.l(false), and it carries on with the old route when the cast fails.
        try {
            setRouteCurrrent(((o) route));
        } catch (Exception e) {

        }

        if (!naviOverlayEnable) {
            naviManager.a(currentRoute, false);
            return;
        }
        initNaviOverlay();
        if (mapView == null || currentRoute == null) {
            return;
        }

        naviManager.a(currentRoute, false);
        try {
            naviOverlay.a(mapView.getMap(), false);
        } catch (Exception e) {
            com.didi.navi.outer.b.h.a("navigationer addToMap exception e:" + e.getMessage());
        }
    }

    @Override
    public n getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public long getNaviDestinationId() {
        if (naviManager != null) {
            return naviManager.l();
        }
        return 0;
    }

    // 搜索额外路线
    @Override
    public boolean startExtraRoutesearch(t.e callback, LatLng fromPoint, LatLng toPoint, float searchRadius, boolean avoidHighwayFlag,
                                         boolean avoidTollFlag, boolean shortestFlag, boolean multipleFlag, List<LatLng> wayPointList) {
        // Returns false without starting anything when the callback or either end is null;
        // otherwise it returns true as soon as the task is queued, before any result exists.
        if (callback == null || fromPoint == null || toPoint == null) {
            return false;
        }

        RouteSearchTask task = new RouteSearchTask();
        task.setCallback(callback);
        task.setFromTo(fromPoint, toPoint);
        task.setSearchRadius(searchRadius);
        task.setAvoidHighwayFlag(avoidHighwayFlag);
        task.setAvoidTollFlag(avoidTollFlag);
        // Vehicle comes from setVehicle, not from the arguments.
        task.setVehicleType(vehicle);
        task.setShortestFlag(shortestFlag);
        task.setMultipleFlag(multipleFlag);
        task.setWayPointList(wayPointList);
        task.execute();

        return true;
    }

    @Override
    public void setAutoChooseNaviRoute(boolean autoChoose) {
        autoChooseNaviRoute = autoChoose;
    }

    @Override
    public void removeNavigationOverlay() {
        if (naviOverlay == null) {
            return;
        }
        naviOverlay.h();
    }


    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        markerOverlayVisible = visible;
        if (naviOverlay != null) {
            naviOverlay.c(markerOverlayVisible);
        }
    }

    @Override
    public int getNaviBarHight() {
        if (naviOverlay == null) {
            return 0;
        }

        return naviOverlay.b();
    }

    @Override
    public void setNavigationLineMargin(int iLeft, int iRight, int iTop, int iBottom) {
        marginLeft = iLeft;
        marginRight = iRight;
        marginTop = iTop;
        marginBottom = iBottom;
        lineMarginSet = true;
        if (naviOverlay != null) {
            naviOverlay.a(getiMarginLeft(), getiMarginRight(), getiMarginTop(), getiMarginBom());
        }
    }

    // 返回最近经过的途经点之后(含)的途经点
    private List<LatLng> getWayPointsAfterPassed() {
        // The wayPoints field is only checked for null; the points returned come from the route's
        // own waypoint list.
        if (wayPoints == null)
            return null;

        int passIndex = recentlyPassedIndex;
        if (passIndex < 0) {
            return null;
        }
        if (currentRoute == null) {
            return null;
        }

        List<m> list = currentRoute.s();
        if (list == null) {
            return null;
        }

        int waypointsCount = list.size();
        if (waypointsCount <= 0) {
            return null;
        }

        List<LatLng> passedPointsAfterPassed = new ArrayList<LatLng>();
        for (int i = 0; i < waypointsCount; i++) {
            m waypoint = list.get(i);
            // Example: recentlyPassedIndex 1 and route waypoints with b = 0, 1, 2 yield the points
            // of the last two, in route order.
            if (waypoint != null && (waypoint.b >= passIndex)) {
                passedPointsAfterPassed.add(new LatLng(waypoint.a.a, waypoint.a.b));
            }
        }

        return passedPointsAfterPassed;
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    @Override
    public void setAvoidHighway(boolean avoidHighway) {
        this.avoidHighway = avoidHighway;
    }

    @Override
    public void setAvoidToll(boolean avoidToll) {
        this.avoidToll = avoidToll;
    }

    @Override
    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    @Override
    public void setShortestTimeOrShortestDist(boolean shortestTimeOrShortestDist) {
        this.shortestTimeOrDist = shortestTimeOrShortestDist;
    }

    @Override
    public String getVersion() {
        if (naviManager == null) {
            return null;
        }

        return naviManager.j();
    }

    @Override
    public int getRemainTime() {
        if (naviManager != null) {
            // The value from naviManager.o() is narrowed to int by a cast.
            return (int) naviManager.o();
        }

        return 0;
    }

    @Override
    public void setKeDaXunFei(boolean bKeDaXunFei) {
        if (naviManager != null) {
            naviManager.a(bKeDaXunFei);
        }
    }

    @Override
    public int getNaviTime() {
        // -1 means there is no current route.
        if (currentRoute == null) {
            return -1;
        }
        return currentRoute.r();
    }

    @Override
    public void chooseNewRoute() {

    }

    @Override
    public void chooseOldRoute() {

    }

    @Override
    public void dynamicRouteChoose() {

    }

    @Override
    public void forcePassNext() {

    }

    @Override
    public int getRecentlyPassedIndex() {
        return -1;
    }

    @Override
    public int getRemainingDistance(int routeIndex) {
        return 0;
    }

    @Override
    public int getRemainingTime(int routeIndex) {
        return 0;
    }

    @Override
    public int getRouteABTest() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Shuts down in a fixed order: lights and timers, then the shared-route state is cleared
        // through setTraverId(false, ...), searches are cancelled, the overlay is removed,
        // simulated and real guidance are stopped, naviManager.r() runs, and mapView is dropped
        // last.
        naviStarted = false;
        clearLights();
        stopOmegaEvent();
        stopGpsStateTrack();
        com.didi.navi.outer.b.h.a("NavigationWrapper_V1 onDestroy");
        setTraverId(false, "", "", "", null);
        stopCalcuteRouteTask();
        removeNavigationOverlay();
        stopSimulateNavi();
        stopNavi();
        if (naviManager != null) {
            naviManager.r();
        }

        mapView = null;
    }

    @Override
    public void setTrafficData(com.didi.navi.outer.a.a_2 trafficData) {
        com.didi.b.a_2.b("navsdk", "wrapper setTrafficData trafficStatuses size:" + (null == trafficData.d ? 0 : trafficData.d.size()) + "  trafficTimes size:" + (null == trafficData.e ? 0 : trafficData.e.size()));
        if (naviManager != null) {
            naviManager.a(trafficData);
        }
    }

    @Override
    public void setNaviBarHighAndBom(int iHigh, int iBottom) {
        naviBarHigh = iHigh;
        naviBarBottom = iBottom;
        naviBarSet = true;
        if (naviOverlay != null) {
            naviOverlay.a(naviBarHigh, naviBarBottom);
        }
    }

    @Override
    public void setNavigationLineWidth(int lineWidth) {
        naviLineWidth = lineWidth;
        if (naviOverlay != null) {
            if (naviLineWidth > 0) {
                naviOverlay.c(naviLineWidth);
            }
        }
    }

    @Override
    public void setNaviFixingProportion(float x, float y) {
        // Clamps each axis into 0..1, so 1.2 becomes 1 and -0.1 becomes 0. The 3D ratios are only
        // stored here and take effect at the next startNavi, simulateNavi or set3D.
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }

        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }

        centerXRatio3D = x;
        centerYRatio3D = y;
    }

    @Override
    public void animateToCarPosition() {
        if (naviOverlay == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }
        LatLng latLng = naviOverlay.d();
        if (null == latLng) {
            return;
        }
        // In mode 2 the camera is left where it is.
        if (e.g == 2) {
            return;
        }

        mapView.getMap().b(com.didi.map.outer.map.b.a(latLng));
    }

    @Override
    public void animateToCarPositionAndLevel(int iLevel) {
        if (naviOverlay == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }
        LatLng latLng = naviOverlay.d();
        if (null == latLng) {
            return;
        }
        if (e.g == 2) {
            return;
        }

        mapView.getMap().b(com.didi.map.outer.map.b.a(latLng, iLevel));
    }

    @Override
    public void setGetLatestLocationListener(u locationListener) {
        if (naviManager != null) {
            naviManager.a(locationListener);
        }
    }

    @Override
    public LatLng getCarPosition() {
        if (naviOverlay == null) {
            return null;
        }
        return naviOverlay.d();
    }


    @Override
    public void setCrossingEnlargePictureEnable(boolean enabled) {
        if (naviManager == null) {
            return;
        }
        naviManager.b(enabled);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enabled) {
        if (naviManager == null) {
            return;
        }
        naviManager.c(enabled);
    }


    @Override
    public void setDynamicRouteListener(com.didi.navi.outer.navigation.a_2 dynamicRouteListener) {
    }

    @Override
    public void setDynamicRouteState(boolean onOff) {
    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        com.didi.navi.outer.b.h.b("navsdk", "NavigationWrapper_V1 onStatusUpdate:" + status);
        if (naviManager != null) {
            naviManager.a(provider, status, extras);
        }
    }

    @Override
    public void onLocationChanged(j location, int switchType, String message) {
        if (naviOverlay != null) {
            // A location counts as a GPS fix only when it is non-null, both coordinates are
            // non-zero and the provider is "gps" in any letter case; only such fixes refresh
            // lastGpsTime for the two timers, and during guidance the first one after a stale or
            // unknown state tells naviCallback.d(false).
            if (!(null == location||location.c()==0.0 || location.b()==0.0||!location.a().toLowerCase().equals("gps"))) {
                lastGpsTime = System.currentTimeMillis();
                lastGpsLatLng = new LatLng(location.b(), location.c());
                naviOverlay.a(false);
                if (naviStarted && naviCallback != null && gpsState != 1) {
                    naviCallback.d(false);
                    gpsState = 1;
                }
            }
        }
        onLocationHandled(location);
        // A null location is skipped; location is non-null from here on.
        if (location == null) {
            return;
        }
        // Written into the shared object in place, with b() as latitude and c() as longitude,
        // matching the LatLng built above.
        dayNightLocation.a = location.b();
        dayNightLocation.b = location.c();
        updateDayNight(dayNightLocation);

        if (naviManager != null) {
            naviManager.c("onLocationChanged,latitude="+location.b()+",longitude="+location.c()+
                    ",Altitude="+location.d()+",Accuracy="+location.e()+",Bearing="+location.h()+
                    ",Provider="+location.a()+",Speed="+location.i()+",timespan=" + System.currentTimeMillis());
            // Every non-null location, GPS or not, reaches naviManager after being logged.
            naviManager.a(location, switchType, message);
        }

        try {
            if (timeoutHandler != null) {
                // Any fix cancels timeout message 1; only a GPS fix cancels message 2.
                timeoutHandler.removeMessages(1);
                if (location != null && location.a().equalsIgnoreCase("gps")) {
                    timeoutHandler.removeMessages(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLocationHandled(j location) {
    }

    @Override
    public void set3D(boolean bnew3D) {
        // Stores the mode and tells naviOverlay.k. While guidance runs it re-centers: 3D or 2D
        // ratios outside mode 2, the padding-based center in mode 2.
        is3D = bnew3D;
        if (naviOverlay != null) {
            naviOverlay.k(is3D);
        }

        if (naviStarted) {
            if (mapView != null && mapView.getMap() != null && e.g != 2) {
                if (is3D) {
                    mapView.getMap().c(identityProportion(centerXRatio3D), identityProportionY(centerYRatio3D));
                } else {
                    mapView.getMap().c(identityProportion(centerXRatio2D), identityProportionY(centerYRatio2D));
                }
            } else if (mapView != null && mapView.getMap() != null) {//全览2D
                mapView.getMap().c(getCenterInScreenX(), getCenterInScreenY());
            }
        }

        // Outside mode 2, going 2D also applies com.didi.map.outer.map.b.b(0f, 0f) to the map,
        // even when guidance is not running.
        if (!is3D && mapView != null && mapView.getMap() != null
                && e.g != 2) {
            mapView.getMap().b(com.didi.map.outer.map.b.b(0f, 0f));
        }
    }

    private float identityProportion(float candidate) {
        return candidate;
    }

    private float identityProportionY(float candidate) {
        return candidate;
    }

    // 设置底图中心点
    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        // Same clamping as the 3D setter; these ratios are used in 2D outside mode 2.
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }

        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }
        centerXRatio2D = x;
        centerYRatio2D = y;
    }

    @Override
    public void setDebug(boolean debug) {
        if (naviManager != null) {
            naviManager.d(debug);
        }
    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {
        // Read whenever a route is shown: false sends routes only to naviManager and lets
        // simulateNavi start without an overlay.
        naviOverlayEnable = enable;
    }

    public void writeRoutePoints(o route) {
        if (naviManager != null) {
            naviManager.a(route);
        }
    }

    @Override
    public void setBusUserPoints(List<LatLng> points) {
        if (naviManager != null) {
            naviManager.a(points);
        }
    }

    @Override
    public void setUserAttachPoints(List<j> points) {
        if (naviManager != null) {
            naviManager.b(points);
        }
    }

    @Override
    public void setOffRouteEnable(boolean enable) {
        offRouteEnable = enable;
    }

    @Override
    public void setTraverId(boolean bTraverSharedRouteSameSearch, com.didi.map.d.c_2 info, com.didi.map.d.i addiDownload) {
        com.didi.navi.outer.b.h.a("setTraverId isSameRoute:" + bTraverSharedRouteSameSearch);
        if (null == naviManager) {
            com.didi.navi.outer.b.h.a("setTraverId null return");
            com.didi.navi.outer.c_2.a(null, "setTraverId", "NavigationManager setTraverId null return");
            return;
        }

        // Only this branch keeps a shared route id, and only when the flag is true, info is
        // non-null and com.didi.map.common.a.k.a(info.d) returns false. An id equal to static h.g
        // returns without changes; otherwise naviManager gets the id and info.a, and the route
        // downloader becomes the one addiDownload builds from the current start, end and
        // waypoints, or null.
        if (bTraverSharedRouteSameSearch && null != info && (null == info || !com.didi.map.common.a.k.a(info.d))) {
            if (null != info && null != info.d && info.d.equals(com.didi.navi.outer.b.h.g)) {
                com.didi.navi.outer.b.h.a("setTraverId traverId duplicate return");
                return;
            }
            addiDownloader = addiDownload;
            naviManager.b(info.d);
            naviManager.a(info.a);
            setRouteDownloader((null == addiDownloader) ? null : addiDownloader.a(startPosition, endPosition, wayPoints, info));

        } else {
            // Clears both values with empty strings, removes the route downloader and releases the
            // held addiDownloader by calling b() and then c().
            naviManager.b("");
            naviManager.a("");
            setRouteDownloader(null);
            if (null != addiDownloader) {
                addiDownloader.b();
                addiDownloader.c();
                addiDownloader = null;
            }
        }
    }

    @Override
    @Deprecated
    public void setTraverId(boolean bTraverSharedRouteSameSearch, String traverId, String poiId, String ver, com.didi.map.d.i addiDownload) {
        // Packs the strings into a c_2 with c = 0 and delegates; with the flag false it passes
        // null info, which always takes the clearing branch.
        if (bTraverSharedRouteSameSearch) {
            com.didi.map.d.c_2 info = new com.didi.map.d.c_2();
            info.a = ver;
            info.b = poiId;
            info.d = traverId;
            info.c = 0;
            setTraverId(bTraverSharedRouteSameSearch, info, addiDownload);
        } else {
            setTraverId(bTraverSharedRouteSameSearch, null, addiDownload);
        }

    }

    @Override
    public void setNavLogger(l log) {
        if (naviManager != null) {
            naviManager.a(log);
        }
    }

    @Override
    public com.didi.map.outer.model.o getRouteBounds(List<LatLng> pointList) {
        if (naviOverlay != null) {
            return naviOverlay.b(pointList);
        }
        return null;
    }

    @Override
    public void setZoomToRouteAnimEnable(boolean enable) {
        if (naviOverlay != null) {
            naviOverlay.h(enable);
        }
    }

    public static void foo() {

    }

    @Override
    public void setAutoSetNaviMode(boolean bSet) {
        autoSetNaviMode = bSet;

    }

    @Override
    public void setOverSpeedListener(x overSpeedListener) {
        if (naviManager != null) {
            naviManager.a(overSpeedListener);
        }

    }


    /**
     * Runs touchResumeDelayMs after a drag or a mode-2 switch and does nothing unless
     * overviewBeforeTouch is true. In mode 1 it turns g back on and calls naviManager.a(); in
     * other modes it replays FullScreen2D(e.g). In mode 2, unless g changed meanwhile, that replay
     * captures g() as false, so the next run returns early and the chain stops after one repeat.
     */
    private Runnable touchResumeRunnable = new Runnable() {

        @Override
        public void run() {
            if (naviOverlay == null) {
                return;
            }

            if (!overviewBeforeTouch) {
                return;
            }

            if (e.g == 1) {
                naviOverlay.g(true);
                naviManager.a();
            } else {
                FullScreen2D(e.g);
            }

            if (e.g == 3) {
                naviOverlay.g(true);
            }


        }

    };

    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN. From the third move on, every event
     * recaptures naviOverlay.g() into overviewBeforeTouch, forces g off and restarts the resume
     * timer when autoSetNaviMode is set. Returning false lets the map still handle the touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }
            if (touchCount > 2 && null != naviOverlay) {
                overviewBeforeTouch = naviOverlay.g();
                naviOverlay.g(false);
                mainHandler.removeCallbacks(touchResumeRunnable);
                if (autoSetNaviMode) {
                    mainHandler.postDelayed(touchResumeRunnable, touchResumeDelayMs);
                }
            }
            return false;
        }

    };

    @Override
    public void setMaxNaviLevel(int Level) {
        // A static call on ad, not on the naviOverlay instance.
        ad.d(Level);
    }

    @Override
    public void setMinNaviLevel(int Level) {
        ad.e(Level);
    }

    /**
     * Starts one off-route search unless a task is still pending, in which case this run is
     * dropped without counting. The task is given only the route waypoints at or after the last
     * passed index, or none at all.
     */
    private Runnable offRouteRunnable = new Runnable() {

        @Override
        public void run() {
            com.didi.navi.outer.b.h.a("NavigationWrapper_V1 runOffRouteSearchRoute searchOffRouteTask:"
                    + (null != offRouteSearchTask));
            synchronized (searchLock) {
                if (null != offRouteSearchTask) {
                    return;
                }
                // Counted before the task runs, so the first search of an episode has count 1.
                offRouteSearchCount++;
                offRouteSearchTask = new OffRouteSearchTask();
                if (wayPoints != null) {
                    List<LatLng> passedPoints = getWayPointsAfterPassed();
                    if (passedPoints != null && passedPoints.size() > 0) {
                        offRouteSearchTask.setPassedPoints(passedPoints);
                    }
                }
                offRouteSearchTask.setNeedOffRouteFlag(true);
                offRouteSearchTask.execute();
            }
        }
    };

    private com.didi.map.outer.map.c_2.d fullScreenListener = new com.didi.map.outer.map.c_2.d() {
        @Override
        public void a() {
            FullScreen2D(e.g);
        }
    };

    /**
     * Registered by startNavi when isSctx is set; a delivered route becomes current and is drawn
     * with the off-route flag, with any error swallowed.
     */
    private ac.b routeSetListener = new ac.b() {

        @Override
        public void a(o route) {
            setRouteCurrrent(route);
            try {
                showNaviOverlay(true);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Starts a new episode: the attempt count is reset and any pending retry is replaced by an
     * immediate run. Nothing happens after setOffRouteEnable(false).
     */
    private w offRouteListener = new w() {
        @Override
        public void a() {
            com.didi.navi.outer.b.h.a("NavigationWrapper_V1 onOffRoute boOffRouteEnable:"
                    + offRouteEnable);
            if (!offRouteEnable) {
                return;
            }
            offRouteSearchCount =0;
            mainHandler.removeCallbacks(offRouteRunnable);
            mainHandler.post(offRouteRunnable);
        }


    };

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        if (naviOverlay != null) {
            naviOverlay.a(zIndex);
        }
    }

    public void setMaxSkewAngle(int angle) {
        com.didi.map.a.c_2.a(angle);
    }

    public int getiMarginLeft() {
        return marginLeft;
    }

    public int getiMarginRight() {
        return marginRight;
    }

    public int getiMarginTop() {
        return marginTop;
    }

    public int getiMarginBom() {
        return marginBottom;
    }

    /**
     * Returns the middle of the map area left after padding, as fractions of the full size.
     * Example: 1080 by 1920 with padding left 100, right 0, top 200, bottom 400 gives x = (100 +
     * 980/2)/1080 ≈ 0.546 and y = (200 + 1320/2)/1920 ≈ 0.448.
     */
    private PointF computeCenterInScreen() {
        if (mapView != null && mapView.getMap() != null) {
            int width = mapView.getMap().F();
            int height = mapView.getMap().G();
            int paddingLeft = mapView.getMap().d().a();
            int paddingRight = mapView.getMap().d().c();
            int paddingTop = mapView.getMap().d().b();
            int paddingBottom = mapView.getMap().d().d();
            int centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2;
            int centerY = paddingTop + (height - paddingTop - paddingBottom) / 2;
            // With a zero width or height the float division would give Infinity or NaN, so the
            // middle is returned instead.
            if (width == 0 || height == 0) {
                return new PointF(0.5f, 0.5f);
            }
            return new PointF(centerX * 1.0f / width, centerY * 1.0f / height);
        }
        return new PointF(0.5f, 0.5f);
    }

    public float getCenterInScreenX() {
        float x = 0.5f;
        if (mapView != null) {
            PointF point = computeCenterInScreen();
            x = point.x;
        }
        return x;
    }

    public float getCenterInScreenY() {
        float y = 0.5f;
        if (mapView != null) {
            PointF point = computeCenterInScreen();
            y = point.y;
        }
        return y;
    }

    /**
     * Serves both calculateRoute (needOffRouteFlag false, a fresh search from startPosition to
     * endPosition) and off-route recovery (true, naviManager.c() with no arguments). Results go
     * through handleResult on the main thread, which applies the route, notifies the matching
     * listener and, for off-route, decides whether to retry.
     */
    class OffRouteSearchTask extends AsyncTask<Void, Void, ArrayList<o>> {
        private boolean needOffRouteFlag = true;
        private String errorMessage = "";
        private int errorCode = -1;
        private List<LatLng> passedPoints = null;
        private boolean cancelled = false;

        @Override
        protected ArrayList<o> doInBackground(Void... params) {
            return this.searchRoute(params);
        }

        @Override
        protected void onPostExecute(ArrayList<o> list) {
            this.handleResult(list);
        }

        private boolean isTaskCancelled() {
            // The global flag from stopCalcuteRouteTask and this task's own flag both count; they
            // are checked in onPreExecute, before the search and again when the result arrives.
            if ((routeTaskCancelled || cancelled)) {
                return true;
            }

            return false;
        }

        public void cancelTask() {
            cancelled = true;
        }

        public void setPassedPoints(List<LatLng> passedPoints) {
            this.passedPoints = passedPoints;
        }

        public synchronized void setNeedOffRouteFlag(boolean flag) {
            needOffRouteFlag = flag;
        }

        protected ArrayList<o> searchRoute(Void... params) {
            if (isTaskCancelled()) {
                return null;
            }
            if (needOffRouteFlag) {
                if (naviManager == null) {
                    return null;
                }
                ArrayList<o> routes = null;
                try {
                    ae result = naviManager.c();

                    if (result == null) {
                        errorMessage = "route is null";
                        return null;
                    }

                    routes = result.a;
                    errorMessage = result.b;
                    errorCode = result.c;
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    e.printStackTrace();
                }

                return routes;

            } else {
                // Without a start only a "bus" search goes ahead, and then currentPoint stays null
                // with radius, direction and speed at 0.
                if (!vehicle.equals("bus") && null == startPosition) {
                    return null;
                }
                LatLng currentPoint = null;
                float radius = 0.0f;
                int direction = 0;
                float speed = 0.0f;
                if (startPosition != null) {
                    radius = startPosition.q;
                    currentPoint = new LatLng(startPosition.n, startPosition.o);
                    // Direction p is truncated to an int before it is passed on.
                    direction = (int) startPosition.p;
                    speed = startPosition.r;
                }
                ArrayList<o> list = null;
                try {
                    ae result = naviManager.a(appContext, currentPoint,
                            endPosition, radius, avoidHighway, avoidToll,
                            shortestTimeOrDist, multipleRoutes, this.passedPoints, direction, speed,
                            vehicle);
                    if (result == null) {
                        return null;
                    }

                    list = result.a;
                    errorMessage = result.b;
                    errorCode = result.c;
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    e.printStackTrace();
                }

                return list;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void handleResult(ArrayList<o> list) {
            super.onPostExecute(list);
            ArrayList<n> routes = getArrayList(list);
            // A cancelled task still gets here: its routes are discarded, the slot is freed for
            // the next search and naviManager.p() runs.
            if (isTaskCancelled()) {
                com.didi.navi.outer.b.h.a("NavigationWrapper_V1 search route --- task is cancel");
                synchronized (searchLock) {
                    offRouteSearchTask = null;
                }
                naviManager.p();
                return;
            }

            // With exactly one route and com.didi.map.common.a.k.a(h.g) returning false, that
            // route is given addiDownloader.a(), or null when no addiDownloader is held.
            if (routes != null && routes.size() == 1) {
                if (routes.get(0) != null) {
                    if (!com.didi.map.common.a.k.a(com.didi.navi.outer.b.h.g)) {
                        routes.get(0).a(
                                (null == addiDownloader) ? null : addiDownloader
                                        .a());
                    }
                }

            }
            // Off-route results are always applied; a calculateRoute result is applied only when
            // autoChooseNaviRoute is true. The first route becomes current.
            boolean isShowOverlay = autoChooseNaviRoute ? true : needOffRouteFlag;
            if ((isShowOverlay) && routes != null && routes.size() != 0) {
                try {
                    setRouteCurrrent((o) routes.get(0));
                    showNaviOverlay(needOffRouteFlag);
                } catch (Exception e) {

                }

            }

            if (!needOffRouteFlag) {
                if (null != searchRouteCallback) {
                    searchRouteCallback.a(routes,
                            String.valueOf(errorCode));
                }
            } else {
                synchronized (searchLock) {
                    offRouteSearchTask = null;
                }
                if (lostListener != null) {
                    lostListener.a(routes,
                            String.valueOf(errorCode));

                    // An empty but non-null list ends the episode: lostListener.c() runs,
                    // naviManager.s() runs and the prompt text is spoken. Any non-null list, empty
                    // or not, stops the retries below.
                    if(routes!=null && routes.size()==0){
                        lostListener.c();
                    }
                }

                if (routes != null && routes.size() == 0) {
                    com.didi.navi.outer.b.h.a("NavigationWrapper_V1 search route bound speek");
                    naviManager.s();
                    com.didi.navi.a.b.b lostBoundSpeak = new com.didi.navi.a.b.b();
                    lostBoundSpeak.text = "请驶入规划路线";
                    naviManager.a(lostBoundSpeak);
                }

                if (routes != null)
                    return;

                // Retries only follow a null result. With the defaults (max 180, interval 5000 ms)
                // attempts 1 to 3 retry after 1 s and later ones after 5 s; when attempt 181 also
                // fails, lostListener.b() and naviManager.p() end the loop.
                boolean unBoundary = offRouteSearchCount <= maxOffRouteSearchCount ? true : false;
                if (!unBoundary) {
                    if (lostListener != null) {
                        lostListener.b();
                    }
                    naviManager.p();
                    return;
                }
                if (isTaskCancelled()) {
                    naviManager.p();
                    return;
                }
                int retyGap = searchIntervalMs;
                if (offRouteSearchCount <= 3) {
                    retyGap = 1000;
                }
                mainHandler.removeCallbacks(offRouteRunnable);
                mainHandler.postDelayed(offRouteRunnable, retyGap);

            }

        }

        @Override
        protected void onPreExecute() {
            // A cancelled task starts silently: no listener hears a() for it, yet handleResult
            // still runs and discards it.
            if (isTaskCancelled()) {
                return;
            }
            if (needOffRouteFlag) {
                if (lostListener != null) {
                    lostListener.a();
                }
            } else {
                if (null != searchRouteCallback) {
                    searchRouteCallback.a();
                }
            }

            super.onPreExecute();
        }
    }

}
