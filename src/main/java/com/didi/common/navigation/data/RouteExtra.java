package com.didi.common.navigation.data;

/**
 * Extra parameters of a route request, by name.
 */
public class RouteExtra {

    public final java.util.Map<String, String> params = new java.util.HashMap<>();
}
