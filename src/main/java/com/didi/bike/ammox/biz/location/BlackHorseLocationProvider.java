/*
 * Provides locations and cities through the location SDK client, LocationPerformer and
 * DepartureLocationStore. A reverse-geocoded city is written to StorageService under key_city_id,
 * key_city_name and key_addr_name. getCityInfo reads those keys back, so reverseGeocode stores
 * first and then reports what getCityInfo sees. init2 must run first, because getLocation,
 * getCityInfo and reverseGeocode use the context it keeps.
 */
package com.didi.bike.ammox.biz.location;

import android.content.Context;

import com.didi.bike.ammox.ResultCallback;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.store.FetchCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationClient;
import com.didichuxing.bigdata.dp.locsdk.LocationUpdateListener;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureLocationStore;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureParam;
import com.quavinex.blackhorse.baseservice.impl.map.location.LocationPerformer;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;

@ServiceInfo(priority = 8)
public class BlackHorseLocationProvider implements LocationService {
    private Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
    }


    @Override
    public void requestLocation(Context context, LocationRequest request, ResultCallback<LocationInfo> callback) {
        // Asks the client built from the caller's context for one update. request must be
        // non-null, since its tag is read and passed on as the update's tag.
        LocationClient.getInstance(context).requestLocationUpdateOnce(new LocationUpdateListener() {
            @Override
            public void onStatusUpdate(String s, int i, String s1) {
            }

            @Override
            public void onLocationChanged(DIDILocation location) {
                LocationInfo locationInfo = new LocationInfo();
                // A null fix still reports success, with an all-zero LocationInfo whose
                // hasCoordinate is false.
                if (location != null) {
                    locationInfo.longitude = location.getLongitude();
                    // Both coordinate pairs are filled, so readers of either name see the same
                    // point.
                    locationInfo.lng = locationInfo.longitude;
                    locationInfo.latitude = location.getLatitude();
                    locationInfo.lat = locationInfo.latitude;
                    locationInfo.accuracy = location.getAccuracy();
                    locationInfo.timestamp = location.getTime();
                }
                if (callback != null) {
                    callback.onSuccess(locationInfo);
                }
            }

            @Override
            public void onLocationError(int i, ErrorInfo error) {
                if (callback != null) {
                    callback.onError(i, error.getErrorMessage());
                }
            }
        }, request.tag);
    }

    @Override
    public LocationInfo getLocation() {
        // Reads the location held by LocationPerformer for the init2 context; nothing new is
        // requested.
        DIDILocation location = LocationPerformer.getInstance().getLocationForPrivacy(context);
        if (location == null) {
            // With no location held, an all-zero LocationInfo comes back instead of null.
            return new LocationInfo();
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.latitude = location.getLatitude();
        locationInfo.lat = locationInfo.latitude;
        locationInfo.longitude = location.getLongitude();
        locationInfo.lng = locationInfo.longitude;
        locationInfo.accuracy = location.getAccuracy();
        locationInfo.timestamp = location.getTimestamp();
        return locationInfo;
    }

    @Override
    public CityInfo getCityInfo() {
        // Built from what reverseGeocode last stored: cityId -1 and empty names until then.
        // errorCode and district keep their defaults even after a city is stored.
        CityInfo locationInfo = new CityInfo();
        StorageService store = ServiceManager.getInstance().getService(context, StorageService.class);
        locationInfo.cityId = store.getInt("key_city_id", -1);
        locationInfo.cityName = store.getString("key_city_name", "");
        locationInfo.addressName = store.getString("key_addr_name", "");
        // The location is the device's current one, not the point last geocoded, and timestamp
        // comes from a second getLocation call.
        locationInfo.location = getLocation();
        locationInfo.timestamp = getLocation().timestamp;
        return locationInfo;
    }

    @Override
    public void reverseGeocode(Context context, ReverseGeocodeRequest request, final ResultCallback<CityInfo> callback) {
        DepartureParam param = new DepartureParam();
        // The param carries the init2 context; this method's own context argument is not used.
        param.context = this.context;
        DepartureLocationStore.getInstance()
                .fetchLocation(param, new LatLng(request.latitude, request.longitude),
                        null,
                        new FetchCallback<ReverseResult>() {
                            @Override
                            public void onSuccess(ReverseResult reverseResult) {
                                // The city id, city name and display name are stored only when the
                                // result has a departure address. Otherwise the values stored
                                // earlier stay and are the ones reported.
                                if (reverseResult != null && reverseResult.getDepartureAddress() != null) {
                                    StorageService store = ServiceManager.getInstance().getService(BlackHorseLocationProvider.this.context, StorageService.class);
                                    store.putInt("key_city_id", reverseResult.getDepartureAddress().getCityId());
                                    store.putString("key_city_name", reverseResult.getDepartureAddress().getCityName());
                                    store.putString("key_addr_name", reverseResult.getDepartureAddress().getDisplayName());
                                }
                                if (callback != null) {
                                    // Reports what BizServices.getLocation().getCityInfo()
                                    // returns. When that is this provider, it reads back the
                                    // values just stored; for example, a departure address with
                                    // city id 1 gives a CityInfo with cityId 1.
                                    callback.onSuccess(BizServices.getLocation().getCityInfo());
                                }
                            }

                            @Override
                            public void onFail(int state) {
                                if (callback != null) {
                                    // Failure leaves the stored city untouched and passes on the
                                    // state code with a fixed message.
                                    callback.onError(state, "request poi fail");
                                }
                            }
                        }
                );
    }
}
