package com.didi.dimina.container.service;

/**
 * The container's remote switches: a parameter of a named switch, or the given default when the
 * switch is off or lacks it.
 */
public interface ApolloAdapter {

    int getSwitches(String name, String key, int defaultValue);

    String getSwitches(String name, String key, String defaultValue);
}
