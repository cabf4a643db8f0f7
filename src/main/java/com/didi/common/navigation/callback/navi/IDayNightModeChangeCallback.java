package com.didi.common.navigation.callback.navi;

/**
 * Hears the navigation switch between its day and night look.
 */
public interface IDayNightModeChangeCallback {

    void onDayNightModeChanged(boolean isNight);
}
