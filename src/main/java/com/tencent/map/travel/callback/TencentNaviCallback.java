package com.tencent.map.travel.callback;

import android.graphics.drawable.Drawable;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;

import java.util.ArrayList;

/**
 * Guidance events for a navigation session; each show call has a matching hide call where one
 * exists.
 */
public interface TencentNaviCallback
{
    /**
     * 摄像头信息 SDK建议在当播报摄像头信息时，屏幕左边显示对应摄像头信息
     * 
     * @param cameraInfo
     *            String：文字描述
     * @param cameraList
     *            ArrayList<ElectronicEye>：当前摄像头信息列表
     */
    public void onShowCamera(String cameraInfo, ArrayList<ElectronicEye> cameraList);

    /**
     * 隐藏摄像头信息 SDK建议在当播报摄像头信息结束时，可以考虑隐藏屏幕左边对应摄像头信息
     */
    public void onHideCamera();

    /**
     * 放大显示摄像头信息 SDK在这种场景建议显示整个摄像头信息 图片格式：JPEG图像
     * 
     * @param cameraInfo
     *            String：文字描述
     * @param image
     *            Drawble：参考图片。注意想在屏幕中间放大的显示/ TNRectImageView
     */
    public void onShowCameraEnlargement(String cameraInfo, Drawable image);

    /**
     * 取消放大显示摄像头信息 SDK建议在放大显示摄像头信息结束后取消显示
     */
    public void onHideCameraEnlargement();

    /**
     * 服务区信息 SDK建议当开始播报服务区信息时，语音结束时取下
     * 
     * @param servicePoint
     *            ServicePoint：当前服务区信息
     */
    public void onShowServiceInfo(ServicePoint servicePoint);

    /**
     * 隐藏服务区信息 SDK建议在播报服务区信息结束后取消显示服务信息(用隐藏，非清楚)
     */
    public void onHideServiceInfo();

    /**
     * 车道线 SDK建议当车道线需要播放的时候，可以考虑在地图上以车道线的样式拼接在播放的图案上面
     * 
     * @param lanInfo
     *            String：文字描述
     * @param laneInfo
     *            LaneInfo：车道线信息
     */
    public void onShowLanePicture(String lanInfo, LaneInfo laneInfo);

    /**
     * 隐藏车道线 SDK建议在结束车道线导航以后，可以隐藏放大显示的车道线，还原到地图显示
     */
    public void onHideLanePicture();

    /**
     * TTS播报文字
     * 
     * @param tts
     *            TTS文字
     */
    public void onVoiceBroadcast(String tts);

    /**
     * 弹出放大显示路口渲染场景图
     * 
     * @param picName
     *            路口场景图名
     * @param drawable
     *            Drawable
     */
    public void onShowCrossingEnlargement(String picName, Drawable drawable);

    /**
     * 隐藏放大显示路口渲染场景图
     */
    public void onHideCrossingEnlargement();

    /**
     * 弹出进入学校提示
     * 
     * @param point
     *            学校提示点坐标
     */
    public void onShowWarningSchool(LatLng point);

    /**
     * 隐藏进入学校提示图
     */
    public void onHideWarningSchool();

    /**
     * 开始重算路线
     */
    public void onRecomputeRouteStarted();

    /**
     * 路线重算完成
     * 
     * @param isSucceed
     *            是否重算成功
     */
    public void onRecomputeRouteFinished(boolean isSucceed);

    /**
     * Traffic states paired with the route segments they apply to.
     */
    public void onUpdateTraffc(ArrayList<Integer> trafficState, ArrayList<LatLng> segmentsArray);

    /**
     * Index of the next waypoint to be passed.
     */
    public void onUpdateNextPass(int index);

    /**
     * 即将到达目的地 注：该接口仅仅通知客户端到达目的地附近，不代表用户真实到达 如果需要迭代用户到达目的地，请在客户端使用点和规划的点比较逻辑
     */
    public void onArriveDestination();

    /**
     * 直行 / * t 左转 * 左后转 * 左前转 * 左急转 * 右转 * 右后转 * 右前转 * 右急转 * 起点 * 终点 * 过分岔路
     */
    public void onTurnDirection(int type);

    /**
     * Name of the road after the next maneuver.
     */
    public void onSetNextRoadName(String name);

    /**
     * True when switching from real GPS to simulated locations.
     */
    public void onGpsSwitched(boolean isFromGPSToSimulator);

    /**
     * Remaining time for the whole route.
     */
    public void onSetTimeTotalLeft(int leftTime);

    /**
     * Remaining distance for the whole route.
     */
    public void onSetDistanceTotalLeft(int leftDistance);

    /**
     * Distance to the next guidance event.
     */
    public void onSetDistanceToNextEvent(int nextEventDis);

    /**
     * 更新地图展示所需信息
     * 
     * @param currentRoadName
     *            当前道路名字
     * @param attachedpoint
     *            当前吸附在真实道路上的点
     * @param nextEventPoint
     *            下一个路口点
     */
    public void onUpdateMapView(String currentRoadName, AttachedPoint attachedpoint, EventPoint nextEventPoint);

    /**
     * GPS可用状态改变的通知
     * 
     * @param gpsIsGood
     *            GPS可用 ：true GPS不可用：false
     */
    public void onGpsStatusChanged(boolean gpsIsGood);

    /**
     * 更新行驶的道路名称
     * 
     * @param drivingRoadName
     */
    public void onUpdateDrivingRoadName(String drivingRoadName);

    /**
     * Mountain road enter and exit arrive as a pair.
     */
    public void onEnterMountainRoad();

    public void onExitMountainRoad();

    /**
     * Turn start and completion arrive as a pair.
     */
    public void onTurnStart();

    public void onTurnCompleted();

    /**
     * 可以刷新游览小蓝点状态
     **/
    public void onOffRoute();

    /**
     * 显示实时路况
     */
    public void showTrafficEvent();

    /**
     * 通过途径点
     * 
     * @param passName
     *            途径点名
     * @param extra
     *            extra
     * @param extraType
     *            extra
     */
    public void onPassPassed(String passName, int extra, int extraType);

    /**
     * Number of satellites currently giving a usable fix.
     */
    public void onSatelliteValidCountChanged(int validCount);
}
