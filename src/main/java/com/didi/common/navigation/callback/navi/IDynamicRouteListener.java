package com.didi.common.navigation.callback.navi;

/**
 * Hears a better route found while navigating, and its end.
 */
public interface IDynamicRouteListener {

    void onDynamicRouteShow(String message);

    void onDynamicRouteHide();
}
