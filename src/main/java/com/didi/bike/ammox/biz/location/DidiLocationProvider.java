/*
 * Provides locations from the location client's last known location, using the context set by
 * init2, which must run before getLocation. getCityInfo returns a new CityInfo with its defaults:
 * cityId -1, empty names and errorCode -1.
 */
package com.didi.bike.ammox.biz.location;

import android.content.Context;

import com.didi.bike.ammox.ResultCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationClient;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(priority = 2)
public class DidiLocationProvider implements LocationService {
    public Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
    }


    @Override
    public void requestLocation(Context context, LocationRequest request, ResultCallback<LocationInfo> callback) {

    }

    @Override
    public LocationInfo getLocation() {
        LocationInfo locationInfo = new LocationInfo();
        // Only latitude, longitude and accuracy are copied, so timestamp and cityId stay at 0 and
        // -1. A missing last known location gives all zeros.
        DIDILocation location = LocationClient.getInstance(context).getLastKnownLocation();
        if (location != null) {
            locationInfo.latitude = location.getLatitude();
            locationInfo.lat = locationInfo.latitude;
            locationInfo.longitude = location.getLongitude();
            locationInfo.lng = locationInfo.longitude;
            locationInfo.accuracy = location.getAccuracy();
        }
        return locationInfo;
    }

    @Override
    public CityInfo getCityInfo() {
        return new CityInfo();
    }

    @Override
    public void reverseGeocode(Context context, ReverseGeocodeRequest request, ResultCallback<CityInfo> callback) {

    }
}
