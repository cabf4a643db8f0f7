/*
 * Keeps the best-view mode in one static field shared across the process; it starts as normal, and
 * any caller may read or overwrite it.
 */
package com.didi.ride.component.mapreset.base;

public class MapBestViewHelper {
    /**
     * 普通模式
     */
    public static final String TYPE_NORMAL = "normal";

    /**
     * 步行导航模式
     */
    public static final String TYPE_WALK_NAV = "walk_nav";


    /**
     * 当前最佳视角使用的模式
     *
     * @see MapBestViewHelper#TYPE_NORMAL
     * @see MapBestViewHelper#TYPE_WALK_NAV
     */
    private static String currentType = TYPE_NORMAL;

    public static String getCurrentType() {
        return currentType;
    }

    /**
     * Stores the value as given, without checking it against the two constants.
     */
    public static void setCurrentType(String currentType) {
        MapBestViewHelper.currentType = currentType;
    }

}
