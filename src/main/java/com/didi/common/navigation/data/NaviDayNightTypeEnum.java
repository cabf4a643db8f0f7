package com.didi.common.navigation.data;

/**
 * The look of the navigation: automatic, day or night.
 */
public enum NaviDayNightTypeEnum {
    NAVI_DAY_NIGHT_AUTO, NAVI_DAY, NAVI_NIGHT
}
