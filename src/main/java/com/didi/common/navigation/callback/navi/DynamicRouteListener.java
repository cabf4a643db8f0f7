package com.didi.common.navigation.callback.navi;

/**
 * The engine's form of {@link IDynamicRouteListener}.
 */
public interface DynamicRouteListener extends IDynamicRouteListener {
}
