// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a
// renderer is not rebuilt): a plain type; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps.core;

/**
 * One element that the map engine draws.
 */
public class MapElement {
}
