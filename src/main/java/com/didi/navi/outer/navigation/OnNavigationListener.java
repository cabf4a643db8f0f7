/*
 * Declares the callbacks a navigation session reports to its host: GPS and satellite state,
 * arrival and rerouting, speed cameras and enlarged junction images, lane guidance, remaining
 * distance and traffic lights, voice text, traffic data, highway facilities, and assorted
 * on-screen prompts. Every method is abstract, so a direct implementer must define all of them;
 * OnNavigationListenerAdapter supplies empty bodies for anyone who needs only a few. Many events
 * come as show/hide pairs (camera, crossing enlargement, lane picture, service info, school
 * warning, speed icon, QR pay icon, pass-point verify, highway facility, mission, street view),
 * and a shown element stays up until its hide partner is called. Only onVoiceBroadcast returns a
 * value; every other callback is void.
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
 * 导航过程中的各类事件回调。
 */
public interface OnNavigationListener {
    void onGpsSwitched(boolean bOpen);

    /**
     * Takes the same single boolean as onGpsSwitched; an implementer that cares about GPS state
     * should handle both, since the signatures alone do not tell them apart.
     */
    void onGpsStatusChanged(boolean bOpen);

    void onSatelliteValidCountChanged(int count);

    /**
     * Carries a NavArrivedEventBackInfo, the same type onPassPassed receives for an intermediate
     * pass point.
     */
    void onArriveDestination(NavArrivedEventBackInfo arrivedEventBackInfo);

    void onRecomputeRouteStarted();

    void onRecomputeRouteFinished(boolean isFromNaviServer);

    void onShowCamera(String name, ArrayList<NavigationCameraDescriptor> list);

    /**
     * Two onHideCamera overloads exist, one taking the descriptor to remove and one taking
     * nothing; an implementer must handle both, because overriding one leaves the other untouched.
     */
    void onHideCamera(NavigationCameraDescriptor cameraDescriptor);

    void onHideCamera();

    void onHideCameraEnlargement();

    void onExploreCameraEvent(ArrayList<NavigationCameraDescriptor> list);

    /**
     * 展示大图
     *
     * @param name
     * @param drawable
     */
    void onShowCameraEnlargement(String name, Drawable drawable);

    void onShowCrossingEnlargement(String name, Drawable drawable, int picType);

    void onHideCrossingEnlargement();

    void onShowLanePicture(String name, NavigationLaneDescriptor cameraDescriptor);

    /**
     * Unlike onShowLanePicture, this lane callback identifies the picture by an int type rather
     * than a name string.
     */
    void onLaneLinePicture(int type, NavigationLaneDescriptor cameraDescriptor);

    void onHideLanePicture(NavigationLaneDescriptor cameraDescriptor);

    void onTurnStart();

    void onTurnCompleted();

    /**
     * 地图HUD引导数据拼图下发 <br>
     *
     * @param routeId      : 当前的路线ID
     * @param turnType     : 引导面板类型
     * @param newSections  : 各分段的状态列表
     */
    void onUpdateTurnIcon(String routeId, int turnType, long[] newSections);

    void onContinuousTurn(long conTurnIndex, String conRoadName);

    void onUpdateRouteLeftDistance(String routeId, int distance);

    void onUpdateSegmentLeftDistance(String routeId, int distance);

    void onUpdateRoadSigns(String roadName, String destName);

    void onUpdateRouteLeftLightCnt(String routeId, int cnt);

    /**
     * The int result goes back to whoever raised the broadcast; the adapter's default is 0.
     */
    int onVoiceBroadcast(NavVoiceText navTtsMessage);

    void onUpdateMapView(String name, NavigationAttachResult attachResult, NavigationEventDescriptor descriptor);

    /**
     * @param type        偏航分类
     */
    void onOffRoute(int type);

    /**
     * Deprecated; onUpdateNewTraffc is the counterpart whose second list holds Integers instead of
     * LatLng points.
     */
    @Deprecated
    void onUpdateTraffc(ArrayList<Integer> mtextList, ArrayList<LatLng> mpointList);

    void onUpdateNewTraffc(ArrayList<Integer> mtextList, ArrayList<Integer> mpointList);

    /**
     * Deprecated per-route form; onUpdateOptionRouteNewTraffc is the counterpart taking Integer
     * lists for the same route id.
     */
    @Deprecated
    void onUpdateOptionRouteTraffc(String routeId, ArrayList<Integer> mtextList, ArrayList<LatLng> mpointList);

    void onUpdateOptionRouteNewTraffc(String routeId, ArrayList<Integer> mtextList, ArrayList<Integer> mpointList);

    void updateMultiRouteBubble();

    void onEnterMountainRoad();

    void onExitMountainRoad();

    void onShowServiceInfo(NavigationServiceDescriptor serviceDescriptor);

    void onHideServiceInfo();

    void onShowWarningSchool(LatLng pointExt);

    void onHideWarningSchool();

    void onUpdateDrivingRoadName(String name);

    void onTrafficGetFinish(NavigationTrafficResult trafficResult);

    void onChangeVehicleGray(boolean bGray);

    void onRoute(boolean isOnRoute);

    /**
     * Receives the pass point's id along with the same arrival info type as onArriveDestination.
     */
    void onPassPassed(String passId, NavArrivedEventBackInfo arrivedEventBackInfo);

    void onArrivingFreeWay();

    void onNearRoad(boolean bNear);

    void onHighWayEntry(String endNum);

    void onHighWayExit(String outCode);

    void onParallelRoad(ParallelRoadInfo parallelRoadInfo);

    void onGetTrafficEventData(NavigationData data);

    /**
     * 测速提示亮灯
     *
     * @param navSpeedInfo
     */
    void onShowSpeedIcon(NavSpeedInfo navSpeedInfo);

    /**
     * Pairs with onMissionClose, which takes no argument, so the implementer must keep the shown
     * MissionInfo itself if closing needs it.
     */
    void onMissionShow(MissionInfo missionInfo);

    void onMissionClose();

    /**
     * 测速提示灭灯
     */
    void onHideSpeedIcon();

    void onTrafficBtnIconShow(boolean isShowIcon);

    /**
     * 展示二维码支付图标
     *
     * @param linkId
     */
    void onShowQRPayIcon(String linkId);

    /**
     * 隐藏二维码支付图标
     */
    void onHideQRPayIcon();


    /**
     * 展示提示文字
     * @param kind          1  通用事件
     *                      2  结束导航
     *                      3  拥挤路段
     *                      4  畅通路段
     * @param toastText
     */
    void onShowToastText(int kind, String toastText);

    /**
     * 行程卡片显示的状态回传
     * @param status      行程卡片状态
     */
    void onOperationStatus(boolean status);

    /**
     * The same NavigationCameraDescriptor type as onShowCamera, but delivered as a List with a
     * new-or-not flag and a camera type.
     */
    void onNaviCamera(boolean bIsNew, int cameraType, List<NavigationCameraDescriptor> descriptors);

    /**
     * 显示特定类型拥堵事件
     *
     * @param list
     */
    void onSetTrafficEvent(List<Long> list);

    /**
     * V2 form of onSetTrafficEvent: MapTrafficIcon objects in place of bare Long values.
     */
    void onSetTrafficEventV2(List<MapTrafficIcon> list);

    void showTrafficEvent();

    /**
     * 绘制路段拥堵状态
     *
     * @param viewType
     * @param section
     */
    void onNavTrafficSection(int viewType, NavTrafficSection section);

    /**
     * 绘制路段拥堵状态
     *
     * @param navTrafficSectionSegments
     */
    void onNavTrafficSectionSegments(NavTrafficSectionSegments navTrafficSectionSegments);

    /**
     * 展示严格验证中心点图标
     */
    void onShowPassPointVerify();

    /**
     * 隐藏严格验证中心点图标
     */
    void onHidePassPointVerify();

    /**
     * Same signature as OnNavigationTtsListener.postTtsStrToAiServer, so a class implementing both
     * interfaces satisfies both with one method.
     */
    void postTtsStrToAiServer(String ttsStr);

    void onNoParkEvent(NoParkEvent noParkEvent);

    /**
     * 展示路侧标志（昼夜版）信息
     */
    void onShowHighwayFacility(ArrayList<NavHighwayFacility> listHighwayFacility);

    /**
     * 更新路侧标志（昼夜版）信息
     */
    void onUpdateHighwayFacility(ArrayList<NavHighwayFacility> listHighwayFacility);

    /**
     * 隐藏路侧标志（昼夜版）信息
     */
    void onHideHighwayFacility();

    /**
     * Takes no argument, unlike onArriveDestination.
     */
    void onArriveBasicRouteDest();

    /**
     * 显示路况信息气泡
     * @param clickBlockBubbleParam
     */
    void onDisplayTrafficDialog(ClickBlockBubbleParam clickBlockBubbleParam);

    /**
     * 显示事故路况信息气泡
     * @param mapTrafficIcon
     * @param isShowDialog      : 是否显示弹窗
     */
    void onDisplayTrafficAccidentDialog(MapTrafficIcon mapTrafficIcon, boolean isShowDialog);

    void onVdrTipsShow(VdrToast vdrToast);

    /**
     * 展示新版放大图
     *
     * @param url
     */
    void onNotifyNewEnlargeMapShow(String url);

    /**
     * 隐藏新版放大图
     */
    void onNotifyNewEnlargeMapHide();

    /**
     * 卸载矢量放大图
     */
    void onUnloadVecEnlarge(String path);

    /**
     * 展示导航目的地街景
     * @param streetViewOfDest
     */
    void onNotifyStreetViewOfDestShow(StreetViewOfDest streetViewOfDest);

    /**
     * 隐藏导航目的地街景
     */
    void onNotifyStreetViewOfDestHide();

    /**
     * 展示路况引导icon
     * @param isShow
     * @param mapTrafficIcon
     */
    void onTrafficGuideIcon(boolean isShow, MapTrafficIcon mapTrafficIcon);

    /**
     * Separate from the onNotifyNewEnlargeMapShow/Hide pair; it carries only a show flag and no
     * image source.
     */
    void animateEnlargeMap(boolean isShow);

    /**
     * 路线路况更新
     * @param routeId
     * @param list
     */
    void onUpdateTraffic(String routeId, List<RouteGuidanceTrafficStatus> list);
}
