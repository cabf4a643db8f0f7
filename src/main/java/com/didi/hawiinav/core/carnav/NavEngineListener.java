/*
 * Declares the listener a navigation engine reports to, on top of what it inherits from
 * BaseNavListener. PassengerEngine in this package drives it only through the inherited
 * onMatchedLocation and onDestinationArrived. The members declared here cover lifecycle signals
 * (initialization, start, resume, pause, stop, destroy, reset), map element and icon state, car
 * models addressed by name or by route id, route, traffic and highway data, and messages and
 * titles. Nearly every member is void. Only getEnlargeView, saveBlob and transformBytes hand a
 * result back to the engine.
 */
package com.didi.hawiinav.core.carnav;

import android.graphics.drawable.Drawable;

import com.didi.hawiinav.core.enlarge.EnlargeView;
import com.didi.hawiinav.core.model.car.LaneInfo;
import com.didi.hawiinav.event.NoParkEvent;
import com.didi.hawiinav.route.BaseNavListener;
import com.didi.hawiinav.route.CameraInfo;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.outer.navigation.NaviMissionListener;

import java.util.ArrayList;

public interface NavEngineListener extends BaseNavListener {

    void onInitialized();

    void onStatusChanged(int status);

    void onStart();

    void setElementLevelOf(MapElement e, int level);

    void setElementVisibleOf(MapElement e, boolean visible);

    void showBubbleParam(ClickBlockBubbleParam param);

    void setIconForName(String name, Drawable drawable, int level);

    void setActive(boolean active);

    /**
     * Car models are addressed by route id here, and by a name string in setCarModelByName and
     * setCarModelFor.
     */
    void updateCarModelAt(int routeId, LaneInfo laneInfo);

    void setCarModelByName(String name, LaneInfo info);

    void setDescription(String info);

    void onSpeedData(NavSpeedInfo result);

    void addTrafficPoint(TrafficEventRoutePoint event);

    void setZoomLevel(int level);

    void setHighwayFacilities(String name, ArrayList<NavHighwayFacility> facilities);

    void onLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> list);

    void showNotice(String title);

    void onRouteData(ArrayList<CameraInfo> list);

    void onTag(String tag);

    void onNameChanged(String name);

    void setLocked(boolean locked);

    void showTitle(String title);

    void loadUrl(String url);

    /**
     * This is one of three members with a result. The engine receives an EnlargeView instance from
     * the implementation.
     */
    EnlargeView getEnlargeView();

    /**
     * The length travels separately from the array. The returned boolean is the only outcome the
     * caller sees.
     */
    boolean saveBlob(String path, byte[] data, int length);

    /**
     * This returns a byte array produced from the input; the transformation is up to the
     * implementation.
     */
    byte[] transformBytes(byte[] data);

    void setMode(int mode);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRouteSelectedFlag(boolean selected, int engineId, CameraInfo cameraInfo);

    void addMissionHandler(NaviMissionListener.MissionInfo handler);

    void setTrafficEnabled(boolean enabled);

    void updateHighwayFacilities(String name, ArrayList<NavHighwayFacility> facilities);

    void setIconVisibleFlag(boolean visible, Drawable drawable);

    void setState(boolean flag, int id, int state);

    void setNightMode(boolean nightMode);

    void setTextVisibleFlag(boolean visible, String text);

    void setElementFocusedFlag(boolean focused, MapElement element);

    void onRemoveMessage(String ttsText);

    /**
     * This pairs a message with a route id, unlike onRemoveMessage, which takes only the text.
     */
    void onMessageAt(int routeId, String message);

    void setCarModelFor(String name, LaneInfo laneInfo);

    void setRouteItem(String name, CameraInfo cameraInfo);

    /**
     * Route items come either singly through setRouteItem or as a list here, both keyed by a name
     * string.
     */
    void setRouteItems(String name, ArrayList<CameraInfo> list);

    void onNoParkEvent(NoParkEvent event);

    void onTrafficSectionAt(int routeId, NavTrafficSection navTrafficSection);

    void onTrafficSegmentData(NavTrafficSectionSegments result);

    void onArrivedWithText(String text, NavArrivedEventBackInfo info);

    void onReset();
}
