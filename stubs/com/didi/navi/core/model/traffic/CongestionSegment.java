// Stand-in for the navigation engine's class of this name (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it computes nothing.
package com.didi.navi.core.model.traffic;

/**
 * A congested stretch of a route, as the engine reports it in {@code RouteResponse.notices}.
 */
public class CongestionSegment {
}
