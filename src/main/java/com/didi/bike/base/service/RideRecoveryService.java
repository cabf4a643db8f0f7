package com.didi.bike.base.service;

import com.didi.bike.base.monitor.Reportable;

/**
 * Brings back a ride's order page after the app restarts; the ride part provides it.
 */
public interface RideRecoveryService extends Reportable {
}
