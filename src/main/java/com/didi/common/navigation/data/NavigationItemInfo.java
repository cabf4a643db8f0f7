package com.didi.common.navigation.data;

/**
 * An item the navigation shows along the route (a camera, a lane, a sign).
 */
public class NavigationItemInfo {

    public String name;
    public int type;
}
