/*
 * Implements LocationService (priority 8) on top of the app's location and departure stores.
 * Cached reads come from LocationPerformer's last location plus city and address values kept in
 * StorageService. requestPOI refreshes those stored values by reverse geocoding a coordinate
 * through DepartureLocationStore, then reports the re-read cache. requestLocation asks
 * DIDILocationManager for one fix and converts it to LocationInfo. The ResultCallback overloads
 * turn their requests into LocParam or POIParam and map onFail to onError. attachContext must run
 * first, since mContext feeds the storage lookup, the privacy location read and the departure
 * request.
 */
package com.didi.bike.ammox.biz.location;

import android.content.Context;

import com.didi.bike.ammox.AmmoxDataCallback;
import com.didi.bike.ammox.ResultCallback;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.store.FetchCallback;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureLocationStore;
import com.quavinex.blackhorse.baseservice.impl.map.departure.DepartureParam;
import com.quavinex.blackhorse.baseservice.impl.map.location.LocationPerformer;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;

@ServiceProvider(value = LocationService.class, priority = 8)
public class LocServiceImpl implements LocationService {

    /**
     * Set only by attachContext; before that, the storage and location lookups would receive null.
     */
    private Context mContext;

    @Override
    public LocationInfo getCacheLocationInfo() {
        // A null result returns an empty LocationInfo rather than null.
        DIDILocation lastLocation = LocationPerformer.getInstance().getLocationForPrivacy(mContext);
        if (lastLocation == null) {
            return new LocationInfo();
        }
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.latitude = lastLocation.getLatitude();
        locationInfo.lat = locationInfo.latitude;
        locationInfo.longitude = lastLocation.getLongitude();
        locationInfo.lng = locationInfo.longitude;
        locationInfo.accuracy = lastLocation.getAccuracy();
        // Uses getLocalTime here, while requestLocation fills timestamp from getTime.
        locationInfo.timestamp = lastLocation.getLocalTime();
        return locationInfo;
    }

    @Override
    public POIInfo getCachePOIInfo() {
        POIInfo poiInfo = new POIInfo();
        StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
        // Fallbacks -1 and empty strings match POIInfo's defaults, so until requestPOI has stored
        // an address the result stays invalid per isValid().
        poiInfo.cityId = storageService.getInt("key_city_id", -1);
        poiInfo.cityName = storageService.getString("key_city_name", "");
        poiInfo.displayName = storageService.getString("key_addr_name", "");
        poiInfo.locInfo = getCacheLocationInfo();
        // Reads the cached fix a second time, only to take its timestamp.
        poiInfo.timestamp = getCacheLocationInfo().timestamp;
        return poiInfo;
    }

    @Override
    public void requestPOI(Context context, POIParam poiParam, final AmmoxDataCallback<POIInfo> callback) {
        DepartureParam param = new DepartureParam();
        param.context = mContext;
        // poiParam must be non-null; its lat and lng become the LatLng that is reverse geocoded.
        DepartureLocationStore.getInstance().fetchLocation(param, new LatLng(poiParam.lat, poiParam.lng), null, new FetchCallback<ReverseResult>() {
            @Override
            public void onSuccess(ReverseResult reverseResult) {
                // Storage is overwritten only when a departure address came back; otherwise the
                // earlier stored values stay and success is still reported with them.
                if (reverseResult != null && reverseResult.getDepartureAddress() != null) {
                    StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
                    storageService.putInt("key_city_id", reverseResult.getDepartureAddress().getCityId());
                    storageService.putString("key_city_name", reverseResult.getDepartureAddress().getCityName());
                    storageService.putString("key_addr_name", reverseResult.getDepartureAddress().getDisplayName());
                }
                if (callback != null) {
                    // Reads back through AmmoxBizService.getLocService().getCachePOIInfo() after
                    // the three writes above, so when that read uses the same StorageService, a
                    // city id just stored as 1 comes back as cityId 1 together with the current
                    // cached fix.
                    callback.onSuccess(AmmoxBizService.getLocService().getCachePOIInfo());
                }
            }

            @Override
            public void onFail(int i) {
                if (callback != null) {
                    // The fetch error code is forwarded unchanged with a fixed message.
                    callback.onFail(i, "request poi fail");
                }
            }
        });
    }

    @Override
    public void requestLocation(Context context, LocParam locParam, final AmmoxDataCallback<LocationInfo> callback) {
        // Asks for a single update keyed by locParam.apiKey; locParam must be non-null.
        DIDILocationManager.getInstance(context).requestLocationUpdateOnce(new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                LocationInfo locationInfo = new LocationInfo();
                // A null location is still reported through onSuccess, with an all-default
                // LocationInfo.
                if (location != null) {
                    locationInfo.longitude = location.getLongitude();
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
            public void onLocationError(int i, ErrInfo errInfo) {
                if (callback != null) {
                    // errInfo is dereferenced without a null check.
                    callback.onFail(i, errInfo.getErrMessage());
                }
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        }, locParam.apiKey);
    }


    @Override
    public void attachContext(Context context) {
        this.mContext = context;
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
        // A null request gives a null apiKey; otherwise its tag becomes the apiKey.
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
        // request is dereferenced without a null check; its coordinates feed requestPOI, which
        // stores the result before toCityInfo converts it.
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
