package com.didi.common.navigation.data;

/**
 * What the navigation guides: a car or a walker.
 */
public enum NaviTypeEnum {
    NAVI_TYPE_CAR, NAVI_TYPE_WALK
}
