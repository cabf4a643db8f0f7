// Stand-in for the navigation engine's class of this name (the engine is not in this program): a plain
// holder that keeps what the code sets so it can be read back; it computes nothing.
package com.didi.hawiinav.route2;

/**
 * What every route result carries: its category and key. {@link RouteResult} compares them.
 */
public class RouteBase {
    public int category;
    public String key = "";
}
