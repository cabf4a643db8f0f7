package com.didi.ride.service;

import android.os.Bundle;

import com.didi.bike.ammox.AmmoxService;

/**
 * The host's ride container: when it is ready, back navigation and exit go through it instead of
 * the ride pages' own container.
 */
public interface RideService extends AmmoxService {

    boolean isReady();

    void exit();

    void goBack();

    void goBackRoot(Bundle bundle);
}
