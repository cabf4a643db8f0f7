/*
 * Declares callbacks for navigation events: lifecycle, location, time, speed and traffic updates,
 * arrival, rerouting, icons, points, items and assorted state flags. Every member returns void
 * except isRunning, the one query the interface defines. With no default methods, an implementer
 * must provide every member.
 */
package com.didi.common.navigation.callback;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.NavArrivedEventBackInfo;
import com.didi.common.navigation.data.NavSpeedInfo;
import com.didi.common.navigation.data.NavigationItemInfo;
import com.didi.common.navigation.data.NavigationStatusInfo;
import com.didi.common.navigation.data.NavigationTrafficResult;

import java.util.List;

public interface NavigationEventListener {

    void onStart();

    void onStop();

    void onExit();

    void onFinish();

    void onError(String error);

    void onWarning(String warning);

    void onMessage(int type, String message);

    void onLocationUpdate(int routeId, int teamId, float speed);

    void onRefresh();

    void onDisplayChanged(boolean isShow);

    void onResume();

    void onPause();

    void onTimeUpdate(int routeId, int teamId, long time);

    void onTimeout();

    void onIdsReceived(int ret, long[] ids);

    void onArrived(NavArrivedEventBackInfo info);

    void onSpeedUpdate(NavSpeedInfo info);

    void onTrafficUpdate(NavigationTrafficResult trafficResult);

    void onReroute();

    void onDataUpdate(NavigationStatusInfo result);

    void onBroadcast(String text);

    void onArrival();

    void onStatus(int status);

    void onIconShow(String name, Drawable drawable);

    /**
     * Like onArrived, but it also carries a name.
     */
    void onArrivedWithName(String name, NavArrivedEventBackInfo info);

    /**
     * Like onIconShow, with an extra int id.
     */
    void onIconShowAt(String name, Drawable drawable, int id);

    void onPointsUpdate(String name, List<LatLng> points);

    void onItemUpdate(String name, NavigationItemInfo item);

    void onIdList(List<Long> ids);

    void onTypeChanged(int type);

    void onEnabledChanged(boolean enabled);

    void onFlagsChanged(boolean flag1, boolean flag2);

    void onStateChanged(boolean success, boolean active);

    /**
     * Carries the same two flags as onStateChanged, plus an int code.
     */
    void onStateChangedWithCode(boolean success, boolean active, int code);

    void onAddressUpdate(String destAddress);

    void onNameChanged(String destName);

    void onMuteChanged(boolean mute);

    void onRouteReady();

    void onIndexChanged(int code);

    void onFlagSet(boolean flag);

    void onVisibilityChanged(boolean visible);

    void onCameraModeChanged(boolean overviewMode);

    /**
     * Returns a value to the caller instead of reporting an event, unlike every other member.
     */
    boolean isRunning();
}
