package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.GpsLocation;

/**
 * Gives the navigation the last location the app knows.
 */
public interface ILocationChangedListener {

    GpsLocation getLastKnownLocation();
}
