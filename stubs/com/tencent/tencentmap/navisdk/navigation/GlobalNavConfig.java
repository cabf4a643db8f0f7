// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

/**
 * The navigation settings that the SDK's classes share.
 */
public class GlobalNavConfig {
    /** 1: 3D following, 2: whole route (2D overview), 3: 2D following. */
    public static int curNaviMapMODE = 1;
    /** 1: day, 2: night, 3: by the time of day at the car's place. */
    public static int curDayNightMode = 1;
    /** The route kind asked for; 2 is a mixed route. */
    public static int curRoutType = 1;
    public static boolean isShowNaviLane = true;
    public static boolean isShowCamera = true;
}
