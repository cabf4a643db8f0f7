/*
 * Receives suggested routes with a query string, or a separate onEmpty signal.
 */
package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationRoute;

import java.util.ArrayList;

public interface RouteSuggestCallback {
	
    void onRouteSuggest(ArrayList<NavigationRoute> routes, String queryInfo);
    
    void onEmpty();
}
