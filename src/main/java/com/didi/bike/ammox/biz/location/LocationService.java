/*
 * Sets out how callers get locations and cities. Each implementation supplies four methods:
 * one-shot location requests, reverse geocoding, the current location and the last resolved city.
 * The default methods are aliases built on these. Location aliases pass getCacheLocationInfo
 * through withCity to add the city id from getCityInfo, and POI aliases convert a CityInfo with
 * toPOIInfo. The AmmoxDataCallback overloads wrap the ResultCallback methods, mapping onError to
 * onFail.
 */
package com.didi.bike.ammox.biz.location;

import android.content.Context;

import com.didi.bike.ammox.AmmoxDataCallback;
import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.ResultCallback;

public interface LocationService extends AmmoxService {

    void requestLocation(Context context, LocationRequest request, ResultCallback<LocationInfo> callback);

    void reverseGeocode(Context context, ReverseGeocodeRequest request, ResultCallback<CityInfo> callback);

    LocationInfo getLocation();

    CityInfo getCityInfo();

    /**
     * The last known location, without asking for a new one.
     */
    default LocationInfo getCacheLocationInfo() {
        return getLocation();
    }

    /**
     * The last known place: its city and address as last resolved, and the last known location.
     */
    default POIInfo getCachePOIInfo() {
        POIInfo poiInfo = toPOIInfo(getCityInfo());
        // This overwrites the city's own location set by toPOIInfo, so the POI always carries the
        // last known location.
        poiInfo.locInfo = getCacheLocationInfo();
        return poiInfo;
    }

    default LocationInfo getLocationInfo() {
        // withCity changes the object returned by getCacheLocationInfo in place before returning
        // it.
        return withCity(getCacheLocationInfo(), getCityInfo());
    }

    default LocationInfo getLastLocation() {
        return withCity(getCacheLocationInfo(), getCityInfo());
    }

    default LocationInfo getCurrentLocation() {
        return withCity(getCacheLocationInfo(), getCityInfo());
    }

    default CityInfo getCurrentCity() {
        return getCityInfo();
    }

    default CityInfo getCity() {
        return getCityInfo();
    }

    default LocationInfo getLatLng() {
        return withCity(getCacheLocationInfo(), getCityInfo());
    }

    default POIInfo getCurrentAddress() {
        return getCachePOIInfo();
    }

    default void requestLocation(Context context, LocParam locParam, final AmmoxDataCallback<LocationInfo> callback) {
        LocationRequest request = new LocationRequest();
        // A null locParam sends a null tag; a null callback lets the request run with its result
        // dropped.
        request.tag = locParam == null ? null : locParam.apiKey;
        requestLocation(context, request, new ResultCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                if (callback != null) {
                    callback.onFail(errno, errmsg);
                }
            }
        });
    }

    /**
     * Resolves the place at the point of the param.
     */
    default void requestPOI(Context context, POIParam poiParam, final AmmoxDataCallback<POIInfo> callback) {
        ReverseGeocodeRequest request = new ReverseGeocodeRequest();
        // poiParam must be non-null. Only its coordinates are passed on: apiKey, bizId and
        // callerId are dropped, and precision and address stay at 0 and null.
        request.latitude = poiParam.lat;
        request.longitude = poiParam.lng;
        reverseGeocode(context, request, new ResultCallback<CityInfo>() {
            @Override
            public void onSuccess(CityInfo result) {
                if (callback != null) {
                    callback.onSuccess(toPOIInfo(result));
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                if (callback != null) {
                    callback.onFail(errno, errmsg);
                }
            }
        });
    }

    /**
     * Puts the city last resolved (reverseGeocode) on the location; the location keeps cityId -1
     * while no city is known.
     */
    static LocationInfo withCity(LocationInfo location, CityInfo city) {
        // The city's id is copied even when it is -1. For example, a location with cityId -1 and a
        // city with cityId 12 gives 12. A null location comes back null.
        if (location != null && city != null) {
            location.cityId = city.cityId;
        }
        return location;
    }

    /**
     * The address name fills both displayName and address. A null cityInfo gives a POIInfo with
     * nothing set.
     */
    static POIInfo toPOIInfo(CityInfo cityInfo) {
        POIInfo poiInfo = new POIInfo();
        if (cityInfo != null) {
            poiInfo.cityId = cityInfo.cityId;
            poiInfo.cityName = cityInfo.cityName;
            poiInfo.displayName = cityInfo.addressName;
            poiInfo.address = cityInfo.addressName;
            poiInfo.locInfo = cityInfo.location;
            poiInfo.timestamp = cityInfo.timestamp;
        }
        return poiInfo;
    }

    /**
     * errorCode becomes 0 only for a non-null poiInfo; null gives the CityInfo defaults, with
     * errorCode and cityId both -1. addressName comes from displayName, so address is not read.
     */
    static CityInfo toCityInfo(POIInfo poiInfo) {
        CityInfo cityInfo = new CityInfo();
        if (poiInfo != null) {
            cityInfo.errorCode = 0;
            cityInfo.cityId = poiInfo.cityId;
            cityInfo.cityName = poiInfo.cityName;
            cityInfo.addressName = poiInfo.displayName;
            cityInfo.location = poiInfo.locInfo;
            cityInfo.timestamp = poiInfo.timestamp;
        }
        return cityInfo;
    }

    /**
     * What a one-shot location request is made with: the key of the location service.
     */
    public class LocParam {
        public String apiKey;
    }

    /**
     * The point whose place is asked for, and who asks.
     */
    public class POIParam {
        public String apiKey;
        public int bizId;
        public String callerId;
        public double lat;
        public double lng;
    }

    public class LocationRequest {
        /**
         * Passed to the location client as the tag of a one-shot request.
         */
        public String tag;
    }

    /**
     * requestPOI fills only latitude and longitude here.
     */
    public class ReverseGeocodeRequest {
        public double latitude;
        public double longitude;
        public int precision;
        public String address;
    }
}
