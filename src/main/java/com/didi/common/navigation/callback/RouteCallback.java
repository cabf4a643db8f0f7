/*
 * Callbacks for route calculation: a start signal, and routes with an error string.
 */
package com.didi.common.navigation.callback;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

public interface RouteCallback {

    void onStart();

    void onRouteReady(ArrayList<NaviRoute> result, String error);

}
