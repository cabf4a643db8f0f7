package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

/**
 * Hears a route search: its start, then the routes found (empty with an error text when none).
 */
public interface ISearchRouteCallback {

    void onBeginToSearch();

    void onFinishToSearch(ArrayList<NaviRoute> routes, String errorMsg);
}
