/*
 * Implements ToggleService by passing each call straight to static methods of Apollo and keeps no
 * state of its own, so listeners added or removed here are registered with Apollo directly.
 */
package com.didichuxing.apollo.sdk.swarm.impl;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.apollo.sdk.swarm.ToggleService;

public class ToggleServiceImpl implements ToggleService {
    @Override
    public IToggle getToggle(String toggle_name) {
        return Apollo.getToggle(toggle_name);
    }

    @Override
    public Boolean allow(String toggle_name) {
        // The result comes from calling allow() on whatever toggle Apollo returns for this name.
        return Apollo.getToggle(toggle_name).allow();
    }

    @Override
    public void addToggleStateChangeListener(OnToggleStateChangeListener listener) {
        Apollo.addToggleStateChangeListener(listener);
    }

    @Override
    public void removeToggleStateChangeListener(OnToggleStateChangeListener listener) {
        Apollo.removeToggleStateChangeListener(listener);
    }
}
