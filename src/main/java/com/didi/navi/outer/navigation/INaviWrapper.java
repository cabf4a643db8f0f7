/*
 * Defines what a navigation wrapper offers its host: calculating and refreshing routes, starting
 * and stopping guidance, map and car-marker display, voice control and traffic-event control,
 * along with the listener types that carry results and guidance events back. A caller fills an
 * Option object and registers listeners through the setter methods, such as
 * OnCalculateRouteListener, OnNavigationPlanListener, OnNavigationLostListener and
 * OnNavigationListener. Calculation results arrive as RouteResult objects or as lists of
 * NavigationPlanDescriptor, and startNavi takes that same descriptor type. The nested EmptyImpl
 * classes give no-op versions of the larger listeners, so a caller can override only the events it
 * needs. The int constants name values for calculation types, navigation scenes, traffic-line
 * expand modes and toast kinds.
 */
package com.didi.navi.outer.navigation;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航wrapper统一接口
 */

public interface INaviWrapper {
    /**
     * These are the values for calculateRoute's calculateType argument. The shown values are 0, 1
     * and 3, and no constant here takes 2, so code that switches on them should not assume the
     * range is contiguous.
     */
    int CALC_TYPE_DRAW_NAV = 0; //进导航返回
    int CALC_TYPE_DRAW_LINE = 1; //画线返回

    int CALC_TYPE_SYNC_PASSENGER = 3; //带偏航接口返回
    //region 导航场景

    int COMMON_NAVSCENE = 0; //普通导航
    /**
     * These scene values sit in the same region as the NaviScene marker on setNaviScene's
     * parameter. DRIVER_NAVSCENE is negative, so it cannot collide with the two non-negative scene
     * values.
     */
    int RAPID_NAVSCENE = 1; //极速导航
    int DRIVER_NAVSCENE = -1; //司机态不需要设置，仅作为枚举使用

    // 距离目的地两点
    int DISTANCE2DES = 1;

    // 路况线展开收起模式
    int TRAFFICTIME = 0; // 按照耗时间展开

    /**
     * The expand modes shown are 0 and 2, and nothing in this pair uses 1.
     */
    int TRAFFICLIGHTCNT = 2; // 按照按灯展开


    /**
     * The kind constant matches the kind parameter of onShowToastText. The style constant is a
     * separate value, and the two should not be mixed up even though both are plain ints.
     */
    int TOAST_KIND_DOLPHIN = -1;     // Toast来自海豚
    int TOAST_STYLE_SIGH = 1;       // 标识Toast气泡样式为文字警示气泡
    /**
     * SOURCE retention means the compiler drops this annotation. It documents setNaviScene's
     * parameter but enforces nothing at run time, and since the annotation lists no values, any
     * int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NaviScene {
    }

    /**
     * This is another source-only marker, used on getNavRouteProperty's FeatureId parameter. Like
     * NaviScene it carries no list of allowed values and does no run-time check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface routeProperty {}
    //endregion

    class TrafficInfo {
        /**
         * getTrafficInfo returns this plain mutable holder. All fields are public, and a fresh
         * instance starts with false, 0 and a null roadName until the implementation fills them.
         */
        public boolean inJamSection;
        public int type;
        public String roadName;
        public int distance;
        public int time;

        /**
         * Builds a debug string from all five fields and wraps roadName in single quotes. A null
         * roadName prints as 'null' instead of throwing, because string concatenation turns null
         * into text. For example, inJamSection true, type 2, roadName X, distance 300 and time 60
         * give TrafficInfo{inJamSection=true, type=2, roadName='X', distance=300, time=60}.
         */
        @Override public String toString() {
            return "TrafficInfo{" +
                    "inJamSection=" + inJamSection +
                    ", type=" + type +
                    ", roadName='" + roadName + '\'' +
                    ", distance=" + distance +
                    ", time=" + time +
                    '}';
        }
    }

    class RefreshOption {
        /**
         * This is the extra argument for refreshRoute(int, RefreshOption). eventIconId starts
         * null, and eventIconIndex starts at -1 rather than 0, so an option that was never filled
         * in does not point at index 0.
         */
        public String eventIconId;
        public int eventIconIndex = -1;
    }

    class RouteResult {
        /**
         * Delivered to OnCalculateRouteListener.onCalculateRouteFinish. The fields have only
         * Java's defaults: routes and errMessage start null, and both ints start at 0. A zero
         * calculateType equals CALC_TYPE_DRAW_NAV, so a result whose type was never set reads as
         * that type.
         */
        public ArrayList<NavigationPlanDescriptor> routes;
        public String errMessage;
        public int refreshType;
        public int calculateType;
    }

    class Option {
        /**
         * A mutable settings bundle handed to setOption and read back through getOption. Its
         * setters store values with no range checks, so a negative line width, delay or retry
         * count is kept exactly as given. This field is final and set to false, so nothing can
         * change it.
         */
        private final boolean useDefaultRes = false; // 删除
        private int navigationLineWidth = 10;
        private boolean multiRouteEnable = false;
        private boolean dynamicRouteEnable = false;
        private boolean compassMode = true;
        /**
         * This field has no initialiser, so it starts false, and electriEyesEnable on the next
         * line does too.
         */
        private boolean crossingEnlargeEnable;  //检测大图放大图默认状态
        private boolean electriEyesEnable;      //电子眼播报开关
        /**
         * The three defaults below are 5000 and 8000, with no unit stated in this class, and 10
         * retries. Their setters accept zero or negative values unchanged.
         */
        private int reTryDelayTime = 5000;      // 重试时间延时
        private int mapRecoverAfterTouch = 8000; // 脱手时间
        private int retryCount = 10;             // 重试次数
        /**
         * Defaults to the empty string, not null, so getVehicle returns a non-null value unless
         * setVehicle is given null.
         */
        private String vehicle = "";
        /**
         * Has no initialiser and stays null until setConfig is called, so callers of getConfig
         * must handle null.
         */
        private NavigationWrapper.NavigationPlanConfig config;
        /**
         * From here down the booleans default to true, except newAccidentBubbleEnable and
         * isBTSScene, which start false. autoOperationModel starts at 1.
         */
        private boolean isEraseLine = true;
        private boolean autoChooseNaviRoute = true;
        private boolean parallelOffRouteEnable = true; //  平行路偏航回退处理,默认开启
        private boolean yawResidentialEnable = true;  //小区偏航回退，默认开启
        private int autoOperationModel = 1;  //自驾车模式
        private boolean newAccidentBubbleEnable = false; //路彗星事件气泡
        private boolean isBTSScene = false; //BTS改版

        public boolean isBTSScene() {
            return isBTSScene;
        }

        public void setIsBTSScene(boolean isBTSScene) {
            this.isBTSScene = isBTSScene;
        }

        public boolean isNewAccidentBubbleEnable() { return newAccidentBubbleEnable; }

        public void setNewAccidentBubbleEnable(boolean newAccidentBubbleEnable) {
            this.newAccidentBubbleEnable = newAccidentBubbleEnable;
        }

        public boolean isCompassMode() {
            return compassMode;
        }

        public void setCompassMode(boolean compassMode) {
            this.compassMode = compassMode;
        }

        public String getVehicle() {
            return vehicle;
        }

        public void setVehicle(String vehicle) {
            this.vehicle = vehicle;
        }

        public boolean isEraseLine() {
            return isEraseLine;
        }

        public void setEraseLine(boolean eraseLine) {
            isEraseLine = eraseLine;
        }

        public int getNavigationLineWidth() {
            return navigationLineWidth;
        }

        public void setNavigationLineWidth(int navigationLineWidth) {
            this.navigationLineWidth = navigationLineWidth;
        }

        public boolean isMultiRouteEnable() {
            return multiRouteEnable;
        }

        public void setMultiRouteEnable(boolean multiRouteEnable) {
            this.multiRouteEnable = multiRouteEnable;
        }

        public boolean isDynamicRouteEnable() {
            return dynamicRouteEnable;
        }

        public void setDynamicRouteEnable(boolean dynamicRouteEnable) {
            this.dynamicRouteEnable = dynamicRouteEnable;
        }

        public boolean isAutoChooseNaviRoute() {
            return autoChooseNaviRoute;
        }

        public void setAutoChooseNaviRoute(boolean autoChooseNaviRoute) {
            this.autoChooseNaviRoute = autoChooseNaviRoute;
        }

        public boolean isCrossingEnlargeEnable() {
            return crossingEnlargeEnable;
        }

        public void setCrossingEnlargeEnable(boolean crossingEnlargeEnable) {
            this.crossingEnlargeEnable = crossingEnlargeEnable;
        }

        public boolean isElectriEyesEnable() {
            return electriEyesEnable;
        }

        public void setElectriEyesEnable(boolean electriEyesEnable) {
            this.electriEyesEnable = electriEyesEnable;
        }

        public int getReTryDelayTime() {
            return reTryDelayTime;
        }

        public void setReTryDelayTime(int reTryDelayTime) {
            this.reTryDelayTime = reTryDelayTime;
        }

        public int getMapRecoverAfterTouch() {
            return mapRecoverAfterTouch;
        }

        public void setMapRecoverAfterTouch(int mapRecoverAfterTouch) {
            this.mapRecoverAfterTouch = mapRecoverAfterTouch;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        /**
         * Always returns false, because useDefaultRes is final and initialised to false.
         */
        public boolean isUseDefaultRes() {
            return useDefaultRes;
        }

        /**
         * The body is empty, so the argument is discarded and isUseDefaultRes keeps returning
         * false.
         */
        @Deprecated
        public void setUseDefaultRes(boolean useDefaultRes) {
        }

        public NavigationWrapper.NavigationPlanConfig getConfig() {
            return config;
        }

        public void setConfig(NavigationWrapper.NavigationPlanConfig config) {
            this.config = config;
        }

        public boolean isParallelOffRouteEnable() {
            return parallelOffRouteEnable;
        }

        public void setParallelOffRouteEnable(boolean parallelOffRouteEnable) {
            this.parallelOffRouteEnable = parallelOffRouteEnable;
        }

        public boolean isYawResidentialEnable() {
            return yawResidentialEnable;
        }

        public void setYawResidentialEnable(boolean yawResidentialEnable) {
            this.yawResidentialEnable = yawResidentialEnable;
        }

        public int getAutoOperationModel() {
            return autoOperationModel;
        }

        public void setAutoOperationModel(int autoOperationModel) {
            this.autoOperationModel = autoOperationModel;
        }
    }

    /**
     * Gives an empty body for each OnNavigationLostListener method and keeps no state. A caller
     * can subclass it and override only the off-route outcomes it handles.
     */
    class OnNavigationLostListenerEmptyImpl implements OnNavigationLostListener {
        @Override public void onBeginToSearch(int toastBehavior) {

        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> results, String errMessage, boolean isNotRetry) {

        }

        @Override public void onOffRouteRetryFail() {

        }

        @Override public void onNavigationFence() {

        }

        @Override
        public void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> results, String errMessage) {

        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> results, String errMessage) {

        }

        @Override public void onParallelRoadFail() {

        }

        @Override public void onOffRouteRequestTimeOut() {

        }
    }

    /**
     * A no-op base for OnNavigationPlanListener, useful where begin, finish and retry-fail events
     * are not all needed.
     */
    class OnNavigationPlanListenerEmptyImpl implements OnNavigationPlanListener {
        @Override public void onBeginToSearch() {

        }

        @Override public void onFinishToSearch(SearchRouteResultWrapper result) {

        }

        @Override public void onRetryFail() {

        }
    }

    /**
     * Four callbacks, each receiving a NavigationStateWrapper. Unlike the other listeners it has
     * no empty implementation here, so an implementer must supply all four. It is registered
     * through setNavigationRequestStateCallback.
     */
    interface OnNavigationRequestStateListener {
        void onBegin(NavigationStateWrapper state);

        void onFinish(NavigationStateWrapper state);

        void onCancel(NavigationStateWrapper state);

        void onTimeout(NavigationStateWrapper requestTimeout);
    }

    class OnCalculateRouteListenerEmptyImpl implements OnCalculateRouteListener {
        /**
         * Discards the RouteResult. It can be passed to setCalculateRouteCallback when calculation
         * results are not needed.
         */
        @Override public void onCalculateRouteFinish(RouteResult routeResult) {

        }
    }

    interface OnCalculateRouteListener {
        /**
         * This interface has one abstract method, so it can be supplied as a lambda or a method
         * reference.
         */
        void onCalculateRouteFinish(RouteResult routeResult);
    }

    interface OnNavigationLostListener {
        /**
         * Reports outcomes of off-route searches. General re-routing, parallel-road searches and
         * passenger-sync searches each finish through their own method, and each finish method
         * receives the route list together with an errMessage string.
         */
        void onBeginToSearch(int toastBehavior);

        /**
         * isNotRetry is the only flag this finish method has beyond the list and message that the
         * other finish methods also receive.
         */
        void onFinishToSearch(ArrayList<NavigationPlanDescriptor> results, String errMessage, boolean isNotRetry);

        void onOffRouteRetryFail();

        void onNavigationFence();

        void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> results, String errMessage);

        void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> results, String errMessage);

        void onParallelRoadFail();  //平行路偏航重新算路失败

        void onOffRouteRequestTimeOut();  //偏航重新算路请求超时
    }

    interface OnNavigationPlanListener {
        /**
         * onFinishToSearch here receives a SearchRouteResultWrapper rather than the raw descriptor
         * list that OnNavigationLostListener uses. changeDestination and startExtraRouteSearch
         * take this type as their per-call listener.
         */
        void onBeginToSearch();

        void onFinishToSearch(SearchRouteResultWrapper result);

        void onRetryFail();
    }


    /**
     * Gives empty bodies for every abstract OnNavigationListener method and for some default ones.
     * Default methods it does not override, such as onLaneLinePicture, onTrafficEventListChanged
     * or onParallelRoadYaw(ParallelRoadInfo), keep the interface's own empty bodies. As a result,
     * subclassing this class gives no-op behaviour for each void event, and the two
     * value-returning methods are fixed as noted below.
     */
    class OnNavigationListenerEmptyImpl implements OnNavigationListener {
        @Override public void onOffRoute(int type) {

        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {

        }

        @Override
        public void onTurnDirection(int direction, long[] newSections) {

        }

        @Override public void onContinueTurnDirection(long sectionIndex, String segRoadName) {

        }

        @Override public void onSetDistanceToNextEvent(int distance) {

        }

        @Override public void onSetDistanceTotalLeft(int destDistance) {

        }

        @Override public void onSetLightLeftCnt(int lightCount) {

        }

        @Override public void onSetNextRoadName(String nextRoadName) {

        }

        @Override public void onShowCameraEnlargement(String routeId, Drawable drawable) {

        }

        @Override public void onHideCameraEnlargement() {

        }

        @Override
        public void onShowCrossingEnlargement(String routeId, Drawable drawable, int picType) {

        }

        @Override public void onHideCrossingEnlargement() {

        }

        @Override
        public void onShowLanePicture(String routeId, NavigationLaneDescriptor lane) {

        }

        @Override
        public void onHideLanePicture(int totalLaneNum, int emptyCount, long linkId) {

        }

        @Override public void onGpsStatusChanged(boolean isEnabled) {

        }

        @Override public void onGpsSwitched(boolean isGpsOk) {

        }

        @Override public void onHideCamera() {

        }

        @Override public void onRecomputeRouteFinished(boolean isComplete) {

        }

        @Override public void onRecomputeRouteStarted() {

        }

        @Override public void onSatelliteValidCountChanged(int count) {

        }

        @Override
        public void onShowCamera(String timeSpent, ArrayList<NavigationCameraDescriptor> cameras) {

        }

        @Override public void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> cameras) {

        }

        @Override public void onTurnCompleted() {

        }

        @Override public void onTurnStart() {

        }

        @Override
        public void onUpdateMapView(String jsonLabel, NavigationAttachResult extrainfo, NavigationEventDescriptor description) {

        }

        @Override public void showTrafficEvent() {

        }

        @Override public void onUpdateTraffc(ArrayList<Integer> types, ArrayList<LatLng> points) {

        }

        @Override public void onEnterMountainRoad() {

        }

        @Override public void onExitMountainRoad() {

        }

        @Override public void onShowServiceInfo(NavigationServiceDescriptor desc) {

        }

        @Override public void onHideServiceInfo() {

        }

        @Override public void onShowWarningSchool(LatLng position) {

        }

        @Override public void onHideWarningSchool() {

        }

        @Override public void onVoiceBroadcast(String text) {

        }

        @Override public void onUpdateDrivingRoadName(String roadName) {

        }

        @Override
        public void onCarPositionChange(int corIndex, double shapeOffset, float percent) {

        }

        @Override public void onTrafficGetFinish(NavigationTrafficResult result) {

        }

        @Override public void onSelectRoute(String naviRouteID, List<LatLng> pointlist) {

        }

        @Override public void onChangeVehicleGray(boolean isGrayType) {

        }

        @Override public void onPassPassed(String routeId, NavArrivedEventBackInfo navArrivedEventBackInfo) {

        }

        @Override public void onRoute(boolean onRoute) {

        }

        @Override public void onRouteChangeNaviInner(NavigationPlanDescriptor route) {

        }

        @Override public void onArrivingFreeWay() {

        }

        @Override public void onGpsSignalLow(boolean be_low) {

        }

        @Override public void onGpsSignalChange(int locationType) {

        }

        @Override public void onNearRoad(boolean isNear) {

        }

        @Override public void onHighWayEntry(String id) {

        }

        @Override public void onHighWayExit(String id) {

        }

        @Override public void onParallelRoad(ParallelRoadInfo info) {

        }

        @Override public void onParallelRoadYaw(int roadType,int confidence) {

        }

        @Override public void onFullScreen() {

        }

        @Override public void onResetState() {

        }

        @Override public void onShowSpeedIcon(NavSpeedInfo speedInfo) {

        }

        @Override public void onHideSpeedIcon() {

        }

        @Override public void notifyDayNight(boolean isNight) {

        }

        @Override
        public void onTrafficBtnIconShow(boolean isShow) {

        }

        @Override
        public void onShowQRPayIcon(String linkId) {

        }

        @Override
        public void onHideQRPayIcon() {

        }

        @Override public void onShowToastText(int kind, String toastText) {

        }



        /**
         * 非司导MJO方案
         **/

        @Override
        public void onOperationStatus(boolean start){

        }


        @Override
        public void onSetTrafficEvent(List<Long> traffciEvent) {

        }

        @Override public void onSetTrafficEventV2(List<MapTrafficIcon> traffciEventV2) {

        }

        @Override
        public boolean isMJOReady() {
            // Returns false, so any caller that checks this readiness sees MJO as not ready while
            // this empty implementation is installed.
            return false;
        }

        @Override
        public int getDialogState() {
            // Returns 0, the same as the interface default, which is not the value 1 that the
            // interface comment marks as showing.
            return 0;
        }

        @Override
        public void onShowMJO() {

        }

        @Override
        public void onHideMJO() {

        }

        @Override
        public void onShowPassPointVerify(){

        }

        @Override
        public void onHidePassPointVerify(){

        }

        @Override
        public void onShowNoParkHint(String data, String description) {

        }

        @Override
        public void onHideNoParkHint() {

        }

        @Override
        public void onAccidentBubbleShow(long eventId, int subId, int type) {

        }

        /**
         * onAccidentBubbleShow has two overloads. The id-based one is abstract in the interface
         * and the MapTrafficIcon one has an empty default, and this class overrides both.
         */
        @Override
        public void onAccidentBubbleShow(MapTrafficIcon mapTrafficIcon) {

        }

        @Override
        public void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilitys) {

        }

        @Override
        public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilitys) {

        }

        @Override
        public void onHideHighwayFacility() {

        }

        @Override public void onArriveBasicRouteDest() {

        }

        @Override public void onDisplayTrafficAccidentDialog(MapTrafficIcon mapTrafficIcon, boolean isShowDialog) {

        }
    }

    /**
     * The main guidance callback, registered through setNaviCallback. An implementer must write
     * every abstract method. The default methods are empty, except getDialogState, which returns
     * 0, so an implementer compiles without overriding them.
     */
    interface OnNavigationListener {
        void onOffRoute(int type);

        void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo);

        void onTurnDirection(int direction, long[] newSections);

        /**
         * The semicolon after this default body, like those after other default bodies below, is
         * an empty member declaration with no effect.
         */
        default void onContinueTurnDirection(long sectionIndex, String segRoadName) {};

        void onSetDistanceToNextEvent(int distance);

        void onSetDistanceTotalLeft(int destDistance);

        void onSetLightLeftCnt(int lightCount);

        void onSetNextRoadName(String nextRoadName);

        void onShowCameraEnlargement(String routeId, Drawable drawable);

        void onHideCameraEnlargement();

        void onShowCrossingEnlargement(String routeId, Drawable drawable, int picType);

        void onHideCrossingEnlargement();

        default void onLaneLinePicture(int state,
                NavigationLaneDescriptor laneInfos){};

        void onShowLanePicture(String routeId, NavigationLaneDescriptor lane);

        void onHideLanePicture(int totalLaneNum, int emptyCount, long linkId);

        default void onGpsSignalChange(int locationType){};

        /**
         * This method is still abstract despite the deprecation tag, so every implementer must
         * provide a body for it. The same holds for the other deprecated callbacks below that have
         * no default.
         */
        @Deprecated //导航侧删除回调
        void onGpsStatusChanged(boolean isEnabled);

        @Deprecated //导航侧删除回调
        void onGpsSwitched(boolean isGpsOk);

        void onHideCamera();

        @Deprecated //导航侧删除回调
        void onRecomputeRouteFinished(boolean isComplete);

        @Deprecated //导航侧删除回调
        void onRecomputeRouteStarted();

        void onSatelliteValidCountChanged(int count);

        void onShowCamera(String timeSpent, ArrayList<NavigationCameraDescriptor> cameras);

        void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> list);

        void onTurnCompleted();

        void onTurnStart();

        void onUpdateMapView(String jsonLabel, NavigationAttachResult extrainfo, NavigationEventDescriptor description);

        @Deprecated //导航侧删除回调
        void showTrafficEvent();

        void onUpdateTraffc(ArrayList<Integer> types, ArrayList<LatLng> points);

        @Deprecated //导航侧删除回调
        void onEnterMountainRoad();

        @Deprecated //导航侧删除回调
        void onExitMountainRoad();

        @Deprecated  //导航侧删除回调
        void onShowServiceInfo(NavigationServiceDescriptor desc);

        @Deprecated
        void onHideServiceInfo();

        @Deprecated   //导航侧删除回调
        void onShowWarningSchool(LatLng position);

        @Deprecated
        void onHideWarningSchool();

        void onVoiceBroadcast(String voiceText);

        void onUpdateDrivingRoadName(String roadName);

        void onCarPositionChange(int corIndex, double shapeOffset, float percent);

        void onTrafficGetFinish(NavigationTrafficResult result);

        void onSelectRoute(String naviRouteID, List<LatLng> pointlist);

        void onChangeVehicleGray(boolean isGrayType);

        void onPassPassed(String routeId, NavArrivedEventBackInfo navArrivedEventBackInfo);

        void onRoute(boolean onRoute);

        void onRouteChangeNaviInner(NavigationPlanDescriptor route);

        void onArrivingFreeWay();  //检测到进入高速

        void onArriveBasicRouteDest();  //检测到达高速目的地

        void onGpsSignalLow(boolean be_low);

        void onNearRoad(boolean isNear);

        void onHighWayEntry(String id);

        void onHighWayExit(String id);

        void onParallelRoad(ParallelRoadInfo info);

        default void onParallelRoadYaw(ParallelRoadInfo info) {}

        /**
         * There are two onParallelRoadYaw overloads. The ParallelRoadInfo form defaults to empty,
         * while this deprecated (int, int) form is abstract, so implementers still have to
         * override it.
         */
        @Deprecated //导航侧删除回调
        void onParallelRoadYaw(int roadType,int confidence);

        void onFullScreen();

        void onResetState();

        void onShowSpeedIcon(NavSpeedInfo speedInfo);

        void onHideSpeedIcon();

        void notifyDayNight(boolean isNight);

        void onTrafficBtnIconShow(boolean isShow);

        void onShowQRPayIcon(String linkId);

        void onHideQRPayIcon();

        void onShowToastText(int kind, String toastText);


        /**
         * 非司导MJO方案
         **/
        void onOperationStatus(boolean start);

        void onSetTrafficEvent(List<Long> traffciEvent);
        default void onSetTrafficEventV2(List<MapTrafficIcon> traffciEventV2) {};

        //1 正在展示
        default int getDialogState() {return 0;}

        /**
         * Abstract, unlike getDialogState just above, so each implementer must answer it. The
         * empty implementation answers false.
         */
        boolean isMJOReady();

        void onShowMJO();

        void onHideMJO();

        void onShowPassPointVerify();

        void onHidePassPointVerify();
        void onShowNoParkHint(String data, String description);
        void onHideNoParkHint();
        /**
         * The id-based overload must be implemented. The MapTrafficIcon overload on the next line
         * defaults to empty, so code that reports through only one of them can leave the other
         * unhandled.
         */
        void onAccidentBubbleShow(long eventId, int subId, int type);
        default void onAccidentBubbleShow(MapTrafficIcon mapTrafficIcon) {}
        void onShowHighwayFacility(ArrayList<NavHighwayFacility> facilitys);
        void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> facilitys);
        void onHideHighwayFacility();
        default void onTrafficEventListChanged(List<MapTrafficIcon> trafficIconList) {};
        //是否在非溯源路彗星场展示Dialog
        default void onDisplayTrafficAccidentDialog(MapTrafficIcon mapTrafficIcon, boolean isShowDialog) {}
        //路彗星行驶态事件回传OC
        default void onNotifyTrafficDialogEvent(ClickBlockBubbleParam clickBlockBubbleParam) {}
        //通知OC新大图展示
        default void onNotifyNewEnlargeMapShow() {}
        //通知OC新大图消失
        default void onNotifyNewEnlargeMapHide() {}
        //OC展示目的地街景
        default void onNotifyStreetViewOfDestShow(StreetViewOfDest streetViewOfDest) {}
        //OC隐藏目的地街景
        default void onNotifyStreetViewOfDestHide(){}
    }

    /**
     * These calls exchange the nested Option type. A new Option carries the defaults listed in
     * that class until its setters change them.
     */
    void setOption(Option option);

    Option getOption();

    @Deprecated
    void setMapView(MapView mapView);

    void setDidiMap(DidiMap didiMap);

    void setFullScreenViewBounds(List<DidiMap.ViewBounds> noPaddingRoadBounds, int innerPadding, int paddingToLeft, int paddingToRight, int paddingToBottom);

    // 算新线，calculateType 见 CALC_TYPE_*
    boolean calculateRoute(int calculateType);

    // 规划线
    void refreshRoute(int refreshType);

    // 带有偏航的算路，平行路，上导算新路啥的
    boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq);

    // 规划更多线（传属性是路的属性）
    void refreshRoute(int calculateType, RefreshOption refreshProperty);

    // 切换到更优路线
    boolean changeBetterRoute();

    // 选择新算的线
    void chooseNewRoute();

    // 选择旧线
    void chooseOldRoute();

    // 进入导航
    void startNavi(NavigationPlanDescriptor currentRoute);

    // 结束导航
    void stopNavi();

    // start point for navigation
    void setStartPosition(NavigationGpsDescriptor mockStarPoint);

    void setGuideInfo(NaviPoi naviPoi, String routePriorities);

    /**
     * Takes its own OnNavigationPlanListener, so the result of a destination change can go to a
     * different listener from the one set through setSearchRouteCallbck.
     */
    void changeDestination(NaviPoi destination, OnNavigationPlanListener listener);

    /**
     * 设置导航方案的监听器，获取导航请求方案的请求结果
     * @see #setNavigationRequestStateCallback(OnNavigationRequestStateListener)
     */
    void setSearchRouteCallbck(OnNavigationPlanListener requestListener);

    /**
     * 设置专门给动态算路的监听器
     */
    void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener);

    /**
     * 设置算路下载器
     */
    void setRouteDownloader(OnNavigationDataDownloaderJson routeDownloader);

    @Deprecated
    void setTestData(byte[] testData);

    /**
     * Registers the receiver of RouteResult objects. OnCalculateRouteListenerEmptyImpl can be
     * passed when no reaction is needed.
     */
    void setCalculateRouteCallback(OnCalculateRouteListener callback);

    /**
     * Six positional booleans in the order isFast, isBanHightway, isBanCharge, isBanFute,
     * isTrafficLight, useRapid. Swapping any two still compiles, so check the order at each call
     * site.
     */
    void setRouteStrategy(boolean isFast, boolean isBanHightway, boolean isBanCharge, boolean
            isBanFute, boolean isTrafficLight, boolean useRapid);

    boolean isNight();

    void setGuidelineDest(LatLng guidelineDest);

    void setMapVisibility(boolean isVisible);

    /**
     * OnNavigationListenerEmptyImpl is the no-op base for this listener.
     */
    void setNaviCallback(OnNavigationListener listener);

    /**
     * 单独给请求注入监听
     */
    void setSearchOffRouteCallback(OnNavigationLostListener planListener);

    void setTrafficGuideBarn(double segmentLength, PointF firstPostion, PointF secondPosition,
            double maxTrafficLightState);

    void setTrafficGuideIconState(boolean isShow);

    void setLandScapeView(boolean isLand);

    void rejectChargeRoute();

    void setCarMarkerBitmap(BitmapDescriptor icon, BitmapDescriptor icon_reverse);

    void doPassPointChangedRequest(List<NavigationNodeDescriptor> newNavigationNodeDescriptors);

    Marker getCarMarker();

    LatLng getCarPosition();

    float getDrivedDistance();

    float getTurnDistancePercent();

    LatLng getMatchedPoint();

    void setMJOEnable(boolean mjoEnable);

    void closeCurrentMJO();

    void updateDefaultPosition(LatLng startPoint, float direction);

    void setTrafficDataForPush(byte[] data);

    void setTrafficForPushListener(OnTrafficForPushListener listener);

    long getNavRouteProperty(long naviRouteId, @routeProperty int FeatureId);

    void arriveDestination();

    int getRecentlyPassedIndex();

    void setNavigationRequestStateCallback(OnNavigationRequestStateListener callback);

    void selectMapLine(long id);

    void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * Same left, top, right, bottom argument order as setNavigationLineMargin, with the same
     * four-int shape, so mixing up the two calls compiles without complaint.
     */
    void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom);

    void setSpecialLightMode(boolean on);

    /**
     * In the long overload, topPadding is a list of ViewBounds rather than an int, and
     * bottomPadding and bottomMargin are separate ints. The order after maxZoom is topPadding,
     * bottomPadding, leftPadding, rightPadding, bottomMargin.
     */
    void zoomToLeftRoute(List<LatLng> routePointList,
                         List<IMapElement> elementList, int maxZoom, List<DidiMap.ViewBounds> topPadding,int bottomPadding ,int leftPadding,int rightPadding, int bottomMargin);

    /**
     * The short overload takes only points, elements and maxZoom, with no padding or margin
     * arguments.
     */
    void zoomToLeftRoute(List<LatLng> routePointList, List<IMapElement> elementList, int maxZoom);

    long getNaviDestinationId();

    List<LatLng> getWayPoints();

    NavigationPlanDescriptor getCurrentRoute();

    void setMp3PkgDirName(String mp3PkgDirName);

    void setDestinationPosition(LatLng latLng);

    void setDestinationAOI(Polygon polygon);

    void setAutoSetNaviMode(boolean isPortrait);

    void fullScreen2D(int isNavigationPhase);

    String getNGVoiceContent(int voiceErrorType);

    void showNewVecEnlargeMap();

    void hideNewVecEnlargeMap(boolean showArrow);

    void setNGVoicePlayMode(int mode);

    void sendActionToNG(int actionType);

    boolean setPassPointNavMode(int mode);

    void setWayPoints(List<LatLng> wayPoints);

    void setRealDayNight(boolean realDayNight);

    boolean IsMandatoryLocalNav();

    TrafficInfo getTrafficInfo();

    /**
     * Takes its own listener and downloader rather than those set through setSearchRouteCallbck
     * and setRouteDownloader. Several parameters share a type: the float direction and
     * tryMatchToLhs, the booleans from isGpsLegal to lateDtIsCorrect, and the ints search_type,
     * passType, requestType and version. All must therefore be passed in declaration order.
     */
    void startExtraRouteSearch(String id, final OnNavigationPlanListener listener, final OnNavigationDataDownloaderJson routeDownloader, final LatLng startPosition,final LatLng endPosition, float direction, boolean isGpsLegal, boolean isOpenYaw, boolean oldPlan, boolean lateDtIsCorrect, List<LatLng> postion,
            final int search_type, final int passType, float tryMatchToLhs, final String request_id, final int requestType, final int version);

    void switchToRoadType(int curRouteType);

    /**
     * Takes isDay, the opposite polarity of isNight, so passing isNight() straight through would
     * invert the mode.
     */
    void setDayNight(boolean isDay);

    int getRemainingDistance(int currentRoutePosition);

    int getRemainingTime(int currentRoutePosition);

    boolean forcePassNext();

    NavMatchedRouteInfo getMatchedRouteInfo();

    boolean isArrivedDestination();

    void removeFromMap();

    /**
     * Padding order here is left, top, right, bottom. zoomToLeftRoute's long overload differs: it
     * puts top padding first and then bottom, left and right.
     */
    void zoomAndOverview(List<IMapElement> elements, int left, int top, int right, int bottom);

    void set3D(boolean is3D);

    /**
     * Pairs with naviMissionDialogShow, which takes the mission id as a long.
     */
    void naviMissionDialogDisMiss();

    /**
     * Returns the downloader handed to setRouteDownloader on this interface.
     */
    OnNavigationDataDownloaderJson getRouteDownloader();

    void onDestroy();

    void setElements4FullScreen(List<IMapElement> elements4FullScreen);

    void setCurRoadNameVisible(boolean curRoadNameVisible);

    void setTtsListener(OnNavigationTtsListener onNavigationTtsListener);

    void setVoiceAssistantState(int voiceAssistantState);

    /**
     * The NaviScene marker on this parameter is source-only. COMMON_NAVSCENE and RAPID_NAVSCENE
     * are the scene values defined here, and the existing comment on DRIVER_NAVSCENE says it is
     * not to be set.
     */
    void setNaviScene(@NaviScene int naviScene);

    boolean playMannalVoice();

    void voicePlayFinish(VoicePlayFinishInfo info);

    void setNaviMissionListener(NaviMissionListener naviMissionListener);

    void notifyBigShow(boolean isShow, float ratio);

    /**
     * setAccidentDialogState, setTrafficDialogState and notifyTrafficDialogShow all share a (long,
     * boolean) shape. Calling the wrong one of the three compiles silently.
     */
    void setAccidentDialogState(long accidentId, boolean isShow);

    void setKeepTrafficEvent(boolean keepTrafficEvent);

    void setTrafficDialogState(long extraValue, boolean isShow);

    /**
     * type is a plain int and data a String, and this interface defines no constants for type.
     */
    void navPushData(int type, String data);

    void naviMissionDialogShow(long missionId);

    void notifyTrafficDialogShow(long accidentId, boolean isShow);
}
