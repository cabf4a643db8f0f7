/*
 * Callback contract whose single method receives an Android Location.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public interface FirstSystemLocationListener {

    void onLocation(Location location);

}
