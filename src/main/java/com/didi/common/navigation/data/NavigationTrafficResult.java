package com.didi.common.navigation.data;

/**
 * The traffic on the remaining route: its time and distance.
 */
public class NavigationTrafficResult {

    public int remainTime;
    public int remainDistance;
}
