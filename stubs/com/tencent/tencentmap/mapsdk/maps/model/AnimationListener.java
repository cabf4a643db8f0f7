// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Told when a marker's animation starts and ends.
 */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
