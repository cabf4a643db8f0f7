package com.didi.bike.ammox.biz.location;

import android.content.Context;

import com.didi.bike.ammox.AmmoxDataCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Registered at priority 2, below the priority 8 of LocServiceImpl for the same interface.
 */
@ServiceProvider(value = LocationService.class, priority = 2)
public class EmptyLocationServiceImpl implements LocationService {

    public Context context;

    @Override
    public LocationInfo getCacheLocationInfo() {
        LocationInfo locationInfo = new LocationInfo();
        // Reads the field set by attachContext, so that must run first.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        // With no last known location the result keeps lat/lng at 0, which LocationInfo.isValid()
        // reports as invalid. The timestamp is never filled here.
        if (didiLocation != null) {
            locationInfo.lat = didiLocation.getLatitude();
            locationInfo.lng = didiLocation.getLongitude();
            locationInfo.accuracy = didiLocation.getAccuracy();
        }
        return locationInfo;
    }

    @Override
    public POIInfo getCachePOIInfo() {
        // Returns only the POIInfo defaults: cityId -1, empty names, and a zero location.
        POIInfo poiInfo = new POIInfo();
        return poiInfo;
    }

    @Override
    public void requestPOI(Context context, POIParam poiParam, AmmoxDataCallback<POIInfo> callback) {

    }

    @Override
    public void requestLocation(Context context, LocParam locParam, AmmoxDataCallback<LocationInfo> callback) {

    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void onDetach() {

    }
}
