package com.didi.dimina.container.service;

/**
 * The container's remote switches as a host service: whether a switch is on, and a parameter of it.
 */
public interface ApolloService {

    /**
     * Whether the switch is on; null when the host has no such switch.
     */
    Boolean getApolloAllow(String toggle);

    /**
     * A parameter of the switch, or def when the switch is off or lacks it.
     */
    <T> T getApolloValue(String toggle, String key, T def);
}
