package com.didichuxing.apollo.sdk.swarm;

import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

/**
 * The toggles as a service of the swarm host.
 */
public interface ToggleService {
    IToggle getToggle(String name);

    Boolean allow(String name);

    void addToggleStateChangeListener(OnToggleStateChangeListener listener);

    void removeToggleStateChangeListener(OnToggleStateChangeListener listener);
}
