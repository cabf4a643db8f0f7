package com.didi.common.navigation.data;

/**
 * Settings handed to the navigation.
 */
public class DidiConfig {

    public boolean useDefaultRes = true;
}
