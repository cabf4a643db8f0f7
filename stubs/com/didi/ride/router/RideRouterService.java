// Stand-in for the host's ride page router (its package came without files): the host program that
// loads the ride pages hands it in next to its RideService; bike's PageNavigator asks for it only
// while RideRouter.isRideServiceReady(), so in this app, which registers neither, it is never used.
package com.didi.ride.router;

import android.content.Intent;
import android.os.Bundle;

import com.didi.bike.ammox.AmmoxService;

public interface RideRouterService extends AmmoxService {

    /** Opens the page the intent names in the host's ride container. */
    void startPage(Intent intent);

    /** Leaves the ride pages for the host with a result code and arguments. */
    void startPageForResult(int requestCode, Bundle args);
}
