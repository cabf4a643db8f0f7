package com.didichuxing.apollo.sdk.swarm;

/**
 * Marks the toggle component of the swarm host.
 */
public interface SwarmComponent {
}
