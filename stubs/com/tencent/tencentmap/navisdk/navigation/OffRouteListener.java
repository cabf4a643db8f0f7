// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

/**
 * Told when the car leaves the route.
 */
public interface OffRouteListener {
    void onOffRoute();
}
