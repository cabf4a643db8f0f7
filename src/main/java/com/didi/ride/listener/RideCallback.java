package com.didi.ride.listener;

/**
 * The host's side of RideListener; the ride flow calls nothing on it yet.
 */
public interface RideCallback {
}
