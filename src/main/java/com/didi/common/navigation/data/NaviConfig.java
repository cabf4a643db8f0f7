package com.didi.common.navigation.data;

/**
 * Settings the navigation engine reads process-wide.
 */
public class NaviConfig {

    public static android.content.Context context;
    public static int naviMode;
    public static int searchToastBehavior;
}
