package com.didi.common.navigation.data;

/**
 * A data event of the navigation (such as an over-speed), by type.
 */
public class NavigationDataEvent {

    public int type;
    public String data;
}
