package com.didi.ride.biz.viewmodel.riding;

import androidx.lifecycle.LiveData;

import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.model.ParkingSpotSelectModel;
import com.didi.ride.biz.livedata.RideLocationInfoLiveData;
import com.didi.ride.biz.livedata.RideRidingInfoLiveData;
import com.didi.ride.biz.state.RideParkInfoHolder;

/**
 * 单车骑行页-骑行信息bar ViewModel
 *
 */
public class RideRidingInfoViewModel extends BaseViewModel {

    private RideRidingInfoLiveData ridingInfoLiveData = new RideRidingInfoLiveData();
    private RideLocationInfoLiveData locationInfoLiveData = new RideLocationInfoLiveData();

    private BHLiveData<RideParkInfoHolder> parkingInfoLiveData = newLiveData();

    private BHLiveData<Boolean> finishFlag = newLiveData();

    private BHLiveData<ParkingSpotSelectModel> parkingSpotSelect = newLiveData();

    public boolean enabled = false;

    /** Set once the payment page of the returned order has opened, so it opens only once. */
    public boolean payStarted = false;

    public BHLiveData<RideRidingInfo> getRidingInfo() {
        return ridingInfoLiveData;
    }

    public BHLiveData<LocationInfo> getLocationInfo() {
        return locationInfoLiveData;
    }

    public BHLiveData<RideParkInfoHolder> getParkingInfo() {
        return parkingInfoLiveData;
    }

    /** The parking spot picked on the map; the riding and unlock pages switch their bottom layout on it. */
    public BHLiveData<ParkingSpotSelectModel> getParkingSpotSelect() {
        return parkingSpotSelect;
    }

    public LiveData<Boolean> getFinishFlag() {
        return finishFlag;
    }

    public void notifyFinish() {
        finishFlag.postValue(true);
    }

    /**
     * Wraps both arguments into one holder, so observers get the flag and the zone together in a
     * single update.
     */
    public void postParkingInfo(boolean inParkingZone, SpotParkZone parkingInfo) {
        RideParkInfoHolder holder = new RideParkInfoHolder();
        holder.hasParkInfo = inParkingZone;
        holder.parkInfo = parkingInfo;
        parkingInfoLiveData.postValue(holder);
    }

    public void updateRidingState(boolean ignore) {
        this.ridingInfoLiveData.startLoopTask(ignore);
    }

    public void resetRidingInfo() {
        this.ridingInfoLiveData.stopLoopTask();
    }

    public void updateRidingSettings(boolean ignore) {
        this.ridingInfoLiveData.requestRidingInfo(ignore);
    }

    /**
     * Drops the riding and parking info held for the page, so a later page does not start from
     * stale values. The polling loop is left as it is.
     */
    public void clearRidingData() {
        ridingInfoLiveData.setValue(null);
        parkingInfoLiveData.setValue(null);
    }

    /** Stops the polling loop and drops the info it fetched. */
    public void clearRidingInfo() {
        resetRidingInfo();
        clearRidingData();
    }

    public void startLocationTracking() {
        this.locationInfoLiveData.startLoopTask();
    }

    public void stopLocationTracking() {
        this.locationInfoLiveData.stopLoopTask();
    }

    /**
     * A missing value counts as invalid, and so does a value that is inside the operating region.
     */
    public boolean isRidingInfoInvalid() {
        RideRidingInfo value = ridingInfoLiveData.getValue();
        return (value == null) || value.isInOpRegion();
    }
}
