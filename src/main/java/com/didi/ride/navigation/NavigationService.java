package com.didi.ride.navigation;

import com.didi.bike.ammox.AmmoxService;

/**
 * The host's page navigation, used for ride pages when the ride service is ready.
 */
public interface NavigationService extends AmmoxService {

    void navigate(NavigationRequest request);
}
