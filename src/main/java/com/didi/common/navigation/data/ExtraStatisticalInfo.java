package com.didi.common.navigation.data;

/**
 * Extra values the engine reports with its statistics, by name.
 */
public class ExtraStatisticalInfo {

    public final java.util.Map<String, String> values = new java.util.HashMap<>();
}
