package com.didi.bike.ammox.biz.location;

import android.content.Context;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.ResultCallback;

public interface LocationService extends AmmoxService {

    void requestLocation(Context context, LocationRequest request, ResultCallback<LocationInfo> callback);

    void reverseGeocode(Context context, ReverseGeocodeRequest request, ResultCallback<CityInfo> callback);

    LocationInfo getLocation();

    CityInfo getCityInfo();

    /**
     * tag is passed straight to the one-shot location request and identifies the caller.
     */
    public class LocationRequest {
        public String tag;
    }

    /**
     * Only latitude and longitude are read by the priority-8 provider; precision and address are
     * ignored there.
     */
    public class ReverseGeocodeRequest {
        public double latitude;
        public double longitude;
        public int precision;
        public String address;
    }
}
