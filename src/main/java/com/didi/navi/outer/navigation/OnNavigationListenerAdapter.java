/*
 * Implements every OnNavigationListener callback with an empty body, so a host can subclass it and
 * override only the events it handles. Each void method does nothing; onVoiceBroadcast returns 0.
 * The class is concrete, so it can also be instantiated directly as a listener that ignores
 * everything. Because overriding is by signature, a subclass must match each method's exact
 * parameter types; overloads and near-identical names are separate methods and each needs its own
 * override.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.MissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * OnNavigationListener 的空实现，按需覆盖。
 */
public class OnNavigationListenerAdapter implements OnNavigationListener {

    /**
     * Arrival is ignored by default; onPassPassed and onArriveBasicRouteDest are separate
     * callbacks, so a subclass that cares about every arrival kind must override all three.
     */
    @Override
    public void onArriveDestination(NavArrivedEventBackInfo arrivedEventBackInfo) {

    }

    @Override
    public void onGpsStatusChanged(boolean bOpen) {

    }

    @Override
    public void onGpsSwitched(boolean bOpen) {

    }

    /**
     * The no-argument overload; overriding only the descriptor overload below leaves this one
     * still empty.
     */
    @Override
    public void onHideCamera() {

    }

    /**
     * The overload with a descriptor; both onHideCamera forms must be overridden for a subclass to
     * see every hide.
     */
    @Override
    public void onHideCamera(NavigationCameraDescriptor cameraDescriptor) {

    }

    @Override
    public void onHideCameraEnlargement() {

    }

    @Override
    public void onHideLanePicture(NavigationLaneDescriptor cameraDescriptor) {
    }

    @Override
    public void onRecomputeRouteFinished(boolean isFromNaviServer) {

    }

    @Override
    public void onRecomputeRouteStarted() {

    }

    @Override
    public void onSatelliteValidCountChanged(int count) {

    }

    @Override
    public void onShowCamera(String name, ArrayList<NavigationCameraDescriptor> list) {

    }

    @Override
    public void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> list) {

    }

    @Override
    public void onShowCameraEnlargement(String name, Drawable drawable) {

    }

    /**
     * The parameter is named path here and name in the interface; Java matches overrides by
     * parameter types, so the override holds either way.
     */
    @Override
    public void onShowCrossingEnlargement(String path, Drawable drawable, int picType) {

    }

    @Override
    public void onHideCrossingEnlargement() {

    }

    @Override
    public void onShowLanePicture(String name, NavigationLaneDescriptor cameraDescriptor) {
    }

    @Override
    public void onLaneLinePicture(int type, NavigationLaneDescriptor cameraDescriptor) {

    }

    @Override
    public void onTurnCompleted() {

    }

    @Override
    public void onTurnStart() {

    }

    @Override
    public void onUpdateMapView(String name, NavigationAttachResult attachResult, NavigationEventDescriptor descriptor) {

    }

    @Override
    public void onUpdateRoadSigns(String roadName, String destName) {

    }

    @Override
    public void onUpdateRouteLeftDistance(String routeId, int distance) {

    }

    @Override
    public void onUpdateRouteLeftLightCnt(String routeId, int cnt) {

    }

    @Override
    public void onUpdateSegmentLeftDistance(String routeId, int distance) {

    }

    @Override
    public void onUpdateTurnIcon(String routeId, int turnType, long[] newSections) {

    }

    @Override
    public void onContinuousTurn(long conTurnIndex, String conRoadName) {

    }

    /**
     * A subclass that doesn't override this gets 0 returned for every broadcast, whatever the
     * text.
     */
    @Override
    public int onVoiceBroadcast(NavVoiceText navTtsMessage) {
        return 0;
    }

    /**
     * Default drops the text; this one method also covers
     * OnNavigationTtsListener.postTtsStrToAiServer if a subclass implements that interface too.
     */
    @Override
    public void postTtsStrToAiServer(String ttsStr) {

    }

    @Override
    public void showTrafficEvent() {

    }

    @Override
    public void onOffRoute(int type) {

    }

    @Override
    public void onUpdateTraffc(ArrayList<Integer> mtextList, ArrayList<LatLng> mpointList) {

    }

    @Override
    public void onUpdateNewTraffc(ArrayList<Integer> mtextList, ArrayList<Integer> mpointList) {

    }

    /**
     * Deprecated in the interface; the per-route Integer-list form is onUpdateOptionRouteNewTraffc
     * below.
     */
    @Override
    public void onUpdateOptionRouteTraffc(String routeId, ArrayList<Integer> mtextList, ArrayList<LatLng> mpointList) {

    }

    /**
     * Receives the route id with the two Integer lists; overriding onUpdateNewTraffc alone does
     * not catch these per-route updates.
     */
    @Override
    public void onUpdateOptionRouteNewTraffc(String routeId, ArrayList<Integer> mtextList, ArrayList<Integer> mpointList) {

    }

    @Override
    public void updateMultiRouteBubble() {

    }

    @Override
    public void onEnterMountainRoad() {

    }

    @Override
    public void onExitMountainRoad() {
    }

    @Override
    public void onShowServiceInfo(NavigationServiceDescriptor serviceDescriptor) {

    }

    @Override
    public void onHideServiceInfo() {

    }

    @Override
    public void onShowWarningSchool(LatLng pointExt) {

    }

    @Override
    public void onHideWarningSchool() {

    }

    @Override
    public void onUpdateDrivingRoadName(String name) {

    }

    @Override
    public void onTrafficGetFinish(NavigationTrafficResult trafficResult) {

    }

    @Override
    public void onChangeVehicleGray(boolean bGray) {
    }

    @Override
    public void onRoute(boolean isOnRoute) {
    }

    @Override
    public void onPassPassed(String passId, NavArrivedEventBackInfo arrivedEventBackInfo) {
    }

    @Override
    public void onArrivingFreeWay() {

    }

    /**
     * Named bNearRoad here and bNear in the interface; only the boolean type matters for the
     * override.
     */
    @Override
    public void onNearRoad(boolean bNearRoad) {

    }

    @Override
    public void onHighWayEntry(String endNum) {

    }

    @Override
    public void onHighWayExit(String outCode) {

    }

    @Override
    public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {
    }

    @Override
    public void onGetTrafficEventData(NavigationData data) {

    }

    /**
     * 测速提示亮灯
     *
     * @param navSpeedInfo
     */
    @Override
    public void onShowSpeedIcon(NavSpeedInfo navSpeedInfo) {

    }

    /**
     * Empty by default; onMissionClose takes no argument, so a subclass that needs the mission on
     * close must store it here.
     */
    @Override
    public void onMissionShow(MissionInfo missionInfo) {

    }

    @Override
    public void onMissionClose() {

    }

    /**
     * Partner of onShowSpeedIcon; overriding only the show side leaves a displayed icon with no
     * hide handling.
     */
    @Override
    public void onHideSpeedIcon() {

    }

    @Override
    public void onTrafficBtnIconShow(boolean isShowIcon) {

    }

    @Override
    public void onShowQRPayIcon(String linkId) {

    }

    @Override
    public void onHideQRPayIcon() {

    }

    @Override
    public void onShowToastText(int kind, String toastText) {

    }

    @Override
    public void onOperationStatus(boolean status) {

    }

    /**
     * Unlike onShowCamera, this receives a List plus a new-or-not flag and a camera type.
     */
    @Override
    public void onNaviCamera(boolean bIsNew, int cameraType, List<NavigationCameraDescriptor> descriptors) {

    }

    /**
     * 显示特定类型拥堵事件
     *
     * @param list
     */
    @Override
    public void onSetTrafficEvent(List<Long> list) {

    }

    /**
     * V2 form taking MapTrafficIcon objects; onSetTrafficEvent with Long values is a different
     * method and still defaults to empty.
     */
    @Override
    public void onSetTrafficEventV2(List<MapTrafficIcon> list) {

    }

    /**
     * 绘制路段拥堵状态
     *
     * @param viewType
     * @param section
     */
    @Override
    public void onNavTrafficSection(int viewType, NavTrafficSection section) {

    }

    /**
     * Segments-based form; onNavTrafficSection above takes a view type and a single section and is
     * overridden separately.
     */
    @Override
    public void onNavTrafficSectionSegments(NavTrafficSectionSegments navTrafficSectionSegments) {

    }

    @Override
    public void onShowPassPointVerify() {

    }

    @Override
    public void onHidePassPointVerify() {

    }

    @Override
    public void onNoParkEvent(NoParkEvent noParkEvent) {

    }

    /**
     * 展示路侧设施信息
     */
    @Override
    public void onShowHighwayFacility(ArrayList<NavHighwayFacility> listHighwayFacility) {

    }

    /**
     * 更新路侧设施信息
     */
    @Override
    public void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> listHighwayFacility) {

    }

    /**
     * 隐藏路侧设施信息
     */
    @Override
    public void onHideHighwayFacility() {

    }

    @Override
    public void onArriveBasicRouteDest() {

    }

    /**
     * Takes the icon and a flag saying whether to show the dialog; onDisplayTrafficDialog takes a
     * ClickBlockBubbleParam and is a separate method.
     */
    @Override
    public void onDisplayTrafficAccidentDialog(MapTrafficIcon mapTrafficIcon, boolean isShowDialog) {

    }

    @Override
    public void onDisplayTrafficDialog(ClickBlockBubbleParam clickBlockBubbleParam) {

    }

    @Override
    public void onVdrTipsShow(VdrToast vdrToast) {

    }

    /**
     * Partner of onNotifyNewEnlargeMapHide; onUnloadVecEnlarge and animateEnlargeMap are further
     * separate enlargement callbacks.
     */
    @Override
    public void onNotifyNewEnlargeMapShow(String url) {

    }

    @Override
    public void onNotifyNewEnlargeMapHide() {

    }

    @Override
    public void onUnloadVecEnlarge(String path) {

    }

    @Override
    public void onNotifyStreetViewOfDestShow(StreetViewOfDest streetViewOfDest) {

    }

    @Override
    public void onNotifyStreetViewOfDestHide() {

    }

    @Override
    public void onTrafficGuideIcon(boolean isShow, MapTrafficIcon mapTrafficIcon) {

    }

    /**
     * Named show here and isShow in the interface; the boolean type alone decides the override.
     */
    @Override
    public void animateEnlargeMap(boolean show) {

    }

    /**
     * Differs from onUpdateTraffc by one letter and takes a route id with
     * RouteGuidanceTrafficStatus items; the two are unrelated methods and overriding one leaves
     * the other empty.
     */
    @Override
    public void onUpdateTraffic(String routeId, List<RouteGuidanceTrafficStatus> list) {

    }
}
