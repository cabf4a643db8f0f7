/*
 * Looks up parking spots around a given point and publishes them for the view. searchNearby checks
 * the point, takes the city from the map camera, and queries ParkingSpotSearcher within a fixed
 * radius. Results go to nearbyLiveData, where null means an invalid point or no spots. Request
 * errors go separately to errorLiveData as a ResultInfo.
 */
package com.quavinex.blackhorse.biz.repeal;

import android.content.Context;

import android.arch.lifecycle.MutableLiveData;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.base.ResultInfo;
import com.quavinex.blackhorse.biz.search.ParkingSpotSearcher;
import com.quavinex.blackhorse.data.search.NearbyParkingSpots;
import com.quavinex.blackhorse.data.search.ParkingSpot;

import java.util.ArrayList;

public class RepealViewModel extends BaseViewModel {

    private MutableLiveData<NearbyParkingSpots> nearbyLiveData = createLiveData();

    private MutableLiveData<ResultInfo> errorLiveData = createLiveData();


    public MutableLiveData<NearbyParkingSpots> getNearbyLiveData() {
        return nearbyLiveData;
    }

    public MutableLiveData<ResultInfo> getErrorLiveData() {
        return errorLiveData;
    }

    public void searchNearby(Context context, RideLatLng latLng) {
        // An invalid point skips the request, and observers get null just as for an empty result.
        if (LatLngUtils.isInvalid(latLng)) {
            nearbyLiveData.postValue(null);
            return;
        }
        ServiceManager serviceManager = ServiceManager.getInstance();
        MapService mapService = serviceManager.getService(context, MapService.class);
        // The city comes from the map camera, not from latLng itself.
        int cityId = mapService.getCameraPosition().cityId;
        // 300 is passed as the search radius.
        ParkingSpotSearcher.getInstance().searchNearbyParkingSpots(cityId, latLng.latitude, latLng.longitude, 300, new ParkingSpotSearcher.NearbyCallback() {
            @Override
            public void onSuccess(NearbyParkingSpots spot2) {
                if (spot2.parkingSpots == null || spot2.parkingSpots.size() == 0) {
                    nearbyLiveData.postValue(null);
                    return;
                }
                // Only the spot list is carried into the new object; other fields of the response
                // are not copied.
                NearbyParkingSpots spot = new NearbyParkingSpots();
                for (ParkingSpot spot3 : spot2.parkingSpots) {
                    if (spot.parkingSpots == null) {
                        spot.parkingSpots = new ArrayList<>();
                    }
                    spot.parkingSpots.add(spot3);
                }
                nearbyLiveData.postValue(spot);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                // The error code and message are passed through unchanged.
                ResultInfo resultInfo = new ResultInfo();
                resultInfo.code = errNo;
                resultInfo.message = errMsg;
                errorLiveData.postValue(resultInfo);
            }
        });
    }
}
