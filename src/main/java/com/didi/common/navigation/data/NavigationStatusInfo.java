package com.didi.common.navigation.data;

/**
 * The state of a navigation when it reports arriving.
 */
public class NavigationStatusInfo {

    public int status;
    public String message;
}
