// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation.internal;

import android.graphics.drawable.Drawable;

import com.tencent.map.ama.navigation.data.VoiceBroadcastInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;

import java.util.ArrayList;

/**
 * The navigation engine's events, each with the same-route id it belongs to where it has one.
 */
public interface NaviCallback {
    void onArriveDestination();

    void onGpsSwitched(boolean enabled);

    void onGpsStatusChanged(boolean enabled);

    void onHideCamera();

    void onHideCameraEnlargement();

    void onHideCrossingEnlargement();

    void onHideLanePicture();

    void onRecomputeRouteFinished(boolean success);

    void onRecomputeRouteStarted();

    void onShowCameraEnlargement(String traverId, Drawable drawable);

    void onShowCrossingEnlargement(String traverId, Drawable drawable);

    void onShowLanePicture(String traverId, LaneInfo laneInfo);

    void onTurnCompleted();

    void onTurnStart();

    void onUpdateMapView(String traverId, AttachedPoint attachedPoint, EventPoint eventPoint);

    void onSetNextRoadName(String traverId, String roadName);

    void onSetDistanceTotalLeft(String traverId, int distance);

    void onSetTimeTotalLeft(String traverId, int time);

    void onSetDistanceToNextEvent(String traverId, int distance);

    void onTurnDirection(String traverId, int turnDirection);

    int onVoiceBroadcast(VoiceBroadcastInfo info);

    void onOffRoute();

    void onUpdateTraffic(ArrayList<Integer> groupIndexes, ArrayList<LatLng> points);

    void onShowServiceInfo(ServicePoint servicePoint);

    void onHideServiceInfo();

    void onShowCamera(String traverId, ArrayList<ElectronicEye> eyes);

    void onUpdateDrivingRoadName(String roadName);

    void onPassPassed(String traverId, int index, int count);

    void onArrivingFreeWay();

    void onStatusChanged(boolean status);
}
