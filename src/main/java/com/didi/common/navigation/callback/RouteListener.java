/*
 * Route lifecycle callbacks: start, stop, pause and resume signals, plus loaded and updated route
 * lists, each with an error message.
 */
package com.didi.common.navigation.callback;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

public interface RouteListener {

    void onStart();

    void onRouteLoaded(ArrayList<NaviRoute> bestRoute, String errorMsg);

    void onRouteUpdated(ArrayList<NaviRoute> bestRoute, String errorMsg);

    void onStop();

    void onResume();

    void onPause();

}
