package com.didi.common.navigation.data;

/**
 * How the navigation shows the map: following the heading, north up, or the whole route.
 */
public enum NaviMapTypeEnum {
    NAVI_MAP_TYPE_HEADING_UP, NAVI_MAP_TYPE_NORTH_UP, NAVI_MAP_TYPE_FULL_ROUTE
}
