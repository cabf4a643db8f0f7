/*
 * Single-method callback notified with an int when a state changes.
 */
package com.didi.ride.dimina;

public interface StateListener {
    void onStateChanged(int wasShow);
}
