/*
 * Receives navigation events: lifecycle signals (start, stop, finish, destroy, resume, clear),
 * progress, time and distance, route point and segment updates, arrival details, text, icon, mode
 * and mute changes, warnings, notices, hints, and route tips or errors. All 25 methods are
 * abstract, so an implementer must supply every one.
 */
package com.didi.map.travel.callback;

import android.graphics.drawable.Drawable;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationLogInfo;
import com.didi.navi.outer.navigation.RouteError;
import com.didi.navi.outer.navigation.RouteInfo;
import com.didi.navi.outer.navigation.RouteTip;

import java.util.ArrayList;

public interface TravelListener {
	
    void onStart();
    
    void onStop();
    
    void onRouteList(String where, ArrayList<NavigationLogInfo> logInfo);
    
    void onFinish();
    
    void onDestroy();
    
    void onProgress(int progress);
    
    /**
     * Time arrives split into whole minutes and seconds as ints, with the distance as a long.
     */
    void onTimeUpdate(int timeMinutes, int timeSeconds, long distance);
    
    /**
     * Segment values and points arrive as two separate lists rather than paired objects.
     */
    void onPointsUpdate(ArrayList<Integer> segments, ArrayList<LatLng> points);
    
    void onSegments(int startIdx, long[] details);
    
    void onArrived(NavArrivedEventBackInfo naviBackInfo);
    
    void onMessage(String message);
    
    void onIconChanged(String key, Drawable icon);
    
    void onMarkerIcon(String mapType, Drawable icon, int size);
    
    void onTextUpdate(String text);

    void onModeChanged(int mode);
    
    void onWarning(String warning);
    
    void onNotice(String notice);
    
    void onStateChanged(boolean forward);
    
    void onMuteChanged(boolean mute);
    
    void onResume();
    
    void onHint(String hint);
    
    void onRouteTip(String mapType, RouteInfo routeInfo, RouteTip tipInfo);
    
    void onRouteError(String error, RouteError routeError);
    
    void onClear();
    
    void onStepChanged(int step);
}
