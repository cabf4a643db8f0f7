/*
 * Declares the callback contract a navigation component implements to receive map-element changes,
 * lifecycle signals, car state and lane info, traffic sections, camera and route lists, arrival
 * events, highway facilities, link info, and text or tip messages. Every member returns void
 * except queryStatus. Implementations can therefore act on what they are handed, but that one
 * integer is the only answer they return to the caller. The declarations alone impose no order of
 * calls.
 */
package com.didi.hawiinav.core.carnav;

import android.graphics.drawable.Drawable;

import com.didi.hawiinav.core.model.car.LaneInfo;
import com.didi.hawiinav.core.model.car.CarState;
import com.didi.hawiinav.event.NoParkEvent;
import com.didi.hawiinav.route.CameraInfo;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavStatusQuery;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.outer.navigation.NaviMissionListener;

import java.util.ArrayList;

public interface NavCallback {

    void setElementLevel(MapElement e, int level);

    void setElementVisible(MapElement e, boolean visible);

    void showBubble(ClickBlockBubbleParam param);

    /**
     * This is the only member with a result: the implementation answers the NavStatusQuery with an
     * int.
     */
    int queryStatus(NavStatusQuery query);

    void setNightMode(boolean nightMode);

    void addTrafficEventPoint(TrafficEventRoutePoint event);

    void setIconVisible(boolean visible, Drawable drawable);

    void setIconDrawable(Drawable drawable, final int level);

    void setTextVisible(boolean visible, String text);

    /**
     * Three members take LaneInfo: setCarModel, refreshCarModel and updateCarModel. Only
     * updateCarModel also carries a route id.
     */
    void setCarModel(LaneInfo info);

    void setTrafficEnabled(boolean enabled);

    void setElementFocused(boolean focused, MapElement element);

    void refreshCarModel(LaneInfo laneInfo);

    void onReset();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onClear();

    void onCarState(CarState state);

    /**
     * Traffic sections arrive tagged with a route id. onTrafficSegments, just below, takes only
     * the segments object.
     */
    void onTrafficSection(int routeId, NavTrafficSection navTrafficSection);

    void onTrafficSegments(NavTrafficSectionSegments result);

    void onNaviEnd();

    void addListener(NavEngineWrapper.OutWayInfo outWayInfo);

    void onRecalculate();

    void onFinish();

    void onRouteList(ArrayList<CameraInfo> result);

    void onRouteListUpdate(ArrayList<CameraInfo> result);

    /**
     * The selection flag, the route id and the chosen camera entry arrive together in one call.
     */
    void onRouteSelected(final boolean selected, int routeId, final CameraInfo cameraInfo);

    void onArrived(NavArrivedEventBackInfo result);

    void onReroute();

    void onSpeedInfo(NavSpeedInfo result);

    /**
     * This carries the same arrival info as onArrived, plus a text argument.
     */
    void onArrivedWithText(String text, NavArrivedEventBackInfo result);

    void onNoParkEvent(NoParkEvent event);

    void onRouteInfo(CameraInfo result);

    void onHighwayFacilities(ArrayList<NavHighwayFacility> list);

    void onHighwayFacilitiesUpdate(ArrayList<NavHighwayFacility> list);

    void onLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> list);

    void onTextMessage(String result);

    void onRemoveMessage(String ttsText);

    void showTip(int type, String content);

    void onMission(NaviMissionListener.MissionInfo result);

    void updateCarModel(int routeId, LaneInfo laneInfo);

    void showNotice(String text);
}
