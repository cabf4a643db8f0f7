// Replacement for Hummer's location adapter: where script pages get the device's position.
package com.didi.hummer.adapter.location;

import android.location.Location;

public interface ILocationAdapter {

    /**
     * The last position the device knows, or null when it knows none or may not tell.
     */
    Location getLastKnownLocation();
}
