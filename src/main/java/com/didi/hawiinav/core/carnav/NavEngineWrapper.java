/*
 * Connects the native route-guidance engine (the CarInfo held in carNavEngine) to the app layer in
 * both directions. Setup, route, GPS and query calls go down to the engine, and the engine's
 * RGCallback_* methods come back up, where engine structs are turned into Java models for the
 * NavCallback listener and the CarNavEngine callback. A caller first constructs the wrapper, which
 * prepares a user-info directory and a brief voice data file. It then calls init and setListener,
 * passes a route through setRoute or startRoute, calls onNavigating, and feeds fixes to
 * updateGpsPoint, which records the matched position in NavUtil, NavGlobalState and the shared
 * NavState. Display callbacks are routed by kind to the show* helpers, and behavior callbacks
 * handle leaving the route, arrival, downloads and missions, with shared state for the current
 * route, cached route wrappers, cameras, lanes, enlarged maps and MJO.
 */
package com.didi.hawiinav.core.carnav;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.flp.FlpManager;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.GeoPointUtils;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.hawiinav.common.utils.NavResourceCache;
import com.didi.hawiinav.core.enlarge.EnlargeBitmapStore;
import com.didi.hawiinav.core.enlarge.EnlargeMapInfo;
import com.didi.hawiinav.core.enlarge.VecEnlargeMapInfo;
import com.didi.hawiinav.core.model.BaseNavEngine;
import com.didi.hawiinav.core.model.CrossingPicDrawable;
import com.didi.hawiinav.core.model.GeoPointPair;
import com.didi.hawiinav.core.model.car.CameraParam;
import com.didi.hawiinav.core.model.car.CarInfo;
import com.didi.hawiinav.core.model.car.CarNavResult;
import com.didi.hawiinav.core.model.car.CrossingPicParam;
import com.didi.hawiinav.core.model.car.DownloadEnlargeParam;
import com.didi.hawiinav.core.model.car.GuideState;
import com.didi.hawiinav.core.model.car.LaneInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceGPSPoint;
import com.didi.hawiinav.notify.InnerNotifyData;
import com.didi.hawiinav.outer.navigation.NavCallbackApi;
import com.didi.hawiinav.outer.navigation.NavFiles;
import com.didi.hawiinav.outer.navigation.NavGlobalState;
import com.didi.hawiinav.outer.navigation.NavRouteWrapper;
import com.didi.hawiinav.route.model.NavRoute;
import com.didi.hawiinav.route2.PassPoint;
import com.didi.hawiinav.route2.RouteSpot;
import com.didi.hawiinav.route.CameraInfo;
import com.didi.hawiinav.route.NavModeHolder;
import com.didi.hawiinav.route.NavSdkConfig;
import com.didi.hawiinav.route.NavState;
import com.didi.hawiinav.route.NaviStatusInfo;
import com.didi.hawiinav.swig.NewVecEnlargeInfo_t;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGBIKindEnum;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGBIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGCameraKindEnum;
import com.didi.hawiinav.swig.RGDICamera_V2_t;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDICamera_tArray;
import com.didi.hawiinav.swig.RGDIFlashStateEnum;
import com.didi.hawiinav.swig.RGDIHideTypeEnum;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_t;
import com.didi.hawiinav.swig.RGDIHighWayFacilities_tArray;
import com.didi.hawiinav.swig.RGDIHighWayFacilityInfo_t;
import com.didi.hawiinav.swig.RGDIIllegalPark_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDISpeedIcon_t;
import com.didi.hawiinav.swig.RGDITrafficImage_t;
import com.didi.hawiinav.swig.RGDITrafficJamCauseToSDK_t;
import com.didi.hawiinav.swig.RGDITrafficJamCause_t;
import com.didi.hawiinav.swig.RGDITrafficJamDialog_t;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_t;
import com.didi.hawiinav.swig.RGDITrafficSectionSegment_tArray;
import com.didi.hawiinav.swig.RGDITrafficSectionSegments_t;
import com.didi.hawiinav.swig.RGDITrafficSection_t;
import com.didi.hawiinav.swig.RGDIVecEnlargeMap_t;
import com.didi.hawiinav.swig.RGDiscardRouteReason;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGEtaCalTypeEnum;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGuideAttrEnum;
import com.didi.hawiinav.swig.RGGuideAttrInfo_t;
import com.didi.hawiinav.swig.RGHighWayFacilitiesSubKindEnumArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGSlopeInfo_t;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.swig.RGToastKindEnum_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.hawiinav.swig.RGVIPrefixKindEnum;
import com.didi.hawiinav.swig.RGVoiceOnLineComposePara_t;
import com.didi.hawiinav.swig.RGVoicePlayModeEnum;
import com.didi.hawiinav.swig.RGVoicePlayOption_t;
import com.didi.hawiinav.swig.RGVoicePlayTypeEnum;
import com.didi.hawiinav.swig.RGVoicePriorityEnum;
import com.didi.hawiinav.swig.RGVoiceTargetKindEnum;
import com.didi.hawiinav.swig.RGYawVoiceInteractionKindEnum;
import com.didi.hawiinav.swig.SWIGTYPE_p_p_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.TrafficJamTypeEnum;
import com.didi.hawiinav.swig.VDRLinkInfo_t;
import com.didi.hawiinav.swig.char_p_Array;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_wcharArrayArray;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ReusedApollo;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.TrafficJamCauseParam;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavRouteData;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceInfo;
import com.didi.navi.outer.navigation.NavUtil;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.navi.outer.route.RouteResponse;
import com.didi.util.ExceptionReporter;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Methods that change engine state, such as init, setRoute, updateGpsPoint and the route-status
 * setters, are synchronized on this instance. Most query and pass-through methods are not, and
 * neither is any RGCallback_* handler. Every RGCallback_* handler here returns 0, and most catch
 * exceptions and send them to ExceptionReporter instead of letting them reach the engine.
 */
public class NavEngineWrapper extends BaseNavEngine implements NavCallbackApi {

    /**
     * Read once when the class is loaded, so later changes to the accident-bubble config have no
     * effect on RGCallback_DisplayHappen in the same process.
     */
    private static final boolean acdBubbleEnabled = HawaiiConfig.isAccidentBubbleEnabled();

    /**
     * Shared NavResourceCache instance for the app context. showMjo asks it whether an MJO's
     * resources are cached, and downloadMjo asks it to fetch them.
     */
    private final NavResourceCache navConfigHelper;

    private final Context appContext;

    /**
     * originSpot, destinationSpot, passPoints, routeReqType and routeSerial are copied from the
     * last route accepted by setRoute. createRouteWrapper stamps them onto every route it fetches
     * from the engine.
     */
    private RouteSpot originSpot;

    private RouteSpot destinationSpot;

    private List<PassPoint> passPoints;

    private int routeReqType;

    private long routeSerial;

    private FlpManager flpManager;

    private String userInfoDir;

    /**
     * Collects distance and time to target (showDestination) and intersection data
     * (showIntersection) from display callbacks; updateGpsPoint clones it into each result.
     */
    private final com.didi.hawiinav.core.model.car.CarStateHolder carStateHolder;

    /**
     * One instance reused by every updateGpsPoint call, so a caller that keeps the returned object
     * sees its fields overwritten by the next fix.
     */
    private final com.didi.hawiinav.core.model.car.CarNavResult carNavResult;

    /**
     * NavState shared with the caller. It receives GPS timestamps and matched points from
     * updateGpsPoint, and supplies nav mode, map type, order id, advanced-mode flag and
     * enlarge-map download parameters.
     */
    private final NavState routeConfig;

    private final com.didi.hawiinav.core.enlarge.EnlargeMapManager enlargeMapManager;

    /**
     * Receives intersection, highway entry and exit, parallel-road hint, add-route and
     * discard-route events; nearly all other UI events go to listener.
     */
    private CarNavEngine naviCallback;

    /**
     * Most display and behavior handlers call it without a null check; only
     * RGCallback_DisplayHappen, onNavigating, showIllegalPark and RGCallback_OnDiscardRoute test
     * it first.
     */
    private NavCallback listener;

    /**
     * Last non-null fix passed to updateGpsPoint. setRoute falls back to it in nav modes 0 and 2
     * when no fix is given, and sendRouteUpdate resends it.
     */
    private RouteGuidanceGPSPoint lastGpsPoint;

    /**
     * Route id for which the restriction toast was last shown, so onNavigating shows it at most
     * once per route id.
     */
    private long lastToastRouteId = 0;

    /**
     * mjoUserClosed is set by markMjoClosed and cleared when a new MJO is shown; while set, the
     * next hide event is not forwarded to the listener.
     */
    private boolean mjoUserClosed = false;
    /**
     * Id of the MJO currently shown, or -1 when none is shown; getMjoId2 returns it.
     */
    private long mjoId = -1;
    /**
     * Time of the last MJO hide, in the same clock as HWSystem.currentTime(); a show that arrives
     * within 1000 of it is dropped. The starting -1 lets the first show through.
     */
    private long mjoProtectTime = -1;

    /**
     * Log text of the last fix, included in each TTS trace line so a spoken instruction can be
     * matched to the position it was played at.
     */
    private String gpsLogStr;
    /**
     * Route last accepted by setRoute. Crossing pictures, enlarged maps, missions and pass-point
     * arrivals are dropped while it is null, and enlarge-map downloads pass it to the manager.
     */
    private NavRoute currentRoute;

    /**
     * Path of the brief voice data file passed to init and to setVoicePlayMode; it becomes null
     * when copying the bundled asset fails.
     */
    private String briefFilePath = null;

    /**
     * True between an enlarge-map show event and the next hide event. A hide that arrives while it
     * is false is reported as a bad case in advanced mode.
     */
    private boolean enlargeMapShowing = false;

    /**
     * laneShowing and currentLaneId track the lane panel: an update only re-shows lanes when the
     * lane flag changed, and a hide is ignored unless lanes are showing.
     */
    boolean laneShowing = false;
    private String currentLaneId = null;

    /**
     * Cameras currently shown through the single-camera display kind. showCamera skips any camera
     * already in the list, so the list is cleared on route-status changes and off-route events to
     * let cameras show again.
     */
    ArrayList<CameraInfo> cameraList = new ArrayList<>();

    /**
     * Engine-facing object. Every call that goes down to the native guidance engine, and the
     * registration of this wrapper as its callback, goes through it.
     */
    private final CarInfo carNavEngine = new CarInfo();

    /**
     * Cache of route wrappers, rebuilt by cacheRoutes when the engine discards a route and
     * extended by createRouteWrapper. getAllRoutes returns this list itself, so callers see and
     * can change the live cache.
     */
    private final List<NavRouteWrapper> allRouteList = new ArrayList<NavRouteWrapper>();

    /**
     * The engine is not started here; init and setListener must still be called. The directory is
     * created with a single mkdir, so its parent root directory must already exist, and the mkdir
     * result is not checked.
     */
    public NavEngineWrapper(NavSdkConfig config, CarNavEngine notifiable, NavState cfg) {
        this.passPoints = new ArrayList<>();

        this.appContext = config.getContext();

        this.navConfigHelper = NavResourceCache.getInstance(config.getContext());

        // Each wrapper owns its own EnlargeMapManager, which downloads, caches and returns the
        // enlarged-junction and street-view bitmaps used by the display handlers.
        this.enlargeMapManager = new com.didi.hawiinav.core.enlarge.EnlargeMapManager(config);

        this.naviCallback = notifiable;

        this.carStateHolder = new com.didi.hawiinav.core.model.car.CarStateHolder();
        this.carNavResult = new com.didi.hawiinav.core.model.car.CarNavResult();
        this.routeConfig = cfg;

        flpManager = FlpManager.getInstance(config.getContext());
        // Passed to the engine by init as its user-info directory.
        userInfoDir = config.getRootDir() + "/ngUserInfo";
        File dir = new File(userInfoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Must run before init, because init passes the briefFilePath it sets to the engine.
        copyBriefAsset(config);
    }

    /**
     * Copies the bundled asset "navi/brief_small.dat" to NavFiles.briefFilePath only when no file
     * exists there yet; an existing file is kept as it is. If createNewFile returns false nothing
     * is copied but the path is kept, and on an IOException the path is cleared to null.
     */
    private void copyBriefAsset(NavSdkConfig config) {
        briefFilePath = NavFiles.briefFilePath;
        File briefFile = new File(briefFilePath);
        if (!briefFile.exists()) {
            try {
                if (briefFile.createNewFile()) {
                    InputStream is = null;
                    is = config.getContext().getAssets().open("navi/brief_small.dat");
                    FileOutputStream fos = new FileOutputStream(briefFile);
                    // Copies in 1024-byte chunks until read returns -1, the end-of-stream value of
                    // InputStream.read.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                briefFilePath = null;
            }
        }
    }

    /**
     * Only the enlarge-map config and the FlpManager instance follow the new config; appContext
     * and navConfigHelper keep the context given at construction.
     */
    public void updateContext(NavSdkConfig config) {
        this.enlargeMapManager.updateConfig(config);
        flpManager = FlpManager.getInstance(config.getContext());
    }

    /**
     * Setting null makes RGCallback_DisplayHappen and RGCallback_OnDiscardRoute return early
     * without dispatching anything.
     */
    public void setNavCallback(CarNavEngine notifiable) {
        this.naviCallback = notifiable;
    }

    /**
     * Initialises the engine with the user-info directory from the constructor and the brief file
     * path, which may be null if the asset copy failed.
     */
    public synchronized void init(NavState navConfig) {
        carNavEngine.init(navConfig, userInfoDir, briefFilePath);
    }

    /**
     * Reads the static NavModeHolder.navMode at call time, so it must be called again after that
     * mode changes.
     */
    public synchronized void applyNavMode() {
        carNavEngine.setNavMode(NavModeHolder.navMode);
    }

    /**
     * Clears the enlarge-map cache before the engine is destroyed.
     */
    public synchronized void destroy() {
        enlargeMapManager.clear();
        carNavEngine.destroy();
    }

    /**
     * Also registers this wrapper as the engine's callback, so no RGCallback_* method runs before
     * this call. updateGpsPoint calls listener.onStart without a null check, so this must run
     * before fixes are fed.
     */
    public synchronized void setListener(NavCallback cb) {
        this.listener = cb;
        carNavEngine.setCallback(this);
    }

    /**
     * 初始化路线
     *
     * @param route
     * @param currentGpsPoint
     * @return
     */
    public synchronized int startRoute(NavRoute route, RouteGuidanceGPSPoint currentGpsPoint) {
        // Routes without a RouteResponse are refused with NG_RET_FAIL and never reach the engine.
        // Otherwise the engine's own result code is returned, and both boolean flags are passed as
        // false.
        int ret = swig_hawiinav_didiConstants.NG_RET_FAIL;
        if (route.getRouteResponse() != null) {
            ret = carNavEngine.startRoute(
                    route, false, currentGpsPoint, false);
        }
        return ret;
    }

    /**
     * 更新路线
     *
     * @param routeInfo
     * @param navMode
     * @param currentGpsPoint
     */
    public synchronized int setRoute(NavRoute routeInfo, int navMode,
                                     RouteGuidanceGPSPoint currentGpsPoint) {
        // Only routes with state 1 are accepted; null or any other state returns 0 with no field
        // changed and nothing sent to the engine.
        if (routeInfo == null || routeInfo.state != 1) {
            return 0;
        }

        // A negative shape offset on the first segment is clamped to zero, for example
        // segmentIndex 0 with shapeOffset -3 becomes 0. This changes the caller's object; negative
        // offsets on later segments are passed unchanged.
        if (currentGpsPoint != null && currentGpsPoint.segmentIndex == 0 && currentGpsPoint.shapeOffset < 0) {
            currentGpsPoint.shapeOffset = 0;
        }

        // The route context is stored before the nav-mode check, so even nav mode 11 updates what
        // createRouteWrapper and the handlers see as the current route.
        this.originSpot = routeInfo.getStartSpot();
        this.destinationSpot = routeInfo.getEndSpot();
        this.passPoints = routeInfo.getPassPoints();
        this.routeReqType = routeInfo.getRouteReqType();
        this.routeSerial = routeInfo.serial;
        this.currentRoute = routeInfo;

        // With nav mode 11 the route is recorded but the engine is not given it, and 0 is
        // returned.
        if (navMode == 11) {
            return 0;
        }

        // True when the low-speed value lies in the half-open range (lower, upper]. For example,
        // with lower 0 and upper 10, a value of 10 gives true and 0 gives false.
        boolean hasPlatformLowSpeed = (routeInfo.getLowSpeedValue() <= HawaiiConfig.getLowSpeedUpper()
                && routeInfo.getLowSpeedValue() > HawaiiConfig.getLowSpeedLower());

        // ETA fetching is passed to the engine as disabled only for routes whose etaVersion is 2.
        final boolean obtainEtaTimeEnable = routeInfo.etaVersion != 2;
        long timestamp = 0L;

        // The route id is read as a number and passed to the engine as a timestamp; a non-numeric
        // id is reported and 0 is sent instead.
        try {
            timestamp = Long.parseLong(routeInfo.getRouteId());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        // Only nav modes 0 and 2 fall back to the last fix when no fix is given; other modes pass
        // null through to the engine.
        RouteGuidanceGPSPoint currentGpsPointModified = currentGpsPoint;
        if (navMode == 0 || navMode == 2) {
            if (currentGpsPoint == null) {
                currentGpsPointModified = this.lastGpsPoint;
            }
        }

        int ret = 0;
        // A route without a RouteResponse is sent as raw bytes with its length, serial and request
        // type through setRouteData; otherwise the NavRoute goes through setRoute. The engine
        // result is returned unchanged.
        ret = routeInfo.getRouteResponse() == null ?
                (carNavEngine.setRouteData(
                        routeInfo.rawData, routeInfo.rawDataLength, routeInfo.serial,
                        routeInfo.requestType, obtainEtaTimeEnable, timestamp, currentGpsPointModified, hasPlatformLowSpeed)) :
                carNavEngine.setRoute(routeInfo, obtainEtaTimeEnable, currentGpsPointModified, hasPlatformLowSpeed);
        HWLog.info("hw", "in setRoute this.routeReqType= " + this.routeReqType);
        return ret;
    }


    /**
     * Empties the cache, then creates one wrapper per route id from the engine with the current
     * route id appended last, so the current route's wrapper ends up last. When the engine returns
     * no id list, only the current route is wrapped. createRouteWrapper skips ids that are not
     * positive or unknown to the engine.
     */
    private void cacheRoutes() {
        allRouteList.clear();
        List<Long> allRouteIdS = getRouteIdList();
        if (allRouteIdS != null) {
            HWLog.info("hw", "cacheRoute allRouteIdS = " + allRouteIdS.size());
            allRouteIdS.add(carNavEngine
                    .getCurrentRouteId());
            removeFromRouteList(carNavEngine.getCurrentRouteId(), allRouteIdS);

            for (int i = 0; i < allRouteIdS.size(); i++) {
                createRouteWrapper(allRouteIdS.get(i));
            }
        } else {
            HWLog.info("hw", "cacheRoute allRouteIdS = null");
            createRouteWrapper(carNavEngine
                    .getCurrentRouteId());
        }
        HWLog.info("hw", "cacheRoute allRoute size = " + allRouteList.size());
    }

    /**
     * 从路线列表中移除不在路线ID列表中的路线，并把当前路线移到列表末尾
     *
     * @param allRouteIdS
     */
    private void removeFromRouteList(long currentRouteId, List<Long> allRouteIdS) {
        // Drops wrappers whose route id is missing from the given list, then moves the wrapper of
        // the current route to the end of the cache. Null entries in the cache are skipped but
        // kept.
        if (allRouteIdS == null)
            return;
        HWLog.debug("jeremy", "NavigationWrapper_V2-removeFromRouteList allRouteList size =" + allRouteList.size());
        for (Iterator<NavRouteWrapper> iter = allRouteList.iterator();
             iter.hasNext(); ) {
            NavRouteWrapper f = iter.next();
            if (null == f) {
                continue;
            }
            // Wrapper ids are strings, so each is parsed to a Long before the lookup; a
            // non-numeric id would throw NumberFormatException.
            if (!allRouteIdS.contains(Long.valueOf(f.getRouteId()))) {
                HWLog.debug("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList remove routeId=" + f.getRouteId());
                iter.remove();
            }
        }
        int index = 0;
        for (int i = 0; i < allRouteList.size(); i++) {
            if (null != allRouteList.get(i)) {
                HWLog.debug("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList[" + i + "]="
                        + allRouteList.get(i).getRouteId());
                if (Long.parseLong(allRouteList.get(i).getRouteId()) == currentRouteId) {
                    index = i;
                }
            }
        }
        // Example: with cache [current, b, c], index is 0, so the current wrapper is removed and
        // appended, giving [b, c, current]. A wrapper already last is left where it is.
        if (index < allRouteList.size() - 1) {
            NavRouteWrapper tmp = allRouteList.get(index);
            allRouteList.remove(index);
            allRouteList.add(tmp);
        }
        HWLog.debug("jeremy", "removeFromRouteList allRouteListe 最终size=" + allRouteList.size());
    }

    /**
     * 推送rawdata给引擎
     *
     * @param rawData
     * @param dateLen
     */
    @Override
    public synchronized void feedRawData(byte[] rawData, int dateLen, int routeLen, int request_type) {
        // Passed to the engine unchecked; the caller is responsible for the byte array matching
        // both lengths.
        carNavEngine.feedRawData(rawData, dateLen, routeLen, request_type);
    }

    /**
     * 更新路线详情
     *
     * @param route
     * @param routeIndex
     */
    @Override
    public synchronized void updateRoute(NavRoute route, int routeIndex) {
        // routeIndex is forwarded as given, with no bounds check here.
        carNavEngine.updateRoute(route, routeIndex);
    }

    /**
     * Not synchronized, unlike the route setters.
     */
    @Override
    public List<CarInfo.SegmentInfo> getRouteSegments(long id) {
        return carNavEngine.getRouteSegments(id);
    }

    /**
     * 设置活跃路线 (多路线需要)
     *
     * @param active
     */
    @Override
    public void setActive(boolean active) {
        // Forwards the active flag to the engine with no local state change.
        carNavEngine.setActive(active);
    }

    /**
     * 返回当前处理位置GPSpoint
     *
     * @param id
     */
    @Override
    public RGGPSPoint_t getGpsPoint(long id) {
        // Returns the engine's GPS point struct for the route id as is; no conversion to Java
        // types is done here.
        return carNavEngine.getGpsPoint(id);
    }

    /**
     * 设置路线状态（多路线需要）
     *
     * @param id
     * @param status
     */
    public synchronized void setRouteStatus(long id, int status) {
        // The camera dedupe list is emptied before the engine changes route status, so cameras on
        // the new route can be shown again by showCamera.
        cameraList.clear();
        carNavEngine.setRouteStatus(id, status);
    }

    /**
     * Clears the camera dedupe list for the same reason as setRouteStatus before resetting the
     * status in the engine.
     */
    public synchronized void resetRouteStatus(long id, int status) {
        cameraList.clear();
        carNavEngine.resetRouteStatus(id, status);
    }

    /**
     * 设置算路模式：
     *
     * @param guideMode
     */
    @Override
    public synchronized void setRouteMode(int guideMode) {
        // guideMode is forwarded unchanged; updateRouteMode is the method that derives a mode from
        // nav mode and map type.
        carNavEngine.setRouteMode(guideMode);
    }

    @Override
    public synchronized void setNavStatus(int navStatus) {
        carNavEngine.setNavStatus(navStatus);
    }

    /**
     * 初始化后调用导航
     */
    public synchronized void onNavigating() {
        // Any init state other than 6147 is reported together with 6147 as the expected value, but
        // guidance is started either way.
        int rst = carNavEngine.getInitState();

        if (6147 != rst) {
            com.didi.hawiinav.common.utils.ErrorReporter.reportInitResult(rst, 6147);
        }
        carNavEngine.startNav();

        HWLog.info("hw", "passNavMode=" + NavModeHolder.navMode);

        long curRouteId = this.getCurrentRouteId();
        // The restriction toast is shown at most once per current route id when the config enables
        // it. lastToastRouteId changes only when shouldShowRestrictToast passes, so a route that
        // fails the check is checked again on the next call.
        if (HawaiiConfig.isRestrictToastEnabled() && lastToastRouteId != curRouteId) {
            if (shouldShowRestrictToast()) {
                lastToastRouteId = curRouteId;
                // The toast text comes from the engine by toast kind. A null text suppresses
                // showToast even though the route id has already been marked as handled.
                String toastText = carNavEngine.getToastText(curRouteId, RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue());
                logNav("startNav", "toastText=" + toastText);
                NavCallback cb = this.listener;
                if (cb != null && toastText != null) {
                    cb.showToast(RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue(), toastText);
                }
            }
        }
    }

    /**
     * getRouteStrategyToast, getRestrictToast and getRouteProfitToast each fetch the engine's
     * toast text of one kind for the current route. Unlike onNavigating, they ignore the config
     * switch and the route attributes.
     */
    @Override
    public String getRouteStrategyToast() {
        long curRouteId = this.getCurrentRouteId();
        String toastText = carNavEngine.getToastText(curRouteId, RGToastKindEnum_t.ToastKind_RouteStrategy.swigValue());
        logNav("onDiscardRoute", "toastText=" + toastText);
        return toastText;
    }

    @Override
    public String getRestrictToast() {
        long curRouteId = this.getCurrentRouteId();
        String toastText = carNavEngine.getToastText(curRouteId, RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue());
        logNav("onDiscardRoute", "restrict toastText=" + toastText);
        return toastText;
    }

    @Override
    public String getRouteProfitToast() {
        long curRouteId = this.getCurrentRouteId();
        String toastText = carNavEngine.getToastText(curRouteId, RGToastKindEnum_t.ToastKind_RouteProfit.swigValue());
        logNav("onDiscardRoute", "ToastKind_RouteProfit toastText=" + toastText);
        return toastText;
    }

    /**
     * True only when the Reroute, IsAvoidJam and PassengerSwitchRoute attributes are not "1", the
     * engine's route id list is empty, and hit_restrict is non-empty and not "0". For example,
     * hit_restrict "2", every other attribute "0" and an empty list gives true.
     */
    private boolean shouldShowRestrictToast() {
        long routeId = this.getCurrentRouteId();

        // Attributes are read by string key from the engine. equals is called on the three flag
        // values, so the engine must return non-null strings for them.
        String hitRestrict = carNavEngine.getRouteAttr(routeId, "hit_restrict");
        String reRoute = carNavEngine.getRouteAttr(routeId, "Reroute");

        String avoidJam = carNavEngine.getRouteAttr(routeId, "IsAvoidJam");

        String passengerSwitchRoute = carNavEngine.getRouteAttr(routeId, "PassengerSwitchRoute");
        // The engine's route id list, which createRouteWrapper and cacheRoutes extend with the
        // current id, so a size of zero means no other routes.
        int allRouteNum = this.getRouteIdList().size();

        // 重新算路、躲避拥堵、乘客切路或存在伴随路线时不提示
        return !reRoute.equals("1")
                && !avoidJam.equals("1")
                && !passengerSwitchRoute.equals("1")
                && allRouteNum <= 0
                && !TextUtils.isEmpty(hitRestrict) && !hitRestrict.equals("0");
    }

    /**
     * 计算两点距离
     *
     * @param startPoint
     * @param endPoint
     * @param navType
     * @param angle
     * @param outLenArr
     */
    @Override
    public void computeDistance(LatLng startPoint,
                                LatLng endPoint, int navType, double angle, int[] outLenArr) {
        // A null start or end point sets outLenArr[0] to -1 without calling the engine, so the
        // caller's array needs at least one slot.
        if (startPoint == null || endPoint == null) {
            outLenArr[0] = -1;
            return;
        }

        carNavEngine.computeDistance(startPoint, endPoint, navType, angle, outLenArr);

    }

    /**
     * 传入GPS数据
     *
     * @param gpsPoint
     * @param ret
     */
    public synchronized CarNavResult updateGpsPoint(
            RouteGuidanceGPSPoint gpsPoint, int[] ret) {
        // Returns null without touching any state when the fix is null. Otherwise it records the
        // fix and its timestamps, lets the engine match it, snapshots the car state, and publishes
        // the matched point.
        if (gpsPoint == null) {
            return null;
        }
        // Kept for setRoute's fallback and for sendRouteUpdate.
        lastGpsPoint = gpsPoint;
        HWLog.info("navsdk", " -[updateGpsPoint: " + gpsPoint.getGpsLogStr() + "]");
        gpsLogStr = gpsPoint.getLogStr();
        NavUtil.lastGpsTimestamp = gpsPoint.timestamp;
        this.routeConfig.setGpsTimestamp(gpsPoint.timestamp);

        // The engine fills ret and returns the matched guide point, which the following lines use
        // without a null check.
        carNavResult.guidePoint = carNavEngine.updateGpsPoint(gpsPoint, ret);
        try {
            // A clone is handed out because display callbacks keep changing carStateHolder; if
            // cloning fails, carState keeps the previous snapshot.
            carNavResult.carState = carStateHolder.cloneState();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Published for every fix, whether or not it matched a route segment.
        NavGlobalState.setMatchedPoint(carNavResult.guidePoint.point);
        this.routeConfig.setMatchedPoint(carNavResult.guidePoint.point);

        // Only a non-negative segment index updates the last-matched fields, so during unmatched
        // fixes they keep the last good match. matchedTime is HWSystem.currentTime() divided by
        // 1000.
        if (carNavResult.guidePoint.segmentIndex >= 0) {
            NavUtil.matchedPoint = carNavResult.guidePoint.point;
            NavUtil.matchedSegmentIndex = carNavResult.guidePoint.segmentIndex;

            NavUtil.matchedTimestamp = gpsPoint.timestamp;
            NavUtil.matchedTime = HWSystem.currentTime() / 1000L;
            this.routeConfig.setLastMatchedPoint(carNavResult.guidePoint.point);
            this.routeConfig.setLastSegmentIndex(carNavResult.guidePoint.segmentIndex);
            this.routeConfig.setLastTimestamp(gpsPoint.timestamp);
            this.routeConfig.setLastMatchedTime(NavUtil.matchedTime);
            this.routeConfig.setCurrentRouteId(carNavEngine.getCurrentRouteId());
        }

        // If either coordinate is exactly 0, both are replaced by the raw fix. For example, a
        // guide point of (lat 39.9, lng 0) becomes the GPS point's latitude and longitude.
        if (carNavResult.guidePoint.point.longitude == 0 || carNavResult.guidePoint.point.latitude == 0) {
            carNavResult.guidePoint.point.latitude = gpsPoint.point.latitude;
            carNavResult.guidePoint.point.longitude = gpsPoint.point.longitude;
        }

        // listener.onStart runs on every fix with matchedStatus 0, not just once per route; any
        // other status is only logged.
        if (carNavResult.guidePoint.matchedStatus == 0) {
            listener.onStart();
        } else {
            logNav("not On Road, matchedStatus == 1");
        }

        return carNavResult;
    }

    /**
     * Null or empty PCM is ignored; the length sent to the engine is the whole array length.
     */
    public synchronized void feedVoicePcm(byte[] pcm, long playOption) {
        if (pcm == null || pcm.length == 0) {
            return;
        }
        int dataLen = pcm.length;
        carNavEngine.feedVoicePcm(pcm, dataLen, playOption);
    }

    /**
     * 获取路线信息
     *
     * @param routeId
     * @param arrId
     */
    @Override
    public synchronized void getRouteInfo(long routeId, int[] arrId) {
        // The engine writes its results into arrId, which the caller must size as the engine
        // expects.
        carNavEngine.getRouteInfo(routeId,
                arrId);
    }

    /**
     * 传入路线（多路线的话）
     *
     * @param index
     */
    @Override
    public synchronized void updateRouteAlternatives(List<RouteResponse.IndexInfo> index) {
        // Index list from the route response is forwarded unchanged.
        carNavEngine.updateRouteAlternatives(index);
    }

    @Override
    public int getRouteTime(int index) {
        int[] time = new int[1];
        int[] distance = new int[1];
        carNavEngine.getPassPointInfo(index, time, distance);
        return distance[0];
    }

    @Override
    public int getRouteDistance(int index) {
        int[] time = new int[1];
        int[] distance = new int[1];
        carNavEngine.getPassPointInfo(
                index, time, distance);
        return time[0];
    }

    @Override
    public boolean isEnlargeMapShowing() {
        // Reflects the last enlarge-map show or hide display event handled by showEnlargeMap, not
        // whether a bitmap was actually found.
        return enlargeMapShowing;

    }

    @Override
    public void onVoicePlayFinished(VoicePlayFinishInfo info) {
        // Lets the engine know a spoken instruction ended, so it can schedule the next one.
        carNavEngine.onVoicePlayFinished(info);
    }

    /**
     * Builds a NavVoiceInfo from the engine's spoken text, top-play text, star voice payload and
     * play options, logs and traces it, and passes it to listener.onVoice. Any failure is reported
     * and the instruction is dropped.
     */
    @Override
    public int RGCallback_VoiceHappen(
            SWIGTYPE_p_unsigned_short ttsText,
            byte[] topPlayText,
            RGVIPrefixKindEnum VIPrefixKind,
            RGVoicePriorityEnum voicePriority,
            RGVoiceTargetKindEnum voiceKind,
            RGVoicePlayOption_t playOption) {
        try {
            final int prefix = VIPrefixKind.swigValue();

            final int priority = voicePriority.swigValue();

            // Read with a limit of RG_MAX_SIZE_MSG wide characters. The topPlayText bytes are
            // decoded separately with the platform charset.
            String decodedTtsText = CarInfo.readWideString(
                    ttsText, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            // The voice payload is copied out of the engine buffer using the engine's length, cast
            // from long to int.
            byte[] voiceData = CarInfo.readBytes(playOption.getStarVoiceInfo().getPVoiceData(),
                    (int) playOption.getStarVoiceInfo().getVoiceDataLen());

            NavVoiceInfo voiceInfo = com.didi.hawiinav.core.model.VoiceCommand.create(new String(topPlayText),
                    decodedTtsText, priority, prefix,
                    voiceKind.swigValue(),
                    playOption.getVoiceTargetSubKind(),
                    playOption.getDistanceKind().swigValue(),
                    playOption.getEventIdRaw(),
                    voiceData,
                    playOption.getStarVoiceInfo().getVoiceModifyMode().swigValue(),
                    playOption.getStarVoiceInfo().getVoiceDataOff(),
                    playOption.getStarVoiceInfo().getVoiceDataLen());

            // Only the force-play type changes playType, to 1; every other play type keeps the
            // default set by VoiceCommand.create.
            if (RGVoicePlayTypeEnum.RGVoicePlayOption_ForcePlay == playOption.getPlayTypeEnum()) {
                voiceInfo.playType = 1;
            }

            // Narrow-road yaw prompts map to 1 and merge-too-late prompts to 2; other yaw kinds
            // keep the default.
            if (RGYawVoiceInteractionKindEnum.RGYawVoiceInteractionKind_NarrowRoad == playOption.getYawType()) {
                voiceInfo.yawInteraction = 1;
            } else if (RGYawVoiceInteractionKindEnum.RGYawVoiceInteractionKind_MergeTooLate == playOption.getYawType()) {
                voiceInfo.yawInteraction = 2;
            }

            logNav("ACTION_PLAY_TTS", "text=" + voiceInfo.toString());
            // Trace line joins route id, the last fix's log text, the spoken text and voice kind
            // with "||" separators.
            com.didi.hawiinav.common.utils.ErrorReporter
                    .trace("routeid=" + routeConfig.getRouteId() + "||" + gpsLogStr + "||tts=" + voiceInfo.text + "||voiceKind=" + voiceKind.swigValue()
                            + "||action=play_tts");

            listener.onVoice(voiceInfo);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return 0;
    }

    /**
     * Traffic-light position updates are ignored.
     */
    @Override
    public int RGCallback_OnTrafficLightsPosUpdated(int index) {
        return 0;
    }

    /**
     * Clears the camera dedupe list and NavUtil's match state before forwarding, so cameras on the
     * next route are not skipped and no stale matched point remains.
     */
    public void notifyNavEvent(OutWayInfo outWayInfo) {
        cameraList.clear();
        NavUtil.resetMatchState();
        listener.onOutWay(outWayInfo);
    }

    /**
     * A null text logs just the event and a space; otherwise the text goes in parentheses, for
     * example logNav("A", "b") logs "A (b)".
     */
    private static void logNav(String event, String text) {
        HWLog.info("ENGINE", event + (text == null ? " " : " (" + text + ")"));
    }

    private static void logNav(String text) {
        logNav(text, null);
    }

    /**
     * Needs both a parameter and a current route. Arrow and background bitmaps are loaded into a
     * two-slot array (arrow in slot 0, following buildEnlargeInfos), and nothing is shown when
     * loading fails.
     */
    private void showCrossingPic(CrossingPicParam param) {

        if (param == null || currentRoute == null) {
            return;
        }

        Bitmap[] bitmaps = new Bitmap[2];
        boolean enlargeMapAvailable = enlargeMapManager
                .loadBitmaps(currentRoute, buildEnlargeInfos(param.arrow, param.background), bitmaps, 1);

        if (enlargeMapAvailable) {
            Drawable d1 = new BitmapDrawable(bitmaps[0]);
            Drawable d2 = new BitmapDrawable(bitmaps[1]);
            Drawable[] drawables = new Drawable[]{d1, d2};
            // Both layers get zero insets so arrow and background fill the same bounds. The
            // drawable is given to the listener with icon kind 1, matching the type passed to
            // loadBitmaps.
            CrossingPicDrawable cpDrawable = new CrossingPicDrawable(
                    drawables, param.arrow, param.background);

            cpDrawable.setLayerInset(0, 0, 0, 0, 0);
            cpDrawable.setLayerInset(1, 0, 0, 0, 0);
            listener.setIconDrawable(cpDrawable, 1);
        }
    }

    /**
     * Shows an already cached bitmap for the URL with icon kind 0. A missing bitmap shows nothing
     * and hides nothing, so the previous picture, if any, stays.
     */
    private void showEnlargeMap(String url) {
        if (url != null && currentRoute != null) {
            Bitmap bitmap = enlargeMapManager.getBitmap(url);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                listener.setIconDrawable(drawable, 0);
            }
        }
    }

    /**
     * 获取大图资源，区别于setIconDrawable()
     *
     * @param arrowId
     * @param lowQuality
     * @return
     */
    @Override
    public EnlargeBitmapStore.EnlargeBitmapResult getEnlargeBitmap(String arrowId, boolean lowQuality) {
        // Unlike setIconDrawable, the bitmap result is returned to the caller rather than pushed
        // to the listener.
        return enlargeMapManager.getEnlargeBitmap(arrowId, lowQuality);
    }

    @Override
    public void addTemporaryVoice(RGTemporaryVoice_t voice) {
        carNavEngine.addTemporaryVoice(voice);
    }

    @Override
    public void setTemporaryVoiceType(RGTemporaryVoiceTypeEnum type) {
        carNavEngine.setTemporaryVoiceType(type);
    }

    /**
     * 到达途经点回调
     *
     * @param arriveInfo
     */
    private void notifyArrived(com.didi.navi.core.model.NavArrivedEventBackInfo arriveInfo) {
        // Arrivals with a negative destination number, or with no current route, are dropped
        // silently.
        if (arriveInfo.getDestNo() < 0) {
            return;
        }
        if (currentRoute == null) {
            return;
        }
        listener.onArrivingPassPoint(currentRoute.getRouteId(), arriveInfo);
    }

    /**
     * 处理行为事件 mission
     *
     * @param mission
     */
    private void handleMission(RGBIMission_t mission) {
        // Converts a mission into a MissionInfo. Strings are read as wide strings capped at 512
        // characters, and buttons are read from the native array up to the engine's button count.
        // Any failure is reported and the mission is dropped.
        if (currentRoute == null || mission == null) {
            return;
        }

        try {
            NaviMissionListener.MissionInfo missionInfo = new NaviMissionListener.MissionInfo();
            missionInfo.title = CarInfo.readWideString(mission.getMissionTitle(), 512);
            missionInfo.titlePicUrl = CarInfo.readWideString(mission.getMissionTitlePicUrl(), 512);
            RGGeoPoint_t showPos = mission.getShowPoss();
            missionInfo.showPos = com.didi.hawiinav.common.utils.GeoPointUtils.toLatLng(showPos.getLng(), showPos.getLat());
            missionInfo.missionType = mission.getMissionType();
            // The display payload is copied as raw bytes of the engine-given size, without
            // decoding.
            missionInfo.displayPb = CarInfo.readBytes(mission.getMissionDisplayPb(), mission.getMissionDisplayPbSize());
            missionInfo.routeId = String.valueOf(mission.getRouteId());
            missionInfo.missionId = mission.getMissionId();

            RGVBIButtonInfo_tArray buttonInfoArray = RGVBIButtonInfo_tArray.frompointer(mission.getButtonInfo());
            if (buttonInfoArray != null) {
                for (int i = 0; i < mission.getButtonCnt(); i++) {
                    RGVBIButtonInfo_t buttonInfo = buttonInfoArray.getitem(i);
                    NaviMissionListener.Button button = new NaviMissionListener.Button();
                    button.buttonType = buttonInfo.getButtonType();
                    button.buttonTitle = CarInfo.readWideString(buttonInfo.getButtonTitle(), 512);
                    button.buttonPicUrl = CarInfo.readWideString(buttonInfo.getButtonPicUrl(), 512);
                    button.buttonValue = buttonInfo.getButtonValue();

                    missionInfo.buttons.add(button);
                }
            }
            listener.onMission(missionInfo);

        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * 获取路线Points集合
     *
     * @param routeId
     * @return
     */
    public GeoPoint[] getRouteGeoPoints(long routeId) {
        // Ids of zero or below return null without asking the engine.
        if (routeId > 0) {
            return carNavEngine.getRouteGeoPoints(routeId);
        }
        return null;
    }

    @Override
    public NavRouteWrapper createRouteWrapper(long routeId) {
        if (routeId <= 0) {
            return null;
        }
        List<Long> freeRouteList = carNavEngine.getRouteIdList();
        if (freeRouteList == null) {
            freeRouteList = new ArrayList<>();
        }
        // The current route id is added because the engine's list is treated as the other routes
        // only.
        freeRouteList.add(carNavEngine.getCurrentRouteId());
        if (!freeRouteList.contains(routeId)) {
            return null;
        }

        NavRouteWrapper f = null;
        for (NavRouteWrapper tmp : allRouteList) {
            if (Long.parseLong(tmp.getRouteId()) == routeId) {
                f = tmp;
                break;
            }
        }
        if (f == null) {
            NavRoute route = carNavEngine.getRoute(routeId);
            if (route != null) {
                // Each fetched route gets the origin, destination, pass points and serial from the
                // last setRoute, and this wrapper as its nav API.
                route.setStartSpot(originSpot);
                route.setEndSpot(destinationSpot);
                route.setNavApi(this);

                if (passPoints != null && passPoints.size() > 0) {
                    for (PassPoint passPoint : passPoints) {
                        final int[] infoTime = new int[1];
                        final int[] infoDistance = new int[1];
                        carNavEngine.getPassPointInfo(
                                passPoint.index, infoTime, infoDistance);
                        int passPointTime = infoTime[0];
                        int passPointDistance = infoDistance[0];
                        // Pass-point time is divided by 60 with integer division, for example 150
                        // becomes 2; distance is passed unchanged.
                        route.addPassPointInfo(passPoint, passPointTime / 60,
                                passPointDistance);
                    }
                }
                route.serial = routeSerial;

                // Absolute difference of engine offsets from the current route; for example
                // offsets 1200 and 800 give 400, and the current route itself gets 0.
                route.offsetDiff = Math.abs(getRouteOffset(carNavEngine.getCurrentRouteId()) - getRouteOffset(routeId));

                f = new NavRouteWrapper(route);
                allRouteList.add(f);
            }
        }


        return f;
    }

    @Override
    public List<NavRouteWrapper> getAllRoutes() {
        // Returns the live cache, not a copy.
        return allRouteList;
    }

    @Override
    public CarInfo.RouteInfo getCurrentNavInfo() {
        return carNavEngine.getCurrentNavInfo();
    }

    @Override
    public CarInfo.StatusInfo getNavStatusInfo() {
        return carNavEngine.getNavStatusInfo();
    }

    @Override
    public int getRouteEvents(long routeId) {
        return carNavEngine.getRouteEvents(routeId);
    }

    @Override
    public int getRouteFlag(long routeId) {
        return carNavEngine.getRouteFlag(routeId);
    }

    /**
     * @param id 路线id
     */
    public long getRouteOffset(long id) {
        // Engine offset for a route id, used by createRouteWrapper to compute offsetDiff.
        return carNavEngine.getRouteOffset(id);
    }

    @Override
    public boolean isRouteValid(long id) {
        return carNavEngine.isRouteValid(id);
    }

    @Override
    public List<CarInfo.EventInfo> getRouteEventsList(long routeId) {
        return carNavEngine.getRouteEventsList(routeId);
    }

    @Override
    public int RGCallback_DisplayHappen(RGDIInfo_t info, byte[] topPlayText,
                                        RGDisplayItemHappenKind HappenKind) {
        try {
            if (topPlayText != null && topPlayText.length > 0) {
                NavGlobalState.setTopPlayText(new String(topPlayText));
            }
            if (naviCallback == null || listener == null) {
                return 0;
            }

            if (RGDIKindEnum.RGDIKind_Marker != info.getInfoKind()) {
                if (RGDIKindEnum.RGDIKind_Camera == info.getInfoKind()) {
                    dispatchCamera(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_Hint == info.getInfoKind()) {
                    showParallelHint(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_Intersection == info.getInfoKind()) {
                    showIntersection(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_EnlargeMap == info.getInfoKind()) {
                    showEnlargeMap(info, HappenKind, false);
                } else if (RGDIKindEnum.RGDIKind_Destination == info.getInfoKind()) {
                    showDestination(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_Lane == info.getInfoKind()) {
                    showLane(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_SpeedIcon == info.getInfoKind()) {
                    showSpeedIcon(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_TrafficBtnIcon == info.getInfoKind()){
                } else if (RGDIKindEnum.RGDIKind_QRPay == info.getInfoKind()) {
                    showQRPayState(HappenKind, info);
                } else if (RGDIKindEnum.RGDIKind_Camera_V2 == info.getInfoKind()) {
                    showCameraV2(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_LimitSpeedSection_Camera == info.getInfoKind()) {
                    showLimitSpeedCamera(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_TrafficSection == info.getInfoKind()) {
                    showTrafficSection(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_IllegalPark == info.getInfoKind()) {
                    showIllegalPark(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_Mjo == info.getInfoKind()) {
                    showMjo(info, HappenKind);
                 // 矢量大图
                } else if (RGDIKindEnum.RGDIKind_VecEnlargeMap == info.getInfoKind()) {
                    showEnlargeMap(info, HappenKind, true);
                } else if (RGDIKindEnum.RGDIKind_PassPointVerify == info.getInfoKind()) {
                    showPassPointVerify(HappenKind);
                } else if (RGDIKindEnum.RGDIKind_TrafficAccidentBubble == info.getInfoKind()) {
                    // Controlled by the static flag read when the class loaded; when off, the
                    // event is only logged.
                    if (acdBubbleEnabled) {
                        showAccidentBubble(info, HappenKind);
                    } else {
                        HWLog.info("acdbubble", "showAcdBubble switch off");
                    }
                // 显示或隐藏沿途设施信息（加油站 服务站...）
                } else if (RGDIKindEnum.RGDIKind_HighWayFacilityInfo == info.getInfoKind()) {
                    showHighwayFacilities(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_TrafficAccidentDialog == info.getInfoKind()) {
                    showAccidentDialog(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_VDRTips == info.getInfoKind()) {
                    showVdrTips(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_JamDialog == info.getInfoKind()) {
                    showTrafficJamDialog(info);
                } else if (RGDIKindEnum.RGDIKind_TrafficEvent_Radar == info.getInfoKind()) {
                    showTrafficRadar(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_TrafficSectionSegments == info.getInfoKind()) {
                    showTrafficSectionSegments(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_TrafficGuideIcon == info.getInfoKind()) {
                    showTrafficGuideIcon(info, HappenKind);
                } else if (RGDIKindEnum.RGDIKind_StreetViewOfDest == info.getInfoKind()) {
                    showStreetViewOfDest(info, HappenKind);
                }
            }
        } catch(Exception e) {
            ExceptionReporter.report(e);
        }

        return 0;
    }

    /**
     * Builds an unselected traffic icon with its route position. Only a show event focuses it;
     * hide, update and will-show all unfocus it.
     */
    private void showTrafficGuideIcon(RGDIInfo_t infoArray, RGDisplayItemHappenKind happenKind) {
        RGTrafficIconPoint_t trafficIconPoint = infoArray.getInfoDITrafficIconPoint();
        MapTrafficIcon eventEntity = new MapTrafficIcon(
                trafficIconPoint.getEventId().longValue(), trafficIconPoint.getMSubId(),
                trafficIconPoint.getMType(), true, GeoPointUtils.toLatLng(
                trafficIconPoint.getPos().getLng(),
                trafficIconPoint.getPos().getLat()));
        HWLog.info("displayHappenTrafficGuideIcon", "guideIcon " + eventEntity.getLatLng());
        eventEntity.setSelected(false);
        eventEntity.setShapeOffset(trafficIconPoint.getShapeOffset());
        eventEntity.setCoorIdx(trafficIconPoint.getCoorIdx());
        boolean show = (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow);
        listener.setElementFocused(show, eventEntity);
    }

    /**
     * Turns a multi-segment jam into NavTrafficSectionSegments. from is 0 for a show event and 1
     * for every other kind. Segments missing required accident or cause data are skipped, and the
     * listener is called even when the segment array is null.
     */
    private void showTrafficSectionSegments(RGDIInfo_t infoArray, RGDisplayItemHappenKind happenKind) {
        RGDITrafficSectionSegments_t rgditrafficSectionSegments_t = infoArray.getTrafficSectionSegments();
        if (rgditrafficSectionSegments_t == null) {
            HWLog.info("transferTrafficSectionSegments", "trafficSectionSegments == null");
            return;
        }
        NavTrafficSectionSegments navTrafficSectionSegments = new NavTrafficSectionSegments();
        int from = happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow ? 0 : 1;
        navTrafficSectionSegments.from = from;

        RGDITrafficSectionSegment_tArray rgditrafficSectionSegment_tArray = RGDITrafficSectionSegment_tArray.frompointer(rgditrafficSectionSegments_t.getSegments());
        int count = rgditrafficSectionSegments_t.getCount();
        int distance = rgditrafficSectionSegments_t.getLeftDistance();
        navTrafficSectionSegments.leftDistance = distance;
        int leftTime = rgditrafficSectionSegments_t.getLeftTime();
        navTrafficSectionSegments.leftTime = leftTime;
        long eventId = rgditrafficSectionSegments_t.getEventId();
        navTrafficSectionSegments.eventId = eventId;
        HWLog.info("transferTrafficSectionSegments", "from = " + from + ", count = " + count + ", distance = " + distance + ", time = " + leftTime + ", eventId = " + eventId);
        if (rgditrafficSectionSegment_tArray != null) {
            List<com.didi.navi.core.model.NavTrafficSection> segments = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                RGDITrafficSectionSegment_t rgditrafficSectionSegment_t = rgditrafficSectionSegment_tArray.getitem(i);
                if (rgditrafficSectionSegment_t == null) {
                    continue;
                }
                NavTrafficSection navTrafficSection = new NavTrafficSection();
                // Each segment gets the whole section's remaining distance and time, not its own
                // share.
                navTrafficSection.setDistance(distance);
                navTrafficSection.setTime(leftTime);
                RGMapRoutePoint_t startPos = rgditrafficSectionSegment_t.getStartPos();
                navTrafficSection.setStartNum(startPos.getCoorIdx());
                navTrafficSection.setStartShapeOffset(startPos.getShapeOffset());
                RGMapRoutePoint_t endPos = rgditrafficSectionSegment_t.getEndPos();
                navTrafficSection.setEndNum(endPos.getCoorIdx());
                navTrafficSection.setEndShapeOffset(endPos.getShapeOffset());
                navTrafficSection.setStartPoint(GeoPointUtils.toLatLng(startPos.getGeoPoint().getLng(),
                        startPos.getGeoPoint().getLat()));
                navTrafficSection.setEndPoint(GeoPointUtils.toLatLng(endPos.getGeoPoint().getLng(),
                        endPos.getGeoPoint().getLat()));

                navTrafficSection.setStartOffsetRate(rgditrafficSectionSegment_t.getStartOffsetRate());
                navTrafficSection.setEndOffsetRate(rgditrafficSectionSegment_t.getEndOffsetRate());

                int trafficSectionType = 0;
                // Section type mapping: accident 1, traffic control 8, construction 9, multi-jam
                // 2, school 3, hospital 4, image 5, light queue 6, toll queue 7, exit queue 10;
                // any other jam type stays 0.
                if (isAccidentJam(rgditrafficSectionSegment_t.getCurrentJamType())) {
                    if (TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT == rgditrafficSectionSegment_t.getCurrentJamType()) {
                        trafficSectionType = 1;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_TRAFFIC_CONTROL == rgditrafficSectionSegment_t.getCurrentJamType()) {
                        trafficSectionType = 8;
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_CONSTRUCTION == rgditrafficSectionSegment_t.getCurrentJamType()) {
                        trafficSectionType = 9;
                    }

                    RGTrafficIconPoint_t trafficIconPoint = rgditrafficSectionSegment_t.getAccidentInfo();
                    if (trafficIconPoint == null) {
                        HWLog.info("transferTrafficSectionSegments", "continue trafficIconPoint == null");
                        continue;
                    }
                    // Accident text is capped at 64 wide characters, and a segment without text is
                    // skipped.
                    String accidentInfoText = CarInfo.readWideString(trafficIconPoint.getText(), 64);
                    if (TextUtils.isEmpty(accidentInfoText)) {
                        HWLog.info("transferTrafficSectionSegments", "continue because accidentInfoText is empty.");
                        continue;
                    }
                    // Pipe separators become commas, for example "Crash|Lane closed" becomes
                    // "Crash,Lane closed".
                    navTrafficSection.setAccidentInfo(accidentInfoText.replace('|', ','));

                    MapTrafficIcon eventEntity = new MapTrafficIcon(
                            trafficIconPoint.getEventId().longValue(), trafficIconPoint.getMSubId(),
                            trafficIconPoint.getMType(), true, GeoPointUtils.toLatLng(
                            trafficIconPoint.getPos().getLng(),
                            trafficIconPoint.getPos().getLat()));
                    HWLog.info("transferTrafficSectionSegments", "latlan in Accident = " + eventEntity.getLatLng());
                    eventEntity.setSelected(false);
                    eventEntity.setShapeOffset(trafficIconPoint.getShapeOffset());
                    eventEntity.setCoorIdx(trafficIconPoint.getCoorIdx());
                    eventEntity.setImageUrl(CarInfo.readWideString(trafficIconPoint.getImgUrl(), 512));
                    eventEntity.setVideoThumbUrl(CarInfo.readWideString(trafficIconPoint.getVideoThumbUrl(), 512));
                    navTrafficSection.setMapTrafficIcon(eventEntity);
                } else if (rgditrafficSectionSegment_t.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_MULTI) {
                    trafficSectionType = 2;
                } else if (rgditrafficSectionSegment_t.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_SCHOOL) {
                    trafficSectionType = 3;
                } else if (rgditrafficSectionSegment_t.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_HOSPITAL) {
                    trafficSectionType = 4;
                } else if (rgditrafficSectionSegment_t.getCurrentJamType() == TrafficJamTypeEnum.TRAFFIC_JAM_IMAGE) {
                    trafficSectionType = 5;
                    // The bubble takes the segments' event id, not one from the image info.
                    ClickBlockBubbleParam param = buildJamImageParam(rgditrafficSectionSegment_t.getJamImageInfo());
                    param.eventId = eventId;
                    navTrafficSection.setBlockBubbleParam(param);
                } else if (isCauseJam(rgditrafficSectionSegment_t.getCurrentJamType())) {
                    //等灯排队，收费，出口拥堵点气泡参数设置
                    RGDITrafficJamCauseToSDK_t sdkCauseContent = rgditrafficSectionSegment_t.getJamCauseContent();
                    if(sdkCauseContent == null){
                        continue;
                    }
                    RGDITrafficJamCause_t sdkCauseInfo = sdkCauseContent.getJamCauseInfo();
                    if(sdkCauseInfo == null){
                        continue;
                    }
                    String jamBubbleText = "";
                    if (TrafficJamTypeEnum.TRAFFIC_JAM_LIGHT == rgditrafficSectionSegment_t.getCurrentJamType()) {
                        trafficSectionType = 6;
                        // The wait count is turned into text by formatWaitCount, for example 2
                        // gives "约2次".
                        jamBubbleText = "等灯排队," + formatWaitCount(sdkCauseInfo.getWaitTrafficLightCount());
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_CHARGE == rgditrafficSectionSegment_t.getCurrentJamType()) {
                        trafficSectionType = 7;
                        jamBubbleText = "收费站排队";
                    } else if (TrafficJamTypeEnum.TRAFFIC_JAM_EXIT == rgditrafficSectionSegment_t.getCurrentJamType()){
                        trafficSectionType = 10;
                        jamBubbleText = "出口排队";
                    }else{
                        continue;
                    }
                    //在拥堵点文案设置气泡文本
                    navTrafficSection.setAccidentInfo(jamBubbleText);
                    //设置jamCause
                    TrafficJamCauseParam jamCauseParam = buildJamCauseParam(sdkCauseInfo);
                    // buildJamCauseParam never returns null, so the code below can use
                    // jamCauseParam directly.
                    navTrafficSection.setJamCauseParam(jamCauseParam);
                    HWLog.info("transferTrafficSectionSegments", "singleHasImage=" + sdkCauseContent.getHasJamImage() + " " + (jamCauseParam != null ? jamCauseParam.toString() : ""));

                    // With a jam image the bubble is built from the image info; without one it
                    // uses the section's remaining time and distance and the cause's update time.
                    // Either way, duration, event id, target position and status follow.
                    ClickBlockBubbleParam param;
                    //有图片时按图片信息构造，否则按拥堵点信息构造
                    if(sdkCauseContent.getHasJamImage()){
                        param = buildJamImageParam(sdkCauseContent.getJamImageInfo());
                    }else{
                        param = new ClickBlockBubbleParam();
                        param.passTime = leftTime;
                        param.blockLength = distance;

                        param.updateInterval = jamCauseParam.getJamUpdateTime();
                    }
                    param.durationTime = jamCauseParam.getDurationTime();
                    param.eventId = eventId;
                    // A cause without a target position falls back to LatLng(0, 0).
                    param.latLng = jamCauseParam.getTargetPos() != null ? GeoPointUtils.toLatLng(jamCauseParam.getTargetPos().longitude, jamCauseParam.getTargetPos().latitude) : new LatLng(0, 0);
                    param.blockBubbleStatus = trafficSectionType;

                    //设置拥堵点
                    navTrafficSection.setBlockBubbleParam(param);

                    //设置拥堵点eventEntity
                    MapTrafficIcon eventEntity = new MapTrafficIcon();
                    // The icon sits at the cause position from the engine, with its coordinate
                    // index and shape offset; the offset is cast to int.
                    eventEntity.setLatLng(GeoPointUtils.toLatLng(sdkCauseInfo.getPos().getGeoPoint().getLng(), sdkCauseInfo.getPos().getGeoPoint().getLat()));
                    eventEntity.setSelected(false);
                    eventEntity.setCoorIdx(sdkCauseInfo.getPos().getCoorIdx());
                    eventEntity.setShapeOffset((int) sdkCauseInfo.getPos().getShapeOffset());
                    navTrafficSection.setMapTrafficIcon(eventEntity);
                }
                navTrafficSection.setTrafficSectionType(trafficSectionType);
                HWLog.info("transferTrafficSectionSegments", "trafficSectionType = " + trafficSectionType + ", index = " + i);
                // Appended in engine order; skipped segments leave no gap marker, so list
                // positions no longer match engine indices once a segment is skipped.
                segments.add(navTrafficSection);
            }
            navTrafficSectionSegments.navTrafficSectionList = segments;
        } else {
            HWLog.info("transferTrafficSectionSegments", "trafficSectionSegmentArray == null");
        }
        listener.onTrafficSegments(navTrafficSectionSegments);
    }

    /**
     * Light queue, toll queue and exit queue are the jam types that carry cause content.
     */
    private boolean isCauseJam(TrafficJamTypeEnum type) {
        return TrafficJamTypeEnum.TRAFFIC_JAM_LIGHT == type
                || TrafficJamTypeEnum.TRAFFIC_JAM_CHARGE == type
                || TrafficJamTypeEnum.TRAFFIC_JAM_EXIT == type;
    }

    /**
     * Accident, construction and traffic-control jams carry accident icon info.
     */
    private boolean isAccidentJam(TrafficJamTypeEnum type) {
        return TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT == type
                || TrafficJamTypeEnum.TRAFFIC_JAM_CONSTRUCTION == type
                || TrafficJamTypeEnum.TRAFFIC_JAM_TRAFFIC_CONTROL == type;
    }

    /**
     * The target position is set only when both the route point and its geo point exist; otherwise
     * it stays unset and callers fall back.
     */
    private TrafficJamCauseParam buildJamCauseParam(RGDITrafficJamCause_t rgditrafficJamCause_t) {
        TrafficJamCauseParam causeParam = new TrafficJamCauseParam();

        causeParam.setCauseType(rgditrafficJamCause_t.getCauseType());
        causeParam.setDurationTime(rgditrafficJamCause_t.getDurationTime());//拥堵持续时间
        causeParam.setWaitTrafficLightCount(rgditrafficJamCause_t.getWaitTrafficLightCount());//等红灯次数
        causeParam.setJamUpdateTime(rgditrafficJamCause_t.getJamUpdateTime());//拥堵更新时间
        if (rgditrafficJamCause_t.getPos() != null && rgditrafficJamCause_t.getPos().getGeoPoint() != null) {
            causeParam.setTargetPos(GeoPointUtils.toLatLng(rgditrafficJamCause_t.getPos().getGeoPoint().getLng(), rgditrafficJamCause_t.getPos().getGeoPoint().getLat()));
        }

        return causeParam;
    }

    /**
     * Above 3 gives "超过3次", 1 to 3 gives "约n次", and 0 or below gives "即将通过"; for example 5 gives
     * "超过3次" and 0 gives "即将通过".
     */
    private String formatWaitCount(long trafficCount) {
        if (trafficCount > 3) {
            return "超过3次";
        } else if (1<=trafficCount && trafficCount <= 3) {
            return "约"+trafficCount + "次";
        } else{
            return "即将通过";
        }
    }

    /**
     * Needs both the dialog and its image info. The happen kind is not used, so every event of
     * this kind shows a bubble, which carries the dialog's event id and action.
     */
    private void showTrafficJamDialog(RGDIInfo_t infoDITrafficJamDialog) {
        HWLog.info("ENGINE", "displayTrafficDialog");
        if (infoDITrafficJamDialog.getInfoTrafficJamDialog() == null || infoDITrafficJamDialog.getInfoTrafficJamDialog().getInfo() == null) {
            HWLog.info("ENGINE", "displayTrafficDialog invalid params");
            return;
        }
        RGDITrafficJamDialog_t jamDialog = infoDITrafficJamDialog.getInfoTrafficJamDialog();
        ClickBlockBubbleParam param = buildJamImageParam(infoDITrafficJamDialog.getInfoTrafficJamDialog().getInfo());
        param.eventId = jamDialog.getEventId();
        param.action = jamDialog.getAction();
        listener.showBubble(param);
    }

    /**
     * Builds an unselected accident icon; only a show event asks the listener to show the dialog,
     * any other kind hides it.
     */
    private void showAccidentDialog(RGDIInfo_t infoArray, RGDisplayItemHappenKind happenKind) {
        HWLog.info("ENGINE", "displayTrafficAccidentDialog");
        RGTrafficIconPoint_t trafficIconPoint = infoArray.getInfoDITrafficAccidentDialog().getAccidentInfo();
        MapTrafficIcon eventEntity = new MapTrafficIcon(
                trafficIconPoint.getEventId().longValue(), trafficIconPoint.getMSubId(),
                trafficIconPoint.getMType(), true, GeoPointUtils.toLatLng(
                trafficIconPoint.getPos().getLng(),
                trafficIconPoint.getPos().getLat()));
        eventEntity.setSelected(false);

        boolean show = (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow);
        listener.showAccidentDialog(eventEntity, show);
    }

    /**
     * Tip text is capped at 64 wide characters; only a show event makes it visible.
     */
    private void showVdrTips(RGDIInfo_t info, RGDisplayItemHappenKind HappenKind) {
        String vdrTipsStr = CarInfo.readWideString(
                info.getInfoDIVdrToast().getText(), 64);
        boolean vdrTipsShow = (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow);
        HWLog.info("ENGINE", "displayHappenVdrTips show:" + vdrTipsShow + ", content:" + vdrTipsStr);
        listener.setIconVisible(vdrTipsShow, vdrTipsStr);
    }

    /**
     * Status is 1 for show, 2 for update and 0 for every other kind.
     */
    private void showTrafficRadar(RGDIInfo_t traffic, RGDisplayItemHappenKind HappenKind) {
        int event_status = 0;
        if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            event_status = 1;
        } else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            event_status = 2;
        }
        RGTrafficIconPoint_t iconPoint = traffic.getInfoDITrafficIconPoint();
        MapTrafficIcon eventEntity = new MapTrafficIcon(
                iconPoint.getEventId().longValue(), iconPoint.getMSubId(),
                iconPoint.getMType(), true, GeoPointUtils.toLatLng(
                iconPoint.getPos().getLng(),
                iconPoint.getPos().getLat()));
        eventEntity.setSelected(false);
        listener.onTrafficRadarEvent(eventEntity, event_status);
    }

    /**
     * Only show and hide act; update and will-show are logged only.
     */
    private void showPassPointVerify(RGDisplayItemHappenKind HappenKind) {
        HWLog.info("Nav", "displayHappenPPVerify kind=" + HappenKind);
        if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            listener.showPassPointVerify();
        }else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            listener.hidePassPointVerify();
        }
    }

    /**
     * A hide event sends only the event id with status 0. Other events need at least one of text,
     * image URL or video thumbnail URL, and are dropped if all three are empty.
     */
    private void showAccidentBubble(RGDIInfo_t infoArray, RGDisplayItemHappenKind HappenKind) {
        RGTrafficIconPoint_t trafficIconPoint = infoArray.getInfoDITrafficIconPoint();
        TrafficEventRoutePoint point = new TrafficEventRoutePoint();
        point.eventId = trafficIconPoint.getEventId().longValue();
        if(HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide){
            HWLog.info("acdbubble", "hidden displayHappenAccidentBubble kind=" + HappenKind);
            point.status = 0;
            listener.onAccidentBubble(point);
            return;
        }
        point.pos = GeoPointUtils.toLatLng(trafficIconPoint.getPos().getLng(), trafficIconPoint.getPos().getLat());
        point.mSubId = trafficIconPoint.getMSubId();
        point.mType = trafficIconPoint.getMType();
        point.minShowLevel = trafficIconPoint.getMinShowLevel();
        point.vPriority = trafficIconPoint.getPriority();

        String bubbleContent = CarInfo.readWideString(trafficIconPoint.getText(), 64);
        String thumbnail_url = CarInfo.readWideString(trafficIconPoint.getImgUrl(),512);
        String video_thumbnailUrl = CarInfo.readWideString(trafficIconPoint.getVideoThumbUrl(),512);


        if (TextUtils.isEmpty(bubbleContent)
                && TextUtils.isEmpty(thumbnail_url)
                && TextUtils.isEmpty(video_thumbnailUrl)) {
            HWLog.info("displayHappenAccidentBubble","text , imgUrl and videoImgUrl are empty");
            return;
        }
        if (!TextUtils.isEmpty(bubbleContent)) {
            // The regex needs the escape because a bare | means alternation.
            point.bubbleTextNav = bubbleContent.split("\\|");
            // Text with fewer than two parts, for example "Crash" with no separator, falls back to
            // the default texts. The next lines read indices 0 and 1, so the defaults must hold at
            // least two entries.
            if (point.bubbleTextNav.length < 2) {
                point.bubbleTextNav = HawaiiConfig.getDefaultAccidentTexts();
            }
        } else {
            point.bubbleTextNav = HawaiiConfig.getDefaultAccidentTexts();
        }
        point.bubbleText.add(point.bubbleTextNav[0]);
        point.bubbleText.add(point.bubbleTextNav[1]);
        HWLog.info("acdbubble", "point.bubbleTextNav = " + Arrays.toString(point.bubbleTextNav));

        if (!TextUtils.isEmpty(thumbnail_url)) {
            point.thumbnail_url = thumbnail_url;
        } else {
            HWLog.info("acdbubble", "empty thumbnail_url");
        }

        if (!TextUtils.isEmpty(video_thumbnailUrl)) {
            point.vThumbnailUrl = video_thumbnailUrl;
        } else {
            HWLog.info("acdbubble", "empty videoImgUrl");
        }

        // 0：消失  1：显示  2：更新
        if(HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow){
            // Status is 1 for show, 2 for update, and 0 for anything else that reaches here.
            point.status = 1;
        }else if(HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate){
            point.status = 2;
        }else{
            point.status = 0;
        }
        HWLog.info("acdbubble", "show displayHappenAccidentBubble kind=" + HappenKind);
        listener.onAccidentBubble(point);

    }

    /**
     * Builds the facility list for every happen kind, though a hide event only calls
     * hideHighwayFacilities. Names are capped at 32 wide characters, and sub-kinds are read up to
     * the engine's count.
     */
    private void showHighwayFacilities(RGDIInfo_t info, RGDisplayItemHappenKind HappenKind) {
        RGDIHighWayFacilityInfo_t facilityInfo = info.getInfoDIHighWayFacilityInfo();
        if (facilityInfo == null) {
            return;
        }
        RGDIHighWayFacilities_tArray highWayFacilitiesArray = RGDIHighWayFacilities_tArray.frompointer(facilityInfo.getInfoDIHighWayFacilities());
        if (highWayFacilitiesArray == null) {
            return;
        }
        ArrayList<NavHighwayFacility> facilityList = new ArrayList<>();
        NavHighwayFacility facility;
        RGDIHighWayFacilities_t facilities;
        RGHighWayFacilitiesSubKindEnumArray subKindArray;
        int facilityCnt = facilityInfo.getFacilityCnt();
        // Reads exactly facilityCnt items from the native array.
        for (int i = 0; i < facilityCnt; ++i) {
            facility = new NavHighwayFacility();
            facilities = highWayFacilitiesArray.getitem(i);
            facility.setFacilityName(CarInfo.readWideString(facilities.getName(), 32));
            facility.setKind(facilities.getFacKind().swigValue());
            facility.setRemanenDistance(facilities.getDistVehicleToTarget());
            subKindArray = RGHighWayFacilitiesSubKindEnumArray.frompointer(facilities.getSubKinds());
            if (subKindArray != null) {
                ArrayList<Integer> subKinds = new ArrayList<>();
                int subKindsCnt = facilities.getSubKindsCnt();
                for (int j = 0; j < subKindsCnt; j++) {
                    subKinds.add(subKindArray.getitem(j).swigValue());
                }
                facility.setSubKinds(subKinds);
            }
            facilityList.add(facility);
        }
        if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            logNav("onShowHighwayFacility=" + facilityList.toString());
            listener.showHighwayFacilities(facilityList);

        } else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            listener.updateHighwayFacilities(facilityList);
        } else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            logNav("onHideHighwayFacility=" + facilityList.toString());
            listener.hideHighwayFacilities();
        }
    }

    /**
     * The local mjoId shadows the field; this.mjoId is the field. Show and hide both end with the
     * resource-cache check, and other happen kinds are ignored.
     */
    private void showMjo(RGDIInfo_t info, RGDisplayItemHappenKind HappenKind) {
        long mjoId = info.getInfoDIMjo().getMjoId();
        long version = info.getInfoDIMjo().getMjoVersion();
        String cityCode = carNavEngine
                .getRouteData().getCityCode();
        boolean isShow = false;
        if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            // Debounce example: a hide at time 5000 followed by a show at 5600 is 600 apart and
            // dropped, while a show at 6200 goes through.
            HWLog.info("MJO", mjoId + "_" + version + " show mjo kind =" + HappenKind);
            // 防抖：隐藏后1秒内不再显示
            if ((HWSystem.currentTime() - this.mjoProtectTime) < 1000) {
                HWLog.info("MJO", mjoId + " return by the protect 1000");
                return;
            }
            com.didi.hawiinav.common.utils.ErrorReporter.reportMjoShow(mjoId, cityCode);
            this.mjoUserClosed = false;
            this.mjoId = mjoId;
            isShow = true;
        } else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            // Hide reasons are reported as 0 for a normal hide and 2 for a hide caused by leaving
            // the route; other hide types are not reported.
            if (info.getHideTypeEnum() == RGDIHideTypeEnum.HideType_Normal) {
                com.didi.hawiinav.common.utils.ErrorReporter.reportMjoHide(mjoId, 0);
            } else if (info.getHideTypeEnum() == RGDIHideTypeEnum.HideType_OutWay) {
                com.didi.hawiinav.common.utils.ErrorReporter.reportMjoHide(mjoId, 2);
            }
            // The hide time is recorded and the field cleared before the user-closed check, so the
            // debounce and getMjoId2 follow every hide event.
            this.mjoProtectTime = HWSystem.currentTime();
            HWLog.info("MJO", mjoId + "_" + version + " show mjo kind =" + HappenKind);
            this.mjoId = -1;
            if (this.mjoUserClosed) {
                HWLog.info("MJO", "return hide mjo event by user closed MJO ");
                return;
            }
        } else {
            return;
        }

        // Applies to hide events too, so an uncached MJO hide calls markMjoClosed instead of
        // setMjoVisible(false). markMjoClosed also sets the user-closed flag and closes the MJO in
        // the engine.
        if (!navConfigHelper.isMjoCached(mjoId)) {
            HWLog.info("MJO", "cant show mjo reason: resources not cached");
            com.didi.hawiinav.common.utils.ErrorReporter.reportMjoShowFailed(mjoId, cityCode, 1);
            markMjoClosed();
            return;
        }
        listener.setMjoVisible(isShow);
    }

    /**
     * Will-show, show and update send full data with route geometry; a hide sends only the ids and
     * flash state; other kinds send nothing. The BigInteger ids are narrowed with longValue, which
     * keeps only the low 64 bits.
     */
    private void showIllegalPark(RGDIInfo_t info, RGDisplayItemHappenKind happenKind) {
        RGDIIllegalPark_t illegalPark = info.getInfoDIIllegalPark();
        int eventId = illegalPark.getEventId();
        BigInteger routeId = illegalPark.getRouteId();
        BigInteger linkId = illegalPark.getLinkId();
        RGDIFlashStateEnum flash = illegalPark.getFlashState();
        boolean forceUpdate = illegalPark.getForceUpdate();
        float startOffsetRate = illegalPark.getStartOffsetRate();
        float endOffsetRate = illegalPark.getEndOffsetRate();

        HWLog.info("CarNav", "IllegalPark--CarNavInternalEngine--kind:" + happenKind
                + " eventId:" + eventId + " flash:" + flash + " routeId:" + routeId
                + " linkId:" + linkId + " forceUpdate:" + forceUpdate
                + " startOffsetRate:" + startOffsetRate + " endOffsetRate:" + endOffsetRate);

        InnerNotifyData data = null;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemWillShow == happenKind
                || RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == happenKind
                || RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == happenKind) {

            RGMapRoutePoint_t start_pos = illegalPark.getStartPos();
            RGMapRoutePoint_t end_pos = illegalPark.getEndPos();
            RGMapRoutePoint_t icon_pos = illegalPark.getIconPoint();

            LatLng startLatLng = GeoPointUtils.toLatLng(start_pos.getGeoPoint().getLng(), start_pos.getGeoPoint().getLat());
            LatLng endLatLng = GeoPointUtils.toLatLng(end_pos.getGeoPoint().getLng(), end_pos.getGeoPoint().getLat());
            LatLng mapIconPoint = GeoPointUtils.toLatLng(icon_pos.getGeoPoint().getLng(), icon_pos.getGeoPoint().getLat());
            data = new InnerNotifyData.Builder().
                    setRouteId(routeId.longValue()).
                    setLinkId(linkId.longValue()).
                    setEventId(eventId).
                    setStartPoint(startLatLng).
                    setStartIndex(start_pos.getCoorIdx()).
                    setStartOffsetRate(startOffsetRate).
                    setEndPoint(endLatLng).
                    setEndIndex(end_pos.getCoorIdx()).
                    setEndOffsetRate(endOffsetRate).
                    setIconIndex(icon_pos.getCoorIdx()).
                    setIconPoint(mapIconPoint).
                    setFlashState(flash.swigValue()).
                    setKind(happenKind.swigValue()).
                    setForceUpdate(forceUpdate).
                    build();

        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == happenKind) {
            data = new InnerNotifyData.Builder().
                    setKind(happenKind.swigValue()).
                    setLinkId(linkId.longValue()).
                    setRouteId(routeId.longValue()).
                    setFlashState(flash.swigValue()).
                    setEventId(eventId).
                    build();
        }
        NavCallback cb = this.listener;
        if (cb != null && data != null) {
            cb.onIllegalPark(data);
        }
    }

    /**
     * Forwards a single traffic section, using the flexible end position as its end. Listener
     * codes are 0 for show, 1 for update and 2 for hide; other kinds are only logged.
     */
    private void showTrafficSection(RGDIInfo_t info, RGDisplayItemHappenKind HappenKind) {
        RGDITrafficSection_t trafficSection = info.getInfoDITrafficSection();
        if (trafficSection == null) {
            return;
        }
        RGMapRoutePoint_t startPos = trafficSection.getStartPos();
        RGMapRoutePoint_t endPos = trafficSection.getFlexibleEndPos();
        int distance = trafficSection.getLeftDistance();
        int time = trafficSection.getLeftTime();
        NavTrafficSection navSection = new NavTrafficSection();
        navSection.setDistance(distance);
        navSection.setTime(time);
        navSection.setStartNum(startPos.getCoorIdx());
        navSection.setEndNum(endPos.getCoorIdx());
        navSection.setEventId(trafficSection.getEventId());

        int trafficSectionType = 0;

        TrafficJamTypeEnum jamTypeEnum = trafficSection.getCurrentJamType();
        if (jamTypeEnum == TrafficJamTypeEnum.TRAFFIC_JAM) {
            trafficSectionType = 0;
        } else if (jamTypeEnum == TrafficJamTypeEnum.TRAFFIC_JAM_ACCIDENT) {
            // Accident sections carry an icon at the accident position and text capped at 64 wide
            // characters.
            trafficSectionType = 1;

            RGTrafficIconPoint_t iconPoint_t = trafficSection.getAccidentInfo();
            MapTrafficIcon eventEntity = new MapTrafficIcon(iconPoint_t.getEventId().longValue(),
                    iconPoint_t.getMSubId(),
                    iconPoint_t.getMType(), true, GeoPointUtils.toLatLng(
                    iconPoint_t.getPos().getLng(),
                    iconPoint_t.getPos().getLat()));
            HWLog.info("displayHappenTrafficSection", "latlan in Accident = " + eventEntity.getLatLng());
            eventEntity.setSelected(false);
            navSection.setMapTrafficIcon(eventEntity);
            // 没有事故文案时使用默认文案
            String accidentInfo = CarInfo.readWideString(iconPoint_t.getText(), 64);
            // Empty accident text falls back to the first two default texts joined by a comma, for
            // example "A" and "B" give "A,B".
            String accidentInfoText = "";
            if (!TextUtils.isEmpty(accidentInfo)) {
                accidentInfoText = accidentInfo.replace('|', ',');
            } else {
                String[] defaultAccidentTexts = HawaiiConfig.getDefaultAccidentTexts();
                accidentInfoText = defaultAccidentTexts[0] + "," + defaultAccidentTexts[1];
            }
            navSection.setAccidentInfo(accidentInfoText);
        } else if (jamTypeEnum == TrafficJamTypeEnum.TRAFFIC_JAM_SCHOOL) {
            // School and hospital sections get an empty icon with no position set.
            trafficSectionType = 3;
            MapTrafficIcon eventEntity = new MapTrafficIcon();
            navSection.setMapTrafficIcon(eventEntity);
        } else if (jamTypeEnum == TrafficJamTypeEnum.TRAFFIC_JAM_HOSPITAL) {
            trafficSectionType = 4;
            MapTrafficIcon eventEntity = new MapTrafficIcon();
            navSection.setMapTrafficIcon(eventEntity);
        } else if (jamTypeEnum == TrafficJamTypeEnum.TRAFFIC_JAM_IMAGE) {
            trafficSectionType = 5;
            ClickBlockBubbleParam param = buildJamImageParam(trafficSection.getJamImageInfo());
            param.eventId = trafficSection.getEventId();
            navSection.setBlockBubbleParam(param);
        }

        logNav("displayHappenTrafficSection trafficSectionType = " + trafficSectionType + ",kind = " + HappenKind.toString());
        navSection.setTrafficSectionType(trafficSectionType);
        if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            listener.onTrafficSection(0, navSection);
        } else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            // Hiding the section also clears the segment list first; the cast selects which
            // onTrafficSegments overload receives the null.
            listener.onTrafficSegments((NavTrafficSectionSegments) null);
            HWLog.info("transferTrafficSectionSegments", "from = 2");
            listener.onTrafficSection(2, navSection);
        } else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            listener.onTrafficSection(1, navSection);
        } else {
            logNav("errBlockCallBack");
        }
    }

    /**
     * Builds a bubble from jam image info: position, refresh interval, jam length, image source
     * and road name, each string capped at 512 wide characters. Image and thumbnail URLs are all
     * added, even empty ones, while empty video and video-thumbnail URLs are skipped.
     */
    private ClickBlockBubbleParam buildJamImageParam(RGDITrafficImage_t rgditrafficImage_t) {
        ClickBlockBubbleParam param = new ClickBlockBubbleParam();
        param.latLng = GeoPointUtils.toLatLng(rgditrafficImage_t.getPicPos().getLng(), rgditrafficImage_t.getPicPos().getLat());
        param.updateInterval = rgditrafficImage_t.getImgInterval();
        param.blockLength = rgditrafficImage_t.getJamLength();
        param.imgSource = CarInfo.readWideString(rgditrafficImage_t.getImageSource(), 512);  //图片来源
        param.blockRoadName = CarInfo.readWideString(rgditrafficImage_t.getRoadName(), 512);  //拥堵道路名称

        ng_wcharArrayArray jamImgUrls = ng_wcharArrayArray.frompointer(rgditrafficImage_t.getJamImgUrls());
        if (jamImgUrls != null) {
            for (int i = 0; i < rgditrafficImage_t.getJamImgUrlCnt(); ++i) {
                String newImgs = CarInfo.readWideString(jamImgUrls.getitem(i), 512);
                param.blockImgUrl.add(newImgs);
            }
        }
        ng_wcharArrayArray confirmJamImgUrls = ng_wcharArrayArray.frompointer(rgditrafficImage_t.getThumbUrls());
        if (confirmJamImgUrls != null) {
            for (int i = 0; i < rgditrafficImage_t.getJamThumbImgUrlCnt(); ++i) {
                String newImgs = CarInfo.readWideString(confirmJamImgUrls.getitem(i), 512);
                param.thumbUrl.add(newImgs);
            }
        }

        ng_wcharArrayArray videoUrls = ng_wcharArrayArray.frompointer(rgditrafficImage_t.getJamVideoUrls());
        if (videoUrls != null) {
            for (int i = 0; i < rgditrafficImage_t.getJamVideoUrlCnt(); ++i) {
                String newUrl = CarInfo.readWideString(videoUrls.getitem(i), 512);
                if (!TextUtils.isEmpty(newUrl)) {
                    param.blockVideoUrls.add(newUrl);
                }
            }
        }

        ng_wcharArrayArray videoThumbUrls = ng_wcharArrayArray.frompointer(rgditrafficImage_t.getJamVideoThumbUrls());
        if (videoThumbUrls != null) {
            for (int i = 0; i < rgditrafficImage_t.getJamVideoThumbUrlCnt(); ++i) {
                String newThumbUrl = CarInfo.readWideString(videoThumbUrls.getitem(i), 512);
                if (!TextUtils.isEmpty(newThumbUrl)) {
                    param.blockVideoThumbUrls.add(newThumbUrl);
                }
            }
        }
        return param;
    }


    /**
     * Acts only on section-camera kinds. The label and state come from whether the camera is an
     * enter or exit point, and only show and hide reach the listener.
     */
    private void showLimitSpeedCamera(RGDIInfo_t rgdiInfo_t, RGDisplayItemHappenKind HappenKind) {

        RGDICamera_t rgdiCamera_t = rgdiInfo_t.getInfoDICamera();
        if (rgdiCamera_t == null) {
            return;
        }
        RGCameraKindEnum cameraType = rgdiCamera_t.getKind();
        if (cameraType != null && isSectionCamera(cameraType)) {
            RGMapRoutePoint_t routePoint = rgdiCamera_t.getTargetPos();
            long priority = rgdiCamera_t.getLimitSpeedValue();
            CameraInfo eye = new CameraInfo();
            // The speed field takes the camera's limit speed value, cast to int.
            eye.speed = (int) priority;
            eye.point = com.didi.hawiinav.common.utils.GeoPointUtils.toLatLng(routePoint.getGeoPoint().getLng(), routePoint.getGeoPoint().getLat());
            eye.label = getSectionCameraLabel(cameraType);
            int state = getSectionCameraType(cameraType);
            if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                listener.onLimitSpeedCamera(true, state, eye);
                logNav("showLimitcamera: " + state + " speed: " + eye.speed + " point: " + eye.point);
            } else if (HappenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                listener.onLimitSpeedCamera(false, state, eye);
                logNav("hideLimitcamera: " + state + " speed: " + eye.speed + " point: " + eye.point);
            }

        }
    }

    /**
     * Enter and exit cameras of both section kinds count; null does not.
     */
    private boolean isSectionCamera(RGCameraKindEnum rgCameraKindEnum) {
        if (rgCameraKindEnum == null) {
            return false;
        }
        return (rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter
                || rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_QujianExit
                || rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter
                || rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_LianxuExit
        );
    }

    /**
     * Enter kinds get "区间起点"; every other kind, including non-section kinds, gets "区间终点".
     */
    private String getSectionCameraLabel(RGCameraKindEnum rgCameraKindEnum) {
        if (rgCameraKindEnum == null) {
            return "";
        }

        if (rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter
                || rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter) {
            return "区间起点";
        }

        return "区间终点";
    }

    /**
     * 0 for enter kinds and for null, 1 for everything else.
     */
    private int getSectionCameraType(RGCameraKindEnum rgCameraKindEnum) {
        if (rgCameraKindEnum == null) {
            return 0;
        }

        if (rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_QujianEnter
                || rgCameraKindEnum == RGCameraKindEnum.RGCameraKind_LianxuEnter) {
            return 0;
        }

        return 1;
    }

    /**
     * Used for camera style 2. A show event sends the full camera list, a hide sends an empty
     * list, and an update does nothing.
     */
    private void showCameraList(RGDICamera_V2_t cameraV2info, RGDisplayItemHappenKind happenKind) {
        if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            ArrayList<CameraInfo> eyes = new ArrayList<>();
            RGDICamera_tArray camerasArray = RGDICamera_tArray.frompointer(cameraV2info.getCamerasArray());
            if (camerasArray != null) {
                long cameraCnt = cameraV2info.getCameraCount();
                for (int i = 0; i < cameraCnt; ++i) {
                    RGDICamera_t camera = camerasArray.getitem(i);
                    CameraInfo eye = new CameraInfo();
                    eye.id = camera.getId();
                    eye.distance = camera.getDistance();
                    eye.kind = camera.getKind().swigValue();
                    eye.speed = (int) camera.getLimitSpeedValue();
                    eye.point = com.didi.hawiinav.common.utils.GeoPointUtils.toLatLng(camera.getTargetPos().getGeoPoint().getLng(), camera.getTargetPos().getGeoPoint().getLat());
                    eye.priority = (int) camera.getPriority();
                    eyes.add(eye);
                }
            }
            HWLog.info("CarNav", "explore cameras show=" + eyes.size());
            listener.onExploreCameras(eyes);
        } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            HWLog.info("CarNav", "explore cameras hide");
            listener.onExploreCameras(new ArrayList<CameraInfo>());
        }
    }

    /**
     * 显示多区间或者单区间
     */
    private void showCameraV2(RGDIInfo_t infoArray, RGDisplayItemHappenKind happenKind) {
        // Style 2 goes to showCameraList. Other styles build one CameraInfo per camera with group
        // id, bubble flag and update flag. Unlike showCamera, this path does not use the
        // cameraList dedupe.
        final RGDICamera_V2_t cameraV2info = infoArray.getInfoDICamera_V2();
        if (cameraV2info == null) {
            return;
        }
        if (2 == cameraV2info.getStyle()) {
            showCameraList(cameraV2info, happenKind);
            return;
        }
        RGDICamera_tArray rgdiCamerasArray = RGDICamera_tArray.frompointer(cameraV2info.getCamerasArray());
        if (rgdiCamerasArray != null) {
            int count = (int) cameraV2info.getCameraCount();
            int groupId = (int) cameraV2info.getGroupId();
            int style = cameraV2info.getStyle();
            // For example, style 1 gives 0 and style 0 or 3 gives 1.
            int isBubble = style == 1 ? 0 : 1;//是否单个气泡展示
            ArrayList<CameraInfo> eyes = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                RGDICamera_t rgdiCamera_t = rgdiCamerasArray.getitem(i);
                CameraInfo eye = new CameraInfo();
                eye.kind = rgdiCamera_t.getKind().swigValue();
                eye.speed = (int) rgdiCamera_t.getLimitSpeedValue();
                eye.point = com.didi.hawiinav.common.utils.GeoPointUtils.toLatLng(rgdiCamera_t.getTargetPos().getGeoPoint().getLng(), rgdiCamera_t.getTargetPos().getGeoPoint().getLat());
                eye.priority = (int) rgdiCamera_t.getPriority();
                eye.groupId = groupId;
                eye.id = rgdiCamera_t.getId();
                eye.bubbleFlag = isBubble;
                eye.distance = rgdiCamera_t.getDistance();
                eye.update = happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate;// 是否是更新
                eyes.add(eye);
                logNav("cameraV2 | index: " + eye.id + "| eye.eyeType = " + eye.kind + "| weight =" + eye.priority + "| speed ="
                        + eye.speed + "eye.mapPoint = " + eye.point + "  isBubble: " + style + "distance = " + eye.distance
                        + "update=" + eye.update + "|kind =" + happenKind.toString());
            }
            //多个区间或单个区间展示
            if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow
                    || happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
                logNav("cShowid: " + groupId + "  isBubble: " + style + " eyes.size(): " + eyes.size());
                listener.showCameras(eyes);
            } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                //多个区间或单个区间隐藏
                logNav("cHideid: " + groupId + "  isBubble: " + style + " eyes.size(): " + eyes.size());
                // Each camera is hidden one by one, as the listener's hideCamera takes a single
                // camera.
                if (eyes.size() > 0) {
                    for (int i = 0; i < eyes.size(); ++i) {
                        listener.hideCamera(eyes.get(i));
                    }
                }
            }
        }
    }

    @Override
    public int RGCallback_BehaviorHappen(RGBIInfo_t info) {
        try {
            if (RGBIKindEnum.RGBIKind_Outway == info.getInfoKind()) {
                logNav("ACTION_OUT_WAY");
                OutWayInfo outWayInfo = new OutWayInfo();
                // behavior starts at 1 and becomes 111 below when the engine flags a main/side
                // road yaw (mainSideYaw 1).
                outWayInfo.behavior = 1;
                if (info.getInfoOutWay() != null
                        && info.getInfoOutWay().getLastBindPos() != null
                        && info.getInfoOutWay().getLastBindPos().getRouteMapPos() != null) {
                    RGGeoPoint_t outwayGeoPoint = info.getInfoOutWay().getLastBindPos().getRouteMapPos().getGeoPoint();
                    LatLng point = GeoPointUtils.toLatLng(
                            outwayGeoPoint.getLng(), outwayGeoPoint.getLat());
                    // 偏航时的经纬度
                    outWayInfo.point = point;
                    outWayInfo.coorIdx = info.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                    outWayInfo.timestamp = info.getInfoOutWay().getLastBindPos().getTimestamp();
                    // Seconds, computed the same way as matchedTime in updateGpsPoint.
                    outWayInfo.time = HWSystem.currentTime() / 1000L;
                    outWayInfo.toastBehavior = info.getInfoOutWay().getToastBehavior();
                    outWayInfo.mainSideYaw = info.getInfoOutWay().getMainSideYaw();
                    outWayInfo.forceYaw = info.getInfoOutWay().getForce_yaw();

                    // The same off-route position and time are kept in NavGlobalState for code
                    // that reads them later.
                    NavGlobalState.outWayPoint = GeoPointUtils.toLatLng(
                            info.getInfoOutWay().getLastBindPos().getRouteMapPos().getGeoPoint().getLng(),
                            info.getInfoOutWay().getLastBindPos().getRouteMapPos().getGeoPoint().getLat());
                    NavGlobalState.outWayCoorIdx = info.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                    NavGlobalState.outWayTimestamp = info.getInfoOutWay().getLastBindPos().getTimestamp();
                    NavGlobalState.outWayTime = HWSystem.currentTime() / 1000;
                    NavGlobalState.outWayToastBehavior = info.getInfoOutWay().getToastBehavior();
                    NavGlobalState.outWayMainSideYaw = info.getInfoOutWay().getMainSideYaw();

                    if (outWayInfo.mainSideYaw == 1) {
                        outWayInfo.behavior = 111;
                        HWLog.info("nv", "wayout from parallel");
                    }
                } else {
                    HWLog.info("nv", "wayout lastpos == null");
                }
                // 判断是否清除第一个途径点
                if (info.getInfoOutWay() != null && info.getInfoOutWay().getDelFirstPassPoint()) {
                    // When the engine drops the first pass point on leaving the route, an arrival
                    // for that pass point is built and sent before the off-route event. Its
                    // matched point is NavGlobalState.outWayPoint, which holds an earlier value if
                    // no last bound position was given.
                    int passIndex = info.getInfoOutWay().getDestNo();
                    LatLng passPoint = GeoPointUtils.toLatLng(
                            info.getInfoOutWay().getDestGeoPoint().getLng(),
                            info.getInfoOutWay().getDestGeoPoint().getLat());
                    HWLog.info("navpass", "doway out passIndex = " + passIndex + ", passPoint=" + passPoint);
                    NavArrivedEventBackInfo arrivedEventBackInfo = new NavArrivedEventBackInfo();
                    arrivedEventBackInfo.setOriginalPoint(NavGlobalState.getOriginalPoint());
                    arrivedEventBackInfo.setMatchedPoint(NavGlobalState.outWayPoint);
                    arrivedEventBackInfo.setDestPoint(passPoint);
                    arrivedEventBackInfo.setDestNo(passIndex);
                    arrivedEventBackInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                    arrivedEventBackInfo.setCallBackType(0);
                    notifyArrived(arrivedEventBackInfo);
                }
                notifyNavEvent(outWayInfo);
            } else if (RGBIKindEnum.RGBIKind_Arrive == info.getInfoKind()) {
                RGBIArrvie_t arrvieInfo = info.getInfoArrive();
                // A missing arrival struct is still reported as arrival at the destination, with
                // null info.
                if (arrvieInfo == null) {
                    logNav("arrvieInfo==null");
                    listener.onArrivedDestination((NavArrivedEventBackInfo) null);
                    return 0;
                }

                int destNo = (int) arrvieInfo.getDestNo();
                LatLng wgsOriginalPoint = GeoPointUtils.toLatLng(
                        arrvieInfo.getOriginalPoint().getLng(), arrvieInfo.getOriginalPoint().getLat());
                LatLng wgsMatchedPoint = GeoPointUtils.toLatLng(
                        arrvieInfo.getMatchedPoint().getLng(), arrvieInfo.getMatchedPoint().getLat());
                LatLng wgsDestPoint = GeoPointUtils.toLatLng(
                        arrvieInfo.getDestPoint().getLng(), arrvieInfo.getDestPoint().getLat());
                NavArrivedEventBackInfo arrivedEventBackInfo = new NavArrivedEventBackInfo();
                arrivedEventBackInfo.setOriginalPoint(wgsOriginalPoint);
                arrivedEventBackInfo.setMatchedPoint(wgsMatchedPoint);
                arrivedEventBackInfo.setDestPoint(wgsDestPoint);
                arrivedEventBackInfo.setDestNo(destNo);
                arrivedEventBackInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                arrivedEventBackInfo.setCallBackType(0);

                //语音
                byte[] mp3Data = CarInfo.readBytes(arrvieInfo.getStarVoiceInfo().getPVoiceData(), (int) arrvieInfo.getStarVoiceInfo().getVoiceDataLen());
                HWLog.info("mission", "data len=" + (int) arrvieInfo.getStarVoiceInfo().getVoiceDataLen());
                arrivedEventBackInfo.setMp3Data(mp3Data);
                arrivedEventBackInfo.setVoiceDataOff(arrvieInfo.getStarVoiceInfo().getVoiceDataOff());
                arrivedEventBackInfo.setVoiceDataLen(arrvieInfo.getStarVoiceInfo().getVoiceDataLen());
                arrivedEventBackInfo.setModifyMode(arrvieInfo.getStarVoiceInfo().getVoiceModifyMode().swigValue());

                // Only the terminal destination reads the arrival TTS, capped at
                // RG_MAX_SIZE_TTS_CONTENT; pass points go through notifyArrived and its checks.
                if (arrvieInfo.getIsTerminal()) {
                    String topPlay = CarInfo.readWideString(
                            arrvieInfo.getArriveDestTtsConten(), swig_hawiinav_didiConstants.RG_MAX_SIZE_TTS_CONTENT);
                    arrivedEventBackInfo.setArriveDestionTts(topPlay);
                    logNav("ACTION_ARRIVED_DESTINATION str=" + topPlay);

                    listener.onArrivedDestination(arrivedEventBackInfo);

                } else {
                    logNav("ACTION_ARRIVING_PASS", "passPointIndex=" + destNo);
                    notifyArrived(arrivedEventBackInfo);
                }
            }


            else if (RGBIKindEnum.RGBIKind_Hint != info.getInfoKind()) {
                // Hint events are skipped. Raster enlarge downloads use type 1, vector ones go
                // through handleVecEnlargeMap, and street-view downloads use type 3.
                if (RGBIKindEnum.RGBIKind_DownloadEnlargeMap == info.getInfoKind()) {
                    DownloadEnlargeParam downloadInfo = DownloadEnlargeParam.from(info.getInfoDownloadEnlargeMap());
                    logNav("ACTION_DOWNLOADENLARGEMAP", "arrow=" + downloadInfo.arrow
                            + ", background=" + downloadInfo.background);

                    // 转换成sdk统一的格式
                    EnlargeMapInfo[] enlargeMapInfos = buildEnlargeInfos(downloadInfo.arrow, downloadInfo.background);
                    // The arrow and background use the same download source and parameters from
                    // routeConfig.
                    enlargeMapManager.download(currentRoute, enlargeMapInfos, 1);
                } else if (RGBIKindEnum.RGBIKind_VecEnlargeMap == info.getInfoKind()) {
                    handleVecEnlargeMap(info.getInfoVecEnlargeMap());
                } else if (RGBIKindEnum.RGBIKind_DownloadMJO == info.getInfoKind()) {
                    downloadMjo(info);
                } else if (RGBIKindEnum.RGBIKind_Mission == info.getInfoKind()) {
                    HWLog.info("mission", "RGBIKind_Mission happen");
                    handleMission(info.getInfoMission());

                } else if (RGBIKindEnum.RGBIKind_PackageEnd == info.getInfoKind()) {
                    HWLog.info("package_end", "RGBIKind_PackageEnd happen");
                    listener.onPackageEnd();
                } else if (RGBIKindEnum.RGBIKind_DownloadStreetViewOfDest == info.getInfoKind()) {
                    // Destination street views are downloaded only in advanced mode, the same
                    // condition showStreetViewOfDest checks before showing them.
                    if (!routeConfig.isAdvancedMode()) {
                        return 0;
                    }
                    String url = CarInfo.readWideString(info.getInfoDownloadStreetViewOfDest().getImgUrl(), 512);
                    HWLog.info("streetViewOfDest", "download " + url);
                    if (!TextUtils.isEmpty(url)) {
                        EnlargeMapInfo[] enlargeMapInfos = new EnlargeMapInfo[1];
                        enlargeMapInfos[0] = new EnlargeMapInfo();
                        enlargeMapInfos[0].url = url;
                        enlargeMapInfos[0].downloadSource = routeConfig.getDownloadSource();
                        enlargeMapInfos[0].downloadParam = routeConfig.getDownloadParam();
                        enlargeMapManager.download(currentRoute, enlargeMapInfos, 3);
                    }
                }
            }

        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        return 0;
    }

    /**
     * An unload event removes the cached map by URL; otherwise it is downloaded with type 2, or
     * type 4 when the new vector format is enabled.
     */
    private void handleVecEnlargeMap(RGBIVecEnlargeMap_t vecEnlargeMap_t) {
        if (vecEnlargeMap_t == null) {
            return;
        }
        EnlargeMapInfo[] enlargeMapInfos = buildBehaviorVecEnlarge(vecEnlargeMap_t);
        boolean unload = vecEnlargeMap_t.getIsUnload();
        // The URL comes from the built info, so unload and download use the key that buildUrl
        // produces.
        String url = enlargeMapInfos[0].url;
        if (unload) {
            logNav("ACTION_UNLOAD_VEC_ENLARGE_MAP", "url=" + url);
            enlargeMapManager.unload(url);
        } else {
            int type = 2;
            if (isNewVecMapEnabled(vecEnlargeMap_t.getHasNew())) {
                type = 4;
            }
            logNav("ACTION_DOWNLOAD_VEC_ENLARGE_MAP", "url=" + url + ",type:" + type);
            enlargeMapManager.download(currentRoute, enlargeMapInfos, type);
        }
    }

    /**
     * Requires both the engine's hasNew flag and the static HawaiiConfig switch.
     */
    private boolean isNewVecMapEnabled(boolean hasNew) {
        return hasNew && HawaiiConfig.newVecEnlargeEnabled;
    }

    /**
     * Slot 0 holds the arrow and slot 1 the background; showCrossingPic reads the loaded bitmaps
     * in that order. Both get the current download parameters and source.
     */
    private EnlargeMapInfo[] buildEnlargeInfos(String arrow, String background) {
        EnlargeMapInfo[] enlargeMapInfos = new EnlargeMapInfo[2];
        enlargeMapInfos[0] = new EnlargeMapInfo();
        enlargeMapInfos[0].url = arrow;
        enlargeMapInfos[0].downloadParam = routeConfig.getDownloadParam();
        enlargeMapInfos[0].downloadSource = routeConfig.getDownloadSource();

        enlargeMapInfos[1] = new EnlargeMapInfo();
        enlargeMapInfos[1].url = background;
        enlargeMapInfos[1].downloadParam = routeConfig.getDownloadParam();
        enlargeMapInfos[1].downloadSource = routeConfig.getDownloadSource();
        return enlargeMapInfos;
    }

    /**
     * Copies each native link-id array up to its engine count into one VecEnlargeMapInfo,
     * narrowing the unsigned 64-bit ids with longValue. The URL is built last, after every field
     * is set. No download source or parameters are set here.
     */
    private EnlargeMapInfo[] buildNewVecEnlarge(NewVecEnlargeInfo_t newVecEnlargeInfo_t) {
        EnlargeMapInfo[] enlargeMapInfos = new EnlargeMapInfo[1];
        VecEnlargeMapInfo vecEnlargeMapInfo = new VecEnlargeMapInfo();
        vecEnlargeMapInfo.inLink = newVecEnlargeInfo_t.getInlink().longValue();
        vecEnlargeMapInfo.outLink = newVecEnlargeInfo_t.getOutlink().longValue();
        ng_uint64Array passLinks = ng_uint64Array.frompointer(newVecEnlargeInfo_t.getPassLinks());
        if (passLinks != null) {
            for (int i = 0; i < newVecEnlargeInfo_t.getPassLinksCnt(); i++) {
                vecEnlargeMapInfo.passLinks.add(passLinks.getitem(i).longValue());
            }
        }
        ng_uint64Array extend_inLinks = ng_uint64Array.frompointer(newVecEnlargeInfo_t.getExtend_inLinks());
        if (extend_inLinks != null) {
            for (int i = 0; i < newVecEnlargeInfo_t.getExtend_inLinksCnt(); i++) {
                vecEnlargeMapInfo.extendInLinks.add(extend_inLinks.getitem(i).longValue());
            }
        }
        ng_uint64Array extend_outLinks = ng_uint64Array.frompointer(newVecEnlargeInfo_t.getExtend_outLinks());
        if (extend_outLinks != null) {
            for (int i = 0; i < newVecEnlargeInfo_t.getExtend_outLinksCnt(); i++) {
                vecEnlargeMapInfo.extendOutLinks.add(extend_outLinks.getitem(i).longValue());
            }
        }
        ng_uint64Array multi_inter_ins = ng_uint64Array.frompointer(newVecEnlargeInfo_t.getMulti_inter_ins());
        if (multi_inter_ins != null) {
            for (int i = 0; i < newVecEnlargeInfo_t.getMulti_inter_insCnt(); i++) {
                vecEnlargeMapInfo.multiInterIns.add(multi_inter_ins.getitem(i).longValue());
            }
        }
        ng_uint64Array multi_inter_outs = ng_uint64Array.frompointer(newVecEnlargeInfo_t.getMulti_inter_outs());
        if (multi_inter_outs != null) {
            for (int i = 0; i < newVecEnlargeInfo_t.getMulti_inter_outsCnt(); i++) {
                vecEnlargeMapInfo.multiInterOuts.add(multi_inter_outs.getitem(i).longValue());
            }
        }
        ng_uint64Array exit_link_ids = ng_uint64Array.frompointer(newVecEnlargeInfo_t.getExit_link_ids());
        if (exit_link_ids != null) {
            for (int i = 0; i < newVecEnlargeInfo_t.getExit_link_idsCnt(); i++) {
                vecEnlargeMapInfo.exitLinkIds.add(exit_link_ids.getitem(i).longValue());
            }
        }
        vecEnlargeMapInfo.type = (int) newVecEnlargeInfo_t.getType();
        vecEnlargeMapInfo.url = vecEnlargeMapInfo.buildUrl();
        enlargeMapInfos[0] = vecEnlargeMapInfo;
        return enlargeMapInfos;
    }

    /**
     * Uses the new vector format when enabled; otherwise fills in, out, pass, next-intersection
     * and confusing link lists, then builds the URL from them.
     */
    private EnlargeMapInfo[] buildBehaviorVecEnlarge(RGBIVecEnlargeMap_t vecEnlargeMap_t) {
        HWLog.info("nav", "new vec enlargeMap :" + vecEnlargeMap_t.getHasNew());
        if (isNewVecMapEnabled(vecEnlargeMap_t.getHasNew())) {
            return buildNewVecEnlarge(vecEnlargeMap_t.getNewVecEnlargeMap());
        }
        EnlargeMapInfo[] enlargeMapInfos = new EnlargeMapInfo[1];
        enlargeMapInfos[0] = new EnlargeMapInfo();
        ng_uint64Array inLinksArray = ng_uint64Array.frompointer(vecEnlargeMap_t.getInLinkIds());
        if (inLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getInLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].inLinks.add(inLinksArray.getitem(i).longValue()); // inlink
            }
        }
        ng_uint64Array outLinksArray = ng_uint64Array.frompointer(vecEnlargeMap_t.getOutLinkIds());
        if (outLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getOutLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].outLinks.add(outLinksArray.getitem(i).longValue());
            }
        }
        ng_uint64Array passLinksArray = ng_uint64Array.frompointer(vecEnlargeMap_t.getPassLinkIds());
        if (passLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getPassLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].passLinks.add(passLinksArray.getitem(i).longValue());
            }
        }
        ng_uint64Array nextInLinks = ng_uint64Array.frompointer(vecEnlargeMap_t.getNextInterInLinkIds());
        if (passLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getNextInterInLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].nextInterInLinks.add(nextInLinks.getitem(i).longValue());
            }
        }
        ng_uint64Array confusingInLinks = ng_uint64Array.frompointer(vecEnlargeMap_t.getConfusingInterLinkIds());
        if (passLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getConfusingInterLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].confusingInterLinks.add(confusingInLinks.getitem(i).longValue());
            }
        }
        // The URL must be built after all link lists are filled.
        enlargeMapInfos[0].url = enlargeMapInfos[0].buildUrl();
        return enlargeMapInfos;
    }

    /**
     * Mirrors buildBehaviorVecEnlarge for the display-side struct, with the same field order.
     */
    private EnlargeMapInfo[] buildDisplayVecEnlarge(RGDIVecEnlargeMap_t vecEnlargeMap_t) {
        if (isNewVecMapEnabled(vecEnlargeMap_t.getHasNew())) {
            return buildNewVecEnlarge(vecEnlargeMap_t.getNewVecEnlargeMap());
        }
        EnlargeMapInfo[] enlargeMapInfos = new EnlargeMapInfo[1];
        enlargeMapInfos[0] = new EnlargeMapInfo();
        ng_uint64Array inLinksArray = ng_uint64Array.frompointer(vecEnlargeMap_t.getInLinkIds());
        if (inLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getInLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].inLinks.add(inLinksArray.getitem(i).longValue()); // inlink
            }
        }
        ng_uint64Array outLinksArray = ng_uint64Array.frompointer(vecEnlargeMap_t.getOutLinkIds());
        if (outLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getOutLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].outLinks.add(outLinksArray.getitem(i).longValue());
            }
        }
        ng_uint64Array passLinksArray = ng_uint64Array.frompointer(vecEnlargeMap_t.getPassLinkIds());
        if (passLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getPassLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].passLinks.add(passLinksArray.getitem(i).longValue());
            }
        }
        ng_uint64Array nextInLinks = ng_uint64Array.frompointer(vecEnlargeMap_t.getNextInterInLinkIds());
        if (passLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getNextInterInLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].nextInterInLinks.add(nextInLinks.getitem(i).longValue());
            }
        }
        ng_uint64Array confusingInLinks = ng_uint64Array.frompointer(vecEnlargeMap_t.getConfusingInterLinkIds());
        if (passLinksArray != null) {
            for (int i = 0; i < vecEnlargeMap_t.getConfusingInterLinkIdsCnt(); ++i) {
                enlargeMapInfos[0].confusingInterLinks.add(confusingInLinks.getitem(i).longValue());
            }
        }
        enlargeMapInfos[0].url = enlargeMapInfos[0].buildUrl();
        return enlargeMapInfos;
    }

    /**
     * Only asks the resource cache to download; showMjo checks later whether the resources
     * arrived.
     */
    private void downloadMjo(RGBIInfo_t info) {
        long mjoId = info.getInfoDownloadMJO().getMjoId();
        HWLog.info("MJO", "download mjoId=" + mjoId);
        navConfigHelper.downloadMjo(mjoId);
    }

    /**
     * A show event calls onSpeedInfo every time but logs only when either status flag changed. A
     * hide calls hideSpeedIcon, and update and will-show do nothing.
     */
    private void showSpeedIcon(RGDIInfo_t info, RGDisplayItemHappenKind HappenKind) {
        RGDISpeedIcon_t speedIcon = info.getInfoSpeedIcon();
        int speed = speedIcon.getGpsSpeed();
        int speedIconKind = speedIcon.getSpeedIconKind().swigValue();

        // Average speed is cast to int, dropping any fraction, for example 42.7 becomes 42.
        int averSpeed = (int) speedIcon.getAverageSpeed();
        int averSpeedIconKind = speedIcon.getAverSpeedIconKind().swigValue();
        float remanenDistance = speedIcon.getRemanentDistance();

        NavSpeedInfo navSpeedInfo = new NavSpeedInfo();
        navSpeedInfo.setGpsSpeed(speed);
        navSpeedInfo.setSpeedIconKind(speedIconKind);
        navSpeedInfo.setAverageSpeed(averSpeed);
        navSpeedInfo.setAverSpeedIconKind(averSpeedIconKind);
        navSpeedInfo.setRemanenDistance(remanenDistance);


        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == HappenKind) {
            listener.onSpeedInfo(navSpeedInfo);
            RGDISpeedIcon_t speedIcon_t = info.getInfoSpeedIcon();
            if (speedIcon_t.getStatusChanged() || speedIcon_t.getAverSpeedStatusChanged()) {
                logNav("ACTION_SHOW_SPEED_ICON",
                        "speed=" + speed
                                + "speedIconKind=" + speedIconKind + " averageSpeed: " + averSpeed + " averSpeedIconKind: " + averSpeedIconKind
                                + " remanenDistance: " + remanenDistance);
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == HappenKind) {
            logNav("ACTION_HIDE_SPEED_ICON",
                    "speed=" + speed
                            + "speedIconKind=" + speedIconKind + " averageSpeed: " + averSpeed + " averSpeedIconKind: " + averSpeedIconKind
                            + " remanenDistance: " + remanenDistance);

            listener.hideSpeedIcon();
        }
    }

    /**
     * Keeps the lane panel and its id in step with show, update and hide events; onLaneChanged is
     * called with 0 for show, 2 for update and 1 for hide.
     */
    private void showLane(RGDIInfo_t info, RGDisplayItemHappenKind HappenKind) {
        LaneInfo laneInfo = LaneInfo.from(info.getInfoDILane());

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == HappenKind) {
            // 显示车道线
            laneShowing = true;
            // Guide traces are reported only when tracing is on and routeConfig's map type is 1.
            currentLaneId = laneInfo.laneFlag;
            if (HawaiiConfig.isTraceEnabled() && routeConfig.getMapType() == 1) {
                com.didi.hawiinav.common.utils.ErrorReporter.reportGuideInfo(1, laneInfo.toReportString());
            }
            logNav("ACTION_SHOW_LANE", "lane=" + laneInfo.toString());
            listener.showLane(laneInfo);
            listener.onLaneChanged(0, laneInfo);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == HappenKind) {
            // 更新车道线
            if (currentLaneId != null) {
                // Example: with current flag "L1", an update with "L2" re-shows lanes and stores
                // "L2", while an update with "L1" only calls onLaneChanged(2).
                if (!currentLaneId.equals(laneInfo.laneFlag)) {
                    // 车道ID和原来不同
                    currentLaneId = laneInfo.laneFlag;
                    logNav("ACTION_UPDATE_LANE", "lane=" + laneInfo.toString());
                    if (HawaiiConfig.isTraceEnabled() && routeConfig.getMapType() == 1) {
                        com.didi.hawiinav.common.utils.ErrorReporter.reportGuideInfo(1, laneInfo.toReportString());
                    }
                    listener.showLane(laneInfo);
                }
                listener.onLaneChanged(2, laneInfo);
            } else if (currentLaneId == null) {
                logNav("ACTION_UPDATE_LANE", "mLaneFlag=null");
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == HappenKind) {
            // 隐藏车道线
            if (laneShowing) {
                // A hide while no lanes are showing is ignored, so the hide callbacks run once per
                // shown panel.
                logNav("ACTION_HIDE_LANE");
                listener.hideLane(laneInfo);
                listener.onLaneChanged(1, laneInfo);
                laneShowing = false;
                currentLaneId = null;
            }
        }
    }

    /**
     * 目标点
     */
    private void showDestination(RGDIInfo_t info, RGDisplayItemHappenKind hk) {
        // 车辆到终点的距离
        carStateHolder.distanceToTarget = info.getDistanceOfVehicleToTarget();
        // 车辆到终点的时间
        carStateHolder.timeToTarget = info.getTimeOfVehicleToTarget();
        // Remaining distance and time are stored for every happen kind, and the guide state is
        // forwarded unless it is empty. For example, time 600 and distance 2500 are logged as ETA
        // 10.0 and EDA 2.5.
        carStateHolder.destinationFlag = 1;
        GuideState guideState = GuideState.from(info);
        if (guideState != GuideState.EMPTY) {
            listener.onGuideState(guideState);
        }

        if (info.getInfoDIDest().getNeedAccount()) {
            String etaSource = RGEtaCalTypeEnum.RG_ETA_CAL_SDK == info
                    .getInfoDIDest().getCalEtaType() ? "SDK" : "Traffic";
            Map<String, Object> params = new HashMap<>();
            params.put("userid", NavGlobalState.getUserId());
            params.put("orderid", routeConfig.getOrderId());
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            String dateString = formatter.format(currentTime);
            params.put("time", dateString);
            float eta = carStateHolder.timeToTarget / 60.0F;
            float eda = carStateHolder.distanceToTarget / 1000.0F;
            params.put("ETA", eta);
            params.put("EDA", eda);
            params.put("ETA_Source", etaSource);

            HWLog.info("hw", "displayHappenDestination: ETA=" + eta + ",EDA=" + eda + "ETA_Source=" + etaSource);
        }
    }


    /**
     * 大图显示或者更新
     *
     * @param info
     * @param HappenKind
     */
    private void showEnlargeMap(RGDIInfo_t info, RGDisplayItemHappenKind HappenKind, boolean isVecEnlargeMap) {
        // The new vector enlarge style needs both advanced mode and the remote switch. Show, hide
        // and every other kind, treated as an update, each take their own branch.
        boolean isNewVecEnlargeMapEnable = routeConfig.isAdvancedMode()
                && ReusedApollo.isNewVecEnlargeMapEnable();
        HWLog.info("displayHappenEnlargeMap", "isNewVecEnlargeMapEnable = " + isNewVecEnlargeMapEnable + ", isVecEnlargeMap = " + isVecEnlargeMap + ", isnew:" + info.getInfoDIVecEnlargeMap().getHasNew());
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == HappenKind) {

            if (isVecEnlargeMap) {
                EnlargeMapInfo[] vecInfos = buildDisplayVecEnlarge(info.getInfoDIVecEnlargeMap());
                logNav("ACTION_SHOW_VECENLARGEMENT", "url=" + vecInfos[0].url);
                // The new style gets the URL directly; the start-animation flag turns animation
                // off on show, while an update with the flag turns it back on.
                if (isNewVecEnlargeMapEnable) {
                    listener.showVecEnlargeMap(vecInfos[0].url);
                    boolean isStartAnimation = info.getInfoDIVecEnlargeMap().getIsStartAnimation();
                    logNav("ACTION_SHOW_VECENLARGEMENT", "disallowAnimate=" + isStartAnimation);
                    if (isStartAnimation) {
                        listener.setEnlargeMapAnimate(false);
                    }
                } else {
                    // The old style needs a bitmap already cached under the URL by an earlier
                    // download.
                    showEnlargeMap(vecInfos[0].url);
                }
            } else {
                CrossingPicParam param = CrossingPicParam.from(
                        info.getInfoDIEnlargeMap());
                logNav("ACTION_SHOW_ENLARGEMENT", "arrow=" + param.arrow
                        + ", background=" + param.background);

                if (HawaiiConfig.isTraceEnabled() && routeConfig.getMapType() == 1) {
                    com.didi.hawiinav.common.utils.ErrorReporter.reportGuideInfo(2, "pattern=" + param.background + "||arrow=" + param.arrow);
                }
                showCrossingPic(param);
            }
            // Set even when no bitmap was found, so it tracks events rather than what is drawn.
            enlargeMapShowing = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == HappenKind) {
            logNav("ACTION_HIDE_ENLARGEMENT");
            // A hide without a matching show is tracked as bad case type 1, only in advanced mode.
            if (!enlargeMapShowing && routeConfig.isAdvancedMode()) {
                HWLog.info("displayHappenEnlargeMap", "enlarge map bad case");
                Map<String, Object> params = new HashMap<>();
                params.put("case_type", 1);
                Omega.trackEvent("tech_hawaii_sdk_bad_case",params);
            }


            // A vector map in the new style is hidden through its own call; everything else uses
            // hideEnlargeMap.
            if (isVecEnlargeMap && isNewVecEnlargeMapEnable) {
                listener.hideVecEnlargeMap();
            } else {
                listener.hideEnlargeMap();
            }
            enlargeMapShowing = false;
        } else {
            // ACTION_UPDATE_ENLARGEMENT
            boolean isStartAnimation = info.getInfoDIVecEnlargeMap().getIsStartAnimation();
            if (isStartAnimation) {
                logNav("ACTION_SHOW_VECENLARGEMENT", "animate=" + isStartAnimation);
                listener.setEnlargeMapAnimate(true);
            }

        }
    }

    /**
     * 目的地街景图
     */
    private void showStreetViewOfDest(RGDIInfo_t info, RGDisplayItemHappenKind happenKind) {
        // Only runs in advanced mode; updates are ignored.
        if (!routeConfig.isAdvancedMode()) {
            return;
        }
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == happenKind) {
            return;
        }
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == happenKind) {
            // The drawable stays null when the event is not active or the bitmap has not been
            // downloaded. With a context, the bitmap is wrapped using its resources, so display
            // density is taken into account.
            boolean activate = info.getInfoStreetViewOfDest().getActivate();
            BitmapDrawable drawable = null;
            String url = "none";
            if (activate) {
                url = CarInfo.readWideString(info.getInfoStreetViewOfDest().getImgUrl(), 512);
                Bitmap bitmap = enlargeMapManager.getStreetViewBitmap(url);
                if (bitmap != null) {
                    if (appContext != null) {
                        drawable = new BitmapDrawable(appContext.getResources(), bitmap);
                    } else {
                        drawable = new BitmapDrawable(bitmap);
                    }

                }
            }

            HWLog.info("hw", "displayHappenStreetViewOfDest show drawable=" + drawable + ", active=" + activate + ", url=" + url);
            listener.showStreetViewOfDest(activate, drawable);

        } else {
            // Any kind other than show and update, including will-show, hides the street view.
            HWLog.info("hw", "displayHappenStreetViewOfDest hide");
            listener.hideStreetViewOfDest();
        }
    }

    /**
     * 路口信息显示或者隐藏
     *
     * @param info
     * @param hk
     */
    private void showIntersection(RGDIInfo_t info, RGDisplayItemHappenKind hk) {
        // Node ids are read up to the first 0, for example [11, 22, 0, 33] gives [11, 22], and a
        // leading 0 gives null. The car-state holder is updated for every event, even when
        // naviCallback is null.
        RGDIIntersection_t intersection = info.getInfoDIIntersection();
        RGGuideAttrInfo_t guideAttrInfo_t = intersection.getGuideAttrInfo();
        if (naviCallback != null) {
            if (hk == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                long[] nodes = intersection.getNewIntersections();
                long[] validNodes = null;
                if (nodes != null) {
                    int validCnt = 0;
                    for (validCnt = 0; validCnt < nodes.length; ++validCnt) {
                        if (nodes[validCnt] == 0L)
                            break;
                    }
                    if (validCnt > 0) {
                        validNodes = new long[validCnt];
                        System.arraycopy(nodes, 0, validNodes, 0, validCnt);
                    }
                }

                long another = intersection.getNextIntersection();

                String roadName = CarInfo.readWideString(
                        intersection.getNextSegOutRoadName(), 64);

                naviCallback.onIntersection(validNodes, another, roadName);

                // Highway entry and exit pass their serial number; any other guide attribute calls
                // onHighWayEntry with null.
                if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_ENTRY.swigValue()) {
                    naviCallback.onHighWayEntry(guideAttrInfo_t.getSerialNumber());
                    HWLog.info("hw", "onHighWayEntry guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_EXIT.swigValue()) {
                    naviCallback.onHighWayExit(guideAttrInfo_t.getSerialNumber());
                    HWLog.info("hw", "onHighWayExit guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else {
                    naviCallback.onHighWayEntry((String) null);
                    HWLog.info("hw", "onHighWayHide");
                }
            } else if (hk == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                naviCallback.onIntersection(null, 0L, "");
            }
        }
        carStateHolder.updateIntersection(info);
    }

    /**
     * Called only from RGCallback_DisplayHappen, which has already checked naviCallback, so no
     * null check is needed here. Updates and will-show are ignored.
     */
    private void showParallelHint(RGDIInfo_t info, RGDisplayItemHappenKind hk) {
        if (hk != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            if (hk == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                int segHintType = info.getInfoDIHint().getSegHintType().swigValue();
                HWLog.info("BJW", "ParallelShow" + segHintType);
                naviCallback.onParallelHint(true, segHintType);
            } else if (hk == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                int segHintType = info.getInfoDIHint().getSegHintType().swigValue();
                HWLog.info("BJW", "ParallelHide" + segHintType);
                naviCallback.onParallelHint(false, segHintType);
            }
        }
    }

    /**
     * Updates are ignored. A show adds the camera through showCamera and reports a guide trace
     * when tracing is on with map type 1; a hide removes it.
     */
    private void dispatchCamera(RGDIInfo_t info, RGDisplayItemHappenKind happenKind) {
        if (happenKind != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {
            final RGDICamera_t camera = info.getInfoDICamera();
            if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                showCamera(camera);
                CameraParam cameraParam = CameraParam.from(camera);
                logNav("ACTION_SHOW_CAMERA", "type=" + cameraParam.type + ", speed=" + cameraParam.speed + ", mappoint=" + cameraParam.mapPoint.toString());
                if (HawaiiConfig.isTraceEnabled() && routeConfig.getMapType() == 1) {
                    com.didi.hawiinav.common.utils.ErrorReporter.reportGuideInfo(3, "speed=" + cameraParam.speed + "||mappoint=" + cameraParam.mapPoint.toString() + "||type=" + cameraParam.type);
                }

            } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                hideCamera(camera);
                CameraParam cameraParam = CameraParam.from(camera);
                logNav("ACTION_HIDE_CAMERA", "type=" + cameraParam.type + ", speed=" + cameraParam.speed + ", mappoint=" + cameraParam.mapPoint.toString());
            }
        }
    }

    /**
     * Builds a CameraInfo from the same four fields as showCamera so List.remove can find the
     * entry shown earlier; removal depends on CameraInfo equality.
     */
    private void hideCamera(RGDICamera_t eye) {
        if (eye == null) {
            return;
        }
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.kind = eye.getKind().swigValue();
        cameraInfo.speed = (int) eye.getLimitSpeedValue();
        cameraInfo.point = com.didi.hawiinav.common.utils.GeoPointUtils.toLatLng(
                eye.getTargetPos().getGeoPoint().getLng(), eye.getTargetPos().getGeoPoint().getLat());
        cameraInfo.priority = (int) eye.getPriority();
        listener.hideCamera(cameraInfo);
        cameraList.remove(cameraInfo);
    }

    /**
     * A camera already in cameraList is not shown again; a new one is added and sent to the
     * listener as a one-element list.
     */
    private void showCamera(RGDICamera_t eye) {
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.kind = eye.getKind().swigValue();
        cameraInfo.speed = (int) eye.getLimitSpeedValue();
        cameraInfo.point = com.didi.hawiinav.common.utils.GeoPointUtils.toLatLng(
                eye.getTargetPos().getGeoPoint().getLng(), eye.getTargetPos().getGeoPoint().getLat());
        cameraInfo.priority = (int) eye.getPriority();
        if (!cameraList.contains(cameraInfo)) {
            ArrayList<CameraInfo> tempList = new ArrayList<>();
            tempList.add(cameraInfo);
            cameraList.add(cameraInfo);
            listener.showCameras(tempList);
        }
    }

    @Override
    public int RGCallback_AnalysisLog(byte[] path, SWIGTYPE_p_p_char key, SWIGTYPE_p_p_char value,
                                      byte[] dataJson, SWIGTYPE_p_unsigned_short errorInfo) {
        try {
            String eventId = new String(path, "UTF-8");
            char_p_Array keys = char_p_Array.frompointer(key);
            char_p_Array values = char_p_Array.frompointer(value);
            HashMap<String, Object> map = new HashMap<>();
            // The arrays carry no count; reading stops at the first null key or value, so keys [a,
            // b, null] give two entries.
            for (int i = 0; ; i++) {
                String k = keys.getitem(i);
                String v = values.getitem(i);
                if (k == null || v == null) {
                    break;
                }
                map.put(k, v);
            }
            // The optional JSON data becomes a key whose value is the error text, capped at
            // RG_MAX_SIZE_MSG wide characters.
            if (dataJson != null && errorInfo != null) {
                String dataStr = new String(dataJson, "UTF-8");
                String errorString = CarInfo.readWideString(errorInfo, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                map.put(dataStr, errorString);
            }
            com.didi.hawiinav.common.utils.ErrorReporter.reportAnalysisLog(eventId, map);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        return 0;
    }

    /**
     * RG SDK add static route
     *
     * @param id1
     * @param passPointForkChangeInfo
     * @param isForceYaw
     */
    @Override
    public int RGCallback_ReadyToAddRoute(int id1, byte[] passPointForkChangeInfo, boolean isForceYaw) {
        // Only forwarded when adding routes is enabled; the fork info bytes are decoded with the
        // platform charset.
        try {
            if (NavUtil.isAddRouteEnabled()) {
                logNav("RGCallback_ReadyToAddRoute", "passForkPoint=" + id1 + "passForkPoint=" +
                        new String(passPointForkChangeInfo));
                naviCallback.onReadyToAddRoute(id1, new String(passPointForkChangeInfo), isForceYaw);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        return 0;
    }

    /**
     * Shows the route tag only when online compose is enabled and nav mode is 0 or 1. After a
     * route switch, the tag is skipped when the config's route id still equals the engine's
     * current route id. An empty tag is never shown.
     */
    private void reportRouteEvent(boolean isSwitchRoute) {
        boolean showTagIfNotBound = HawaiiConfig.isOnlineComposeEnabled()
                && (this.routeConfig.getNavMode() == 0 || this.routeConfig.getNavMode() == 1);

        boolean reportTag = showTagIfNotBound;
        // 切换路线后路线未变时不上报
        if (isSwitchRoute && routeConfig.getRouteId() == carNavEngine.getCurrentRouteId()) {
            reportTag = false;
        }

        if (reportTag) {
            String tag = this.carNavEngine.getRouteTag();
            if (tag.length() > 0) {
                listener.showRouteTag(tag);
            }
        }
    }


    @Override
    public int RGCallback_OnDiscardRoute(RGDiscardRouteReason reason) {
        try {

            logNav("RGCallback_OnDiscardRoute");
            if (naviCallback == null) {
                return 0;
            }

            if (reason.swigValue() == RGDiscardRouteReason.RG_DISCARDROUTE_FINISH_APPEND_PB.swigValue()) {
                logNav("RGCallback_OnDiscardRoute reason is finish append pb");
                reportRouteEvent(false);
                return 0;
            }


            reportRouteEvent(true);
            // reportRouteSwitch runs before cacheRoutes, so it compares the old cache with the
            // engine's new id list.
            reportRouteSwitch();
            cacheRoutes();

            if (listener != null) {
                ArrayList<DidiMapExt.MJOLinkInfo> mjoLinks = this.carNavEngine.getMjoLinks(
                        BigInteger.valueOf(this.carNavEngine.getCurrentRouteId()));
                HWLog.info("MJO", "Get mjo link model size=" + (mjoLinks == null ? 0 : mjoLinks.size()));
                this.listener.onMjoLinks(mjoLinks);
            }

            naviCallback.onDiscardRoute(carNavEngine.getCurrentRouteId(),
                    carNavEngine.getRouteIdList(), reason.swigValue());
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        return 0;
    }

    @Override
    public int RGCallback_VDRInfo(VDRLinkInfo_t vdrLinkInfo_t, int routeIndex) {
        try {
            // FlpManager receives the route index and the planned link: id, direction, projected
            // point and coordinate index.
            final FlpManager cpPNIFactory = flpManager;
            if (cpPNIFactory != null) {
                cpPNIFactory.setRouteIndex(routeIndex);

                VDRLinkInfo linkInfo = new VDRLinkInfo();
                // The link id goes through its string form before parsing; a value outside the
                // long range throws and is reported.
                linkInfo.mPlanLinkID = Long.parseLong("" + vdrLinkInfo_t.getPlan_linkId());
                linkInfo.mPlanDirection = vdrLinkInfo_t.getPlan_direction();
                // Projected coordinates are cast to int, dropping any fraction.
                linkInfo.mPLanProjLat = (int) vdrLinkInfo_t.getPlan_proj().getLat();
                linkInfo.mPlanProjLon = (int) vdrLinkInfo_t.getPlan_proj().getLng();
                linkInfo.mPlanGeoCoorIndex = vdrLinkInfo_t.getPlan_geo_coor_index();
                flpManager.setLinkInfo(linkInfo);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        return 0;
    }

    @Override
    public int RGCallback_SlopeInfo(RGSlopeInfo_t slopeInfo) {
        try {
            final FlpManager cpPNIFactory = flpManager;
            if (cpPNIFactory != null && slopeInfo != null) {
                // Slope state is sent as 1 when the engine flags the slope range and 0 otherwise.
                cpPNIFactory.setSlopeState(slopeInfo.getBSlopeRange() ? 1 : 0);
            }
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }

        return 0;
    }

    /**
     * Compares the cached wrapper count with size, which is the engine's other-route count plus
     * one, or 0 when the engine returns no list, and reports a switch between one route and
     * several. extraInfo holds the engine's extra route ids for the report; unused slots stay 0.
     */
    private void reportRouteSwitch() {
        List<NavRouteWrapper> allRoutes = getAllRoutes();
        if (allRoutes.size() == 0) {
            return;
        }

        long[] extraInfo = new long[2];
        int size = 0;
        List<Long> freeRoutes = carNavEngine.getRouteIdList();
        if (freeRoutes != null) {
            size = freeRoutes.size() + 1;
            for (int i = 0; i < freeRoutes.size(); ++i) {
                extraInfo[i] = freeRoutes.get(i);
            }
        }
        // One cached route and now several from the engine: the switch is reported without the
        // done event.
        if (allRoutes.size() == 1 && size > 1) {
            com.didi.hawiinav.common.utils.ErrorReporter.reportRouteSwitch(routeConfig
                            .getOrderId(),
                    String.valueOf(getRouteFlag(carNavEngine
                            .getCurrentRouteId())),
                    String.valueOf(HWSystem.currentTime()),
                    String.valueOf(carNavEngine
                            .getCurrentRouteId()),
                    String.valueOf(extraInfo[0]),
                    String.valueOf(extraInfo[1]));
        } else if (allRoutes.size() > 1 && size == 1) {
            NavRouteWrapper f = createRouteWrapper(
                    carNavEngine.getCurrentRouteId());
            if (f != null) {
                com.didi.hawiinav.common.utils.ErrorReporter.reportRouteSwitch(routeConfig
                                .getOrderId(),
                        String.valueOf(getRouteFlag(carNavEngine
                                .getCurrentRouteId())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(carNavEngine
                                .getCurrentRouteId()),
                        String.valueOf(extraInfo[0]),
                        String.valueOf(extraInfo[1]));

                com.didi.hawiinav.common.utils.ErrorReporter.reportRouteSwitchDone();
            }
        } else if (allRoutes.size() > 1 && size > 1) {
            // Several both before and after: nothing is reported if any engine id already has a
            // cached wrapper.
            for (Long id : freeRoutes) {
                for (NavRouteWrapper route : getAllRoutes()) {
                    if (route.getRouteId().equals(String.valueOf(id))) {
                        return;
                    }
                }
            }

            NavRouteWrapper f = createRouteWrapper(carNavEngine.getCurrentRouteId());
            if (f != null) {
                com.didi.hawiinav.common.utils.ErrorReporter.reportRouteSwitch(routeConfig.getOrderId(),
                        String.valueOf(getRouteFlag(carNavEngine.getCurrentRouteId())),
                        String.valueOf(HWSystem.currentTime()),
                        String.valueOf(carNavEngine
                                .getCurrentRouteId()),
                        String.valueOf(extraInfo[0]),
                        String.valueOf(extraInfo[1]));

                com.didi.hawiinav.common.utils.ErrorReporter.reportRouteSwitchDone();
            }
        }
    }

    /**
     * 获取当前路线ID,多路线使用
     *
     * @return
     */
    @Override
    public long getCurrentRouteId() {
        // Comes from the engine each time; there is no local copy.
        return carNavEngine.getCurrentRouteId();
    }

    /**
     * 获取所有路线，多路线使用
     *
     * @return
     */
    @Override
    public List<Long> getRouteIdList() {
        return carNavEngine.getRouteIdList();
    }

    /**
     * Summary of one route taken from the engine by id.
     */
    public NaviStatusInfo getRouteSummaryInfo(long id) {

        return carNavEngine.getRouteSummaryInfo(id);
    }

    boolean isNavIdle() {
        // Idle means an engine state of 0.
        return carNavEngine.getEngineState() == 0;
    }

    @Override
    public void setRouteSwitch(long id, boolean param1, boolean param2) {
        carNavEngine.setRouteSwitch(id, param1, param2);
    }

    @Override
    public void setRouteFlag(long id, boolean flag) {
        carNavEngine.setRouteFlag(id, flag);
    }

    @Override
    public void setRouteSwitchFlag(boolean param) {
        carNavEngine.setRouteSwitchFlag(param);
    }


    /**
     * 获取当前MJO
     */
    @Override
    public long getMjoId2() {
        // -1 when no MJO is shown.
        return this.mjoId;
    }

    /**
     * 获取当前场景ID
     *
     * @return
     */
    @Override
    public int getCurrentSceneId() {
        // Scene id is looked up from the current route's city code, so a route must already be
        // set.
        CarInfo engine = carNavEngine;
        return engine.getSceneId(engine
                .getRouteData().getCityCode());
    }

    @Override
    public boolean isLocalRouteBound() {
        NavRouteData routeResponse = carNavEngine.getRouteData();
        if (routeResponse != null) {
            String routeId = routeResponse.getRouteId();
            return carNavEngine.isLocalRouteBound(new BigInteger(routeId));
        } else {
            return false;
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        carNavEngine.setOverlayVisible(visible);
    }

    /**
     * 更新算路策略
     */
    @Override
    public void updateRouteMode() {
        // Mode type is 2 × (navMode + 1), plus 1 when the map type is not 0. For example, navMode
        // 1 and mapType 2 give 5, and navMode -1 and mapType 0 give 0. Other nav modes leave the
        // engine unchanged.
        if (routeConfig.getNavMode() == -1) {
            if (routeConfig.getMapType() == 0)
                carNavEngine.setRouteModeType(0);
            else
                carNavEngine.setRouteModeType(1);
        } else if (routeConfig.getNavMode() == 0) {
            if (routeConfig.getMapType() == 0)
                carNavEngine.setRouteModeType(2);
            else
                carNavEngine.setRouteModeType(3);
        } else if (routeConfig.getNavMode() == 1) {
            if (routeConfig.getMapType() == 0)
                carNavEngine.setRouteModeType(4);
            else
                carNavEngine.setRouteModeType(5);
        }
    }

    /**
     * 设置在线合成播报参数
     */
    public void sendVoiceCompose() {
        // Sent only when online compose is enabled and nav mode is 0 or 1, with the delay from
        // HawaiiConfig.
        if (HawaiiConfig.isOnlineComposeEnabled()) {
            if (routeConfig.getNavMode() == 0
                    || routeConfig.getNavMode() == 1) {
                RGVoiceOnLineComposePara_t composePara4APP = new RGVoiceOnLineComposePara_t();
                composePara4APP.setIsUseOnLineCompose(true);
                composePara4APP.setComposeDelay(HawaiiConfig.getComposeDelay());
                carNavEngine.setVoiceCompose(composePara4APP);
            }
        }
    }

    @Override
    public void markMjoClosed() {
        // Also makes showMjo skip forwarding the next hide event to the listener.
        mjoUserClosed = true;//置为用户关闭
        carNavEngine.closeMjo();
    }

    /**
     * 手动结束导航
     */
    @Override
    public void stopGuide() {
        // Ends guidance in the engine; no local state is reset here.
        carNavEngine.stopGuide();
    }

    /**
     * 获取导航是否结束
     */
    @Override
    public boolean isNavDone() {
        // Done means an engine guide state of 0.
        return carNavEngine.getGuideState() == 0;
    }

    /**
     * 导航相关行为
     */
    @Override
    public void sendNavAction(int actionType) {
        // Only action types 1 to 6 are turned into RGAppActionType and sent; any other value is
        // only logged.
        switch (actionType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                carNavEngine.sendAction(RGAppActionType.swigToEnum(actionType));
                break;
            default:
                break;
        }
        logNav("sendActionToNG action=" + actionType);
    }

    /**
     * 获取导航进度
     */
    @Override
    public float getNavProgress() {
        // Progress value as the engine reports it.
        return carNavEngine.getNavProgress();
    }

    /**
     * 设置导航参数
     *
     * @param key
     * @param value
     */
    @Override
    public void setNavParam(int key, String value) {
        // Key and value are forwarded unchanged.
        carNavEngine.setNavParam(key, value);
    }

    /**
     * 获取语音播报内容
     *
     * @param index
     * @return
     */
    @Override
    public String getVoiceContent(int index) {
        // Text the engine would speak for the given index, logged before it is returned.
        String strContent = carNavEngine.getVoiceContent(index);
        logNav("getNextActionVoiceContent kind=" + index + "strContent=" + strContent);
        return strContent;
    }

    /**
     * 设置语音助手状态
     *
     * @param mStatus
     */
    @Override
    public void setVoiceAssistantState(int mStatus) {
        // Forwarded after logging.
        logNav("setVoiceAssistantState state= " + mStatus);
        carNavEngine.setVoiceAssistantState(mStatus);
    }

    @Override
    public void sendRouteUpdate() {
        // Resends the last fix with code 13; before any fix, the engine receives null.
        carNavEngine.sendGpsPoint(this.lastGpsPoint,
                13);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        // Forwarded unchanged.
        carNavEngine.setDebugMode(debugMode);
    }

    @Override
    public String getRouteScene(long routeId) {
        // getRouteScene, getAvoidJamPopup and getJamDistance each read one route attribute by
        // string key.
        return carNavEngine.getRouteAttr(routeId, "routeScene");
    }

    @Override
    public String getRouteTag(long id) {
        // Tag for a given route id, unlike getRouteTag without arguments, which reportRouteEvent
        // uses for the current route.
        return carNavEngine.getRouteTagById(id);
    }

    @Override
    public String getAvoidJamPopup(long id) {
        return carNavEngine.getRouteAttr(id, "avoidJamPop");
    }

    @Override
    public String getJamDistance(long id) {
        CarInfo engine = carNavEngine;
        if (engine == null) {
            return null;
        } else {
            return carNavEngine.getRouteAttr(id, "jam_dist");
        }
    }

    @Override
    public long getRouteMetric(long id) {
        return carNavEngine.getRouteMetric(id);
    }

    @Override
    public int getRouteState(long id) {
        return carNavEngine.getRouteState(id);
    }

    @Override
    public int getRouteCount(long id) {
        return carNavEngine.getRouteCount(id);
    }

    /**
     * A null or empty list clears the engine's traffic points for the route. Otherwise one native
     * struct per entry is filled and the whole list size is passed as the count; a null entry
     * leaves a default struct in its slot.
     */
    @Override
    public void setTrafficEventPoints(long id,
                                      List<TrafficEventRoutePoint> list) {
        if (list == null || list.size() == 0) {
            // 清空trafficPoint
            carNavEngine.clearTrafficPoints(id);
            return;
        }

        RGTrafficIconPoint_tArray nativeArray = new RGTrafficIconPoint_tArray(list.size());
        for (int i = 0; i < list.size(); ++i) {
            RGTrafficIconPoint_t trafficIconPoint_t = new RGTrafficIconPoint_t();
            TrafficEventRoutePoint traffic = list.get(i);
            if (traffic != null) {
                trafficIconPoint_t.setCoorIdx(traffic.coorIdx);
                trafficIconPoint_t.setShapeOffset(traffic.shapeOffset);

                // 多气泡内容区
                StringBuilder bubbleText = new StringBuilder();
                // Non-empty texts are joined with a trailing pipe, for example ["A", "", "B"]
                // gives "A|B|". showAccidentBubble splits this back, and split drops the trailing
                // empty part.
                for (String temp : traffic.bubbleText) {
                    if (!TextUtils.isEmpty(temp)) {
                        bubbleText.append(temp);
                        bubbleText.append("|");
                    }
                }

                // The LatLng is converted to the engine's longitude and latitude pair.
                GeoPointPair pos = GeoPointUtils.toGeoPoint(traffic.pos);
                RGGeoPoint_t rgGeoPoint_t = new RGGeoPoint_t();
                rgGeoPoint_t.setLng(pos.lng);
                rgGeoPoint_t.setLat(pos.lat);
                trafficIconPoint_t.setPos(rgGeoPoint_t);

                trafficIconPoint_t.setMSubId(traffic.mSubId);
                trafficIconPoint_t.setMType(traffic.mType);
                trafficIconPoint_t.setMinShowLevel(traffic.minShowLevel);
                trafficIconPoint_t.setEventId(BigInteger.valueOf(traffic.eventId));
                // Strings are converted to wide characters capped at 512 for URLs and 64 for text,
                // and set only when non-empty.
                if (!TextUtils.isEmpty(traffic.thumbnail_url)) {
                    trafficIconPoint_t.setImgUrl(com.didi.map.common.utils.ByteUtil.toWideChars(traffic.thumbnail_url, 512));
                }
                if (!TextUtils.isEmpty(bubbleText.toString())) {
                    trafficIconPoint_t.setText(com.didi.map.common.utils.ByteUtil.toWideChars(bubbleText.toString(), 64));
                }
                if (!TextUtils.isEmpty(traffic.vThumbnailUrl)) {
                    trafficIconPoint_t.setVideoThumbUrl(com.didi.map.common.utils.ByteUtil.toWideChars(traffic.vThumbnailUrl, 512));
                }
                trafficIconPoint_t.setPriority(traffic.vPriority);
            }
            nativeArray.setitem(i, trafficIconPoint_t);
        }
        carNavEngine.setTrafficPoints(id, list.size(), nativeArray.cast());
    }

    /**
     * @param speakMode SpeakMode
     */
    @Override
    public void setSpeakMode(int speakMode) {
        // Forwarded unchanged.
        carNavEngine.setSpeakMode(speakMode);
    }


    @Override
    public int getRouteProgress(long routeId) {
        // Progress of the given route as reported by the engine.
        return carNavEngine.getRouteProgress(routeId);
    }

    @Override
    public boolean setAutoPlay(boolean autoPlay) {
        return carNavEngine.setAutoPlay(autoPlay);
    }

    /**
     * 设置用户ID
     *
     * @param userId
     */
    @Override
    public void setUserId(String userId) {
        // Forwarded unchanged.
        carNavEngine.setUserId(userId);
    }

    /**
     * 设置语音播报模式
     *
     * @param mode RGVoicePlayModeEnum
     */
    @Override
    public void setVoicePlayMode(int mode) {
        // Only brief mode is forwarded, together with the brief file path; other modes are logged
        // and not sent.
        logNav("setNGVoicePlayMode", "mode=" + mode);
        if (mode == RGVoicePlayModeEnum.RGVoicePlayMode_Brief.swigValue()) {
            carNavEngine.setVoicePlayMode(mode, briefFilePath);
        }
    }

    @Override
    public void setVoiceLevel(int level) {
        carNavEngine.setVoiceLevel(level);
    }

    /**
     * A show passes the link id as text, or "" when the info, QR-pay struct or link id is missing;
     * a hide clears the icon, and other kinds do nothing.
     */
    private void showQRPayState(RGDisplayItemHappenKind HappenKind, RGDIInfo_t info) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == HappenKind) {
            logNav("ACTION_SHOW_QRPAY_ICON", "displayQRPay called on show");
            String linkId = (info != null && info.getInfoQRPay() != null && info.getInfoQRPay().getLinkId() != null)
                    ? info.getInfoQRPay().getLinkId().toString() : "";
            listener.showQRPay(linkId);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == HappenKind) {
            logNav("ACTION_HIDE_QRPAY_ICON", "displayQRPay called on hide");
            listener.hideQRPay();
        }
    }

    public NavArrivedEventBackInfo getArrivedInfo() {
        // Arrival info as the engine currently holds it.
        return carNavEngine.getArrivedInfo();
    }

    @Override
    public NavRouteData getCurrentRouteInfo() {
        return carNavEngine.getRouteData();
    }

    @Override
    public com.didi.navi.outer.navigation.model.NavExtraInfo getRouteGuide(long id) {
        return carNavEngine.getRouteGuide(id);
    }

    @Override
    public long getLastRouteId() {
        return this.carNavEngine.getLastRouteId();
    }

    public Map<String, Long> getRouteTimeMap() {
        return this.carNavEngine.getRouteTimeMap();
    }

    /**
     * Off-route data for listener.onOutWay. behavior stays 1 unless a main/side road yaw sets it
     * to 111, the point stays (0, 0) when the engine gives no last bound position, and reserved is
     * not set in this class.
     */
    public static class OutWayInfo {
        public LatLng point = new LatLng(0, 0);
        public long timestamp;
        public long time;
        public long coorIdx;
        public int toastBehavior = 0;
        public int mainSideYaw = 0;
        public int behavior = 1;
        public int forceYaw = 0;
        public int reserved = 0;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // Route shape points as returned by the engine.
        return this.carNavEngine.getRoutePoints();
    }

    @Override
    public CarInfo.ExtraInfo resolveRouteInfo(LatLng end, LatLng wayPoint, LatLng wayPoints, LatLng multiWayPoints) {
        return this.carNavEngine.resolveRouteInfo(end,wayPoint,wayPoints,multiWayPoints);
    }
}
