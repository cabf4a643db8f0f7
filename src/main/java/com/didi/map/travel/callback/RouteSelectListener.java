/*
 * Receives route-choice events: a ready or updated NavigationRoute list with a title, an index
 * change, and refresh, cancel and dismiss signals.
 */
package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationRoute;

import java.util.ArrayList;

public interface RouteSelectListener {
	
    void onRoutesReady(ArrayList<NavigationRoute> routes, String title);

    void onRoutesUpdated(ArrayList<NavigationRoute> routes, String title, boolean isAlternative);

    void onIndexChanged(int index);

    void onRefresh();
    
    void onCancel();

    void onDismiss();
}
