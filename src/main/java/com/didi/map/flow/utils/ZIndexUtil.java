package com.didi.map.flow.utils;

/**
 * Z-order of the map flow's elements: a higher level is drawn above a lower one, and every level
 * is above the map's default elements (z-index 0).
 */
public final class ZIndexUtil {

    private static final int BASE = 100;

    private ZIndexUtil() {
    }

    public static int getZIndex(int level) {
        return BASE + level;
    }
}
