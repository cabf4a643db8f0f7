/*
 * Tracks an active ride: it polls riding info from the server, copies the bike number and vehicle
 * position into the current order, and keeps the parking spots near the vehicle's reported
 * position. The riding info's lat/lng feeds getRidingLatLng, which both refreshParkingSpots and
 * the nearest-spot lookup use, so until riding info arrives there is no position. Parking results
 * are cached by position: a new query goes out only once the vehicle leaves the radius that the
 * last response reported. The nearest-spot lookup relies on the coordinate list and the spot list
 * being in the same order.
 */
package com.didi.bike.ebike.biz.riding;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.search.ParkingSpotSearch;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.riding.RidingInfoReq;
import com.didi.bike.ebike.data.riding.RidingInfoResult;
import com.didi.bike.ebike.data.riding.RidingParkingInfo;
import com.didi.bike.ebike.data.search.ParkingSearchResult;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil2;

import java.util.ArrayList;

public class RidingViewModel extends BaseViewModel {

    private BHLiveData<RidingInfoResult> ridingInfo = newLiveData();
    private BHLiveData<Boolean> parkingUpdated = newLiveData();
    private BHLiveData<ParkingSearchResult> parkingSpots = newLiveData();
    private BHLiveData<Object> refresh = newLiveData();
    private BHLiveData<Integer> pendingCount = newLiveData();
    private BHLiveData<BHState> rideState = newLiveData();
    private BHLiveData<Boolean> canUnlock = newLiveData();
    private BHLiveData<Boolean> inParkingArea = newLiveData();

    private int nearestIndex;
    /**
     * Position of the last parking query; together with coverRadius it decides whether
     * refreshParkingSpots can reuse the cached result.
     */
    private RideLatLng lastLatLng;

    /**
     * Stays 0 until a parking query succeeds, so until then the reuse check passes only for a
     * negative distance.
     */
    private int coverRadius;
    private BHLiveData<Boolean> loading = newLiveData();
    private boolean loopStarted = false;

    public void loadRidingInfo(final Context context, long orderId) {
        int cityId = BizServices.getLocation().getCurrentCity().cityId;
        RidingInfoReq req = new RidingInfoReq();
        req.orderId = orderId;
        req.cityId = cityId;
        // Failures are ignored, leaving the last posted riding info in place.
        BizServices.getKop().request(req, new KopCallback<RidingInfoResult>() {
            @Override
            public void onSuccess(RidingInfoResult ridingInfoResult) {
                TechServices.getLogService().info("morning", "requestRidingInfo");
                // An empty bike number leaves the order's bikeId as it was; the position is copied
                // every time, zeros included.
                if (!TextUtils.isEmpty(ridingInfoResult.bikeNo)) {
                    BHOrderManager.getInstance().getCurrentOrder().bikeId = ridingInfoResult.bikeNo;
                }

                BHOrderManager.getInstance().getCurrentOrder().vehicleLat = ridingInfoResult.lat;
                BHOrderManager.getInstance().getCurrentOrder().vehicleLng = ridingInfoResult.lng;

                // Merged rather than replaced, so observers keep one result instance across polls.
                ridingInfo.postValue(mergeRidingInfo(ridingInfoResult));
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * The old object is updated in place and returned, so each later poll re-posts the same
     * instance; only the first poll posts the new object itself.
     */
    private RidingInfoResult mergeRidingInfo(RidingInfoResult newResult) {
        RidingInfoResult oldResult = ridingInfo.getValue();
        if (oldResult != null) {
            oldResult.update(newResult);
            return oldResult;
        } else {
            return newResult;
        }
    }

    public void refreshParkingSpots(final Context context) {
        RideLatLng ridingLatLng = getRidingLatLng();
        if (MapUtil2.hasInvalidLatLng(ridingLatLng)) {
            // Re-posting the current value lets observers run even when no query is made, for
            // example while the position is unusable.
            parkingSpots.postValue(parkingSpots.getValue());
            return;
        }

        // Still inside the area covered by the last query: reuse the previous result
        if (lastLatLng != null && MapUtil2.distance(ridingLatLng, lastLatLng) < coverRadius) {
            parkingSpots.postValue(parkingSpots.getValue());
            return;
        }

        // Recorded before the request is sent, so the next call measures from this point whatever
        // the reply turns out to be.
        this.lastLatLng = ridingLatLng;

        int cityId = BizServices.getLocation().getCurrentCity().cityId;
        ParkingSpotSearch.getInstance().queryNearbyRidingSpots(cityId, ridingLatLng.latitude, ridingLatLng.longitude,
            new ParkingSpotSearch.RidingSpotCallback() {
                @Override
                public void onSuccess(RidingParkingInfo ridingParkingInfo) {
                    ParkingSearchResult result = new ParkingSearchResult();
                    result.parkingSpots = ridingParkingInfo.parkingSpots;
                    // The response's radius sets how far the vehicle may move before the next
                    // query; it is kept in the view model, not in the result.
                    coverRadius = ridingParkingInfo.coverRadius;
                    result.noParkingAreaList = ridingParkingInfo.noParkingAreaList;
                    result.noParkingArea = ridingParkingInfo.noParkingArea;
                    result.tip = ridingParkingInfo.noParkingTip;

                    parkingSpots.postValue(result);
                    // parkingUpdated fires only after a fresh server result, not on the two reuse
                    // paths above.
                    notifyParkingUpdated();
                }

                @Override
                public void onFailure() {

                }
            });
    }

    public BHLiveData<RidingInfoResult> getRidingInfo() {
        return ridingInfo;
    }

    public BHLiveData<Boolean> getParkingUpdated() {
        return parkingUpdated;
    }

    public BHLiveData<ParkingSearchResult> getParkingSpots() {
        return parkingSpots;
    }

    /**
     * Polls loadRidingInfo under a fixed tag that the cancel and pause methods also use; the city
     * config's refresh interval is multiplied by 1000, so 5 becomes 5000.
     */
    public void startRidingInfoLoop(final Context context, final long orderId) {
        TechServices.getEventService().startLoop("tag_loop_riding_info", new Runnable() {
            @Override
            public void run() {
                loadRidingInfo(context, orderId);
            }
        }, BikeConfigManager.getInstance().getCityConfig(context).ridingRefreshInterval * 1000, false);
    }

    public void cancelRidingInfoLoop() {
        TechServices.getEventService().cancelLoop("tag_loop_riding_info");
    }

    public void pauseRidingInfoLoop() {
        TechServices.getEventService().pauseLoop("tag_loop_riding_info");
    }

    /**
     * Index of the spot polygon nearest the vehicle, also stored in nearestIndex; either argument
     * may be null when no spots or no position are known.
     */
    public int updateNearestIndex() {
        nearestIndex = MapUtil2.indexOfNearestPolygon(getParkingSpotCoordinates(), getRidingLatLng());
        return nearestIndex;
    }

    public ParkingSpot2 getNearestParkingSpot() {
        if (parkingSpots.getValue() != null
            && parkingSpots.getValue().parkingSpots != null
            && parkingSpots.getValue().parkingSpots.size() > 0) {
            // The coordinate list is built in spot-list order, so the index addresses parkingSpots
            // directly; the bounds check turns a negative or out-of-range index into null.
            int nearestIndex = updateNearestIndex();

            if (nearestIndex >= 0 && nearestIndex < parkingSpots.getValue().parkingSpots.size()) {
                return parkingSpots.getValue().parkingSpots.get(nearestIndex);
            }
        }

        return null;
    }

    /**
     * Returns null, not an empty list, when there are no spots.
     */
    public ArrayList<RideLatLng[]> getParkingSpotCoordinates() {
        if (parkingSpots.getValue() != null
            && parkingSpots.getValue().parkingSpots != null
            && parkingSpots.getValue().parkingSpots.size() > 0) {
            ArrayList<RideLatLng[]> spotLatLngs = new ArrayList<>();
            for (ParkingSpot2 parkingSpot : parkingSpots.getValue().parkingSpots) {
                spotLatLngs.add(parkingSpot.coordinates);
            }
            return spotLatLngs;
        }

        return null;
    }

    public RideLatLng getRidingLatLng() {
        if (ridingInfo.getValue() != null) {
            // A latitude or longitude of exactly 0 counts as unknown and yields null, as does a
            // missing result.
            if (ridingInfo.getValue().lat != 0 && ridingInfo.getValue().lng != 0) {
                return new RideLatLng(ridingInfo.getValue().lat, ridingInfo.getValue().lng);
            }
        }

        return null;
    }

    public BHLiveData<Boolean> getInParkingArea() {
        return inParkingArea;
    }

    /**
     * This flag and isInParkingArea both default to true while their live data holds no value.
     */
    public boolean isCanUnlock() {
        return canUnlock.getValue() != null ? canUnlock.getValue() : true;
    }

    public boolean isInParkingArea() {
        return inParkingArea.getValue() == null ? true : inParkingArea.getValue();
    }

    public boolean isTempLock() {
        // False while no ride state is known.
        return rideState.getValue() != null && rideState.getValue() == BHState.TempLock;
    }

    public void notifyParkingUpdated() {
        parkingUpdated.postValue(true);
    }
}
