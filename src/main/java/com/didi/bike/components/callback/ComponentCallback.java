package com.didi.bike.components.callback;

/**
 * A component's callback as the registry names it; the ride part provides it.
 */
public interface ComponentCallback extends Callback {
}
