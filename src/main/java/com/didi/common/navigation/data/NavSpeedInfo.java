package com.didi.common.navigation.data;

/**
 * The speed shown by the navigation and the limit of the road.
 */
public class NavSpeedInfo {

    public int speed;
    public int limitSpeed;
}
