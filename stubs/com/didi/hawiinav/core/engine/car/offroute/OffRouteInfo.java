// Stand-in for the navigation engine's class of this name (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it computes nothing.
package com.didi.hawiinav.core.engine.car.offroute;

/**
 * What the engine tells {@code OnNavigationLostListener.onOffRoute} when the car leaves the route.
 */
public class OffRouteInfo {
}
