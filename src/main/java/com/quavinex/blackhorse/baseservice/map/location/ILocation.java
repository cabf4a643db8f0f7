/*
 * Contract for a location component: request a fix at once, register and unregister listeners for
 * updates, and remove the location. It also controls the my-location markers, their visibility and
 * clicks on their info windows.
 */
package com.quavinex.blackhorse.baseservice.map.location;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;

public interface ILocation {
    /**
     * The location performer's update listener under this interface's name.
     */
    interface ILocationChangedListener extends LocationListener.LocationUpdateListener {
        /**
         * Receives each updated DIDILocation, in addition to the update methods inherited from
         * LocationListener.LocationUpdateListener.
         */
        void onLocationChanged(DIDILocation location);
    }

    void getLocationAtOnce();

    void addLocationListener(ILocationChangedListener locationChangedListener);

    void removeLocationListener(ILocationChangedListener locationListener);

    void removeLocation();

    void setMyLocationInfoWindowListener(Map.OnInfoWindowClickListener listener);

    /**
     * @return my location markers on the map.
     */
    ArrayList<Marker> getMyLocationMarker();

    void setLocationMarkerVisible(boolean visible);

}
