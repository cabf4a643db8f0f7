/*
 * Acts as a lower-priority LocationService provider (priority 2). It answers cached-location
 * queries from DIDILocationManager's last known fix and answers POI queries with an all-default
 * POIInfo. attachContext stores the context that getCacheLocationInfo later hands to
 * DIDILocationManager, so it should run before any location read. The two request methods return
 * without calling back, and the ResultCallback overloads only wrap their callbacks and delegate to
 * them.
 */
package com.didi.bike.ammox.biz.location;

import android.content.Context;

import com.didi.bike.ammox.AmmoxDataCallback;
import com.didi.bike.ammox.ResultCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = LocationService.class, priority = 2)
public class EmptyLocationServiceImpl implements LocationService {

    /**
     * Public and null until attachContext sets it; getCacheLocationInfo reads it on each call.
     */
    public Context context;

    @Override
    public LocationInfo getCacheLocationInfo() {
        // Created up front so that a missing fix yields a default LocationInfo instead of null.
        LocationInfo locationInfo = new LocationInfo();
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (didiLocation != null) {
            locationInfo.latitude = didiLocation.getLatitude();
            // lat and lng mirror latitude and longitude so readers of either pair see the same
            // value; timestamp stays at its default here.
            locationInfo.lat = locationInfo.latitude;
            locationInfo.longitude = didiLocation.getLongitude();
            locationInfo.lng = locationInfo.longitude;
            locationInfo.accuracy = didiLocation.getAccuracy();
        }
        return locationInfo;
    }

    @Override
    public POIInfo getCachePOIInfo() {
        // All defaults: cityId -1 and empty names, so isValid() on the result is false.
        POIInfo poiInfo = new POIInfo();
        return poiInfo;
    }

    /**
     * Returns without invoking callback, so the callback passed through reverseGeocode below never
     * reaches onSuccess or onFail.
     */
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

    @Override
    public LocationInfo getLocation() {
        return getCacheLocationInfo();
    }

    @Override
    public CityInfo getCityInfo() {
        return LocationService.toCityInfo(getCachePOIInfo());
    }

    @Override
    public void requestLocation(Context context, LocationRequest request, final ResultCallback<LocationInfo> callback) {
        LocParam locParam = new LocParam();
        // A null request gives a null apiKey; otherwise the request tag is passed through as
        // apiKey.
        locParam.apiKey = request == null ? null : request.tag;
        requestLocation(context, locParam, new AmmoxDataCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void reverseGeocode(Context context, ReverseGeocodeRequest request, final ResultCallback<CityInfo> callback) {
        POIParam poiParam = new POIParam();
        // request is dereferenced without a null check.
        poiParam.lat = request.latitude;
        poiParam.lng = request.longitude;
        requestPOI(context, poiParam, new AmmoxDataCallback<POIInfo>() {
            @Override
            public void onSuccess(POIInfo data) {
                if (callback != null) {
                    callback.onSuccess(LocationService.toCityInfo(data));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }
}
