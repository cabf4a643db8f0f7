/*
 * Listener a navigation session calls to push guidance events to the UI: voice prompts, turn
 * arrows, remaining time and distance, road names, arrival and pass-point events, rerouting, GPS
 * state, and road context such as highways, mountain roads, bridges and parallel roads. Many
 * overlays come as show and hide pairs, including lane pictures, crossing and camera enlargements,
 * and speed and QR pay icons.
 */
package com.didi.common.navigation.callback.navi;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.LaneInfo;
import com.didi.common.navigation.data.MissionInfo;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NavSpeedInfo;
import com.didi.common.navigation.data.NavigationTrafficResult;
import com.didi.common.navigation.data.TtsText;

import java.util.List;

public interface INavigationCallback {

    void onVoiceBroadcast(TtsText text);

    void onTurnStart();

    void onTurnDirection(int mode, long[] drawableID);

    void onSetTimeTotalLeft(int time);

    void onSetDistanceTotalLeft(int dist);

    void onSetNextRoadName(String text);

    void onUpdateDrivingRoadName(String text);

    void onSetDistanceToNextEvent(int dist);

    void onSetTrafficEvent(List<Long> eventDists);

    void onArriveDestination(NavArrivedEventBackInfo info);

    void onUpdateNextPass(int arriveId);

    /**
     * Receives the same info type as onArriveDestination, plus a who string.
     */
    void onPassPassed(String who, NavArrivedEventBackInfo info);

    void onCarPositionChange(int x, int y, float angle);

    void onSelectRoute(String labelName, List<LatLng> traffic);

    void onRecomputeRouteStarted();

    /**
     * Pairs with onRecomputeRouteStarted; success reports whether the recomputation worked.
     */
    void onRecomputeRouteFinished(boolean success);

    void onRoute(boolean netSuccess);

    void onOffRoute(int istatus);

    void onMissionShow(MissionInfo info);

    void onMissionClose();

    void onGpsSwitched(boolean isOpen);

    void onGpsStatusChanged(boolean isGpsWeak);

    void onGpsSignalLow(boolean show);

    void onOperationStatus(boolean status);

    void onResetState();

    void onHighWayEntry(String highWayName);

    void onHighWayExit(String highWayName);

    void onExitMountainRoad();

    void onEnterMountainRoad();

    void onBridgeRoad(boolean isAhead, boolean isOnBridge);

    /**
     * There are two overloads, and the second adds an int type, so an implementer must provide
     * both.
     */
    void onParallelRoad(boolean isAhead,boolean isOnParallel);

    void onParallelRoad(boolean isAhead,boolean isOnParallel,int type);

    void onNearRoad(boolean isNearRoad);

    void onTrafficGetFinish(NavigationTrafficResult calculateTrafficTimeResult);

    void onFullScreen();

    void onShowMJO();

    /**
     * The only method here that returns a value; every other method is a void event, while this
     * one asks the implementer for an answer.
     */
    boolean isMJOReady();

    void onHideMJO();

    void onShowSpeedIcon(NavSpeedInfo mNavSpeedInfo);

    void onHideSpeedIcon();

    void onShowQRPayIcon(String url);

    void onHideQRPayIcon();

    /**
     * Each onShow method here has a matching onHide method, so an overlay shown through one is
     * removed through the other.
     */
    void onShowLanePicture(String startPrompt, LaneInfo laneInfo);

    void onHideLanePicture(int backType, int backTab, long leftLength);

    void onShowCrossingEnlargement(String flag, Drawable drawable, int type);

    void onHideCrossingEnlargement();

    void onShowCameraEnlargement(String bgImgUrl,Drawable drawable);

    void onHideCameraEnlargement();

    void onShowPassPointVerify();

    void onHidePassPointVerify();

    void onShowToastText(int type, String content);

    void onSatelliteValidCountChanged(int count);

    void onTurnCompleted();

    void onChangeVehicleGray(boolean isGray);
    void onTrafficBtnIconShow(boolean isShow);

}
