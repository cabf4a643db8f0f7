// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.map.lib.basemap.data;

/**
 * A point on the screen in pixels.
 */
public class DoublePoint {
    public double x;
    public double y;

    public DoublePoint() {
    }

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
