/*
 * Loads the data for showing vehicles and booking one: nearby vehicles around the last known
 * location, the fee estimate for a vehicle, and the ready-to-book check for a vehicle. Each load
 * method builds a request with the current city id, sends it through the Kop service and posts the
 * reply to its own LiveData. On failure the nearby and ready-book streams receive null, while the
 * fee stream is left as it was.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.NearbyEbikesConfig;
import com.didi.ride.biz.data.book.BookingFeeRule;
import com.didi.ride.biz.data.book.QueryEstimateFeeReq;
import com.didi.ride.biz.data.book.ReadyBookQueryReq;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicleReq;

public class RideShowVehiclesViewModel extends BaseViewModel {

    private BHLiveData<RideNearbyVehicle> nearbyVehicleData;
    private BHLiveData<RideNearbyVehiclePosInfo> nearbyPosInfoData;

    private BHLiveData<BookingFeeRule> estimateFeeData;
    private BHLiveData<ReadyBookResult> readyBookData;

    public RideShowVehiclesViewModel() {
        this.nearbyVehicleData = newLiveData();
        this.nearbyPosInfoData = newLiveData();

        this.estimateFeeData = newLiveData();
        this.readyBookData = newLiveData();
    }

    public BHLiveData<RideNearbyVehiclePosInfo> getNearbyPosInfoData() {
        return nearbyPosInfoData;
    }

    public BHLiveData<BookingFeeRule> getEstimateFeeData() {
        return estimateFeeData;
    }

    public BHLiveData<RideNearbyVehicle> getNearbyVehicleData() {
        return nearbyVehicleData;
    }

    public BHLiveData<ReadyBookResult> getReadyBookData() {
        return readyBookData;
    }

    public void loadNearbyVehicles(){
        RideNearbyVehicleReq req = new RideNearbyVehicleReq();
        // The query radius comes from the NearbyEbikesConfig feature, which must be non-null
        // because getRadius is called on it directly.
        NearbyEbikesConfig config = ApolloFeatureLoader.loadFeature(NearbyEbikesConfig.class);
        // The biz type is fixed at 2 here instead of being read from the router.
        req.bizType = 2;
        req.cityId = BizServices.getLocation().getCity().cityId;
        // Latitude and longitude come from the last known location, which must be non-null.
        req.lat= BizServices.getLocation().getLastLocation().latitude;
        req.lng = BizServices.getLocation().getLastLocation().longitude;
        req.queryRadius = config.getRadius();
        BizServices.getKop().request(req, new KopCallback<RideNearbyVehicle>() {
            @Override
            public void onSuccess(RideNearbyVehicle result) {
                nearbyVehicleData.postValue(result);
            }

            @Override
            public void onFailure(int errno, String error) {
                // Null tells observers the lookup failed, as distinct from a reply that lists no
                // vehicles.
                nearbyVehicleData.postValue(null);
            }
        });
    }

    /**
     * Posts the fee rule for one vehicle in the current city to estimateFeeData.
     */
    public void queryEstimateFee(Context context, String vehicleId) {
        QueryEstimateFeeReq req = new QueryEstimateFeeReq();
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.vehicleId = vehicleId;
        BizServices.getKop().request(req, new KopCallback<BookingFeeRule>() {
            @Override
            public void onSuccess(BookingFeeRule bookingFeeRule) {
                estimateFeeData.postValue(bookingFeeRule);
            }

            // A failed estimate posts nothing, so observers keep any earlier fee rule.
            @Override
            public void onFailure(int errno, String error) {
            }
        });
    }

    /**
     * Posts the ready-book result for one vehicle to readyBookData, or null when the request
     * fails.
     */
    public void queryReadyBook(String vehicleId) {
        ReadyBookQueryReq req = new ReadyBookQueryReq();
        req.cityId = BizServices.getLocation().getCity().cityId;
        req.vehicleId = vehicleId;
        BizServices.getKop().request(req, new KopCallback<ReadyBookResult>() {
            @Override
            public void onSuccess(ReadyBookResult bookResult) {
                readyBookData.postValue(bookResult);
            }

            @Override
            public void onFailure(int errno, String error) {
                readyBookData.postValue(null);
            }
        });
    }
}
