// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps.core;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;

/**
 * The map engine's projection between the earth and the screen; the engine supplies it.
 */
public interface MapProjection {
    DoublePoint toScreenPoint(GeoPoint geoPoint);
}
