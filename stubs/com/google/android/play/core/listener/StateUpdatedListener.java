// Replacement for Play Core's state listener (Play Core is not served by the registry): told of
// each new state of what it listens to.
package com.google.android.play.core.listener;

public interface StateUpdatedListener<StateT> {

    void onStateUpdate(StateT state);
}
