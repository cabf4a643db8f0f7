/*
 * Searches for parking spots around an address through the ParkingSpotSearch singleton and
 * publishes the results to LiveData observers. onSearchAddress and onReverseAddress both follow
 * the same path. Each stores the address, calls searchParkingSpot (with true or false as the first
 * argument), turns the returned spots into a cached RideLatLng list, writes the query coordinates
 * onto the result and posts it. Failures and null addresses post null instead. reloadSpots and
 * refreshSpots run these two paths again with the last stored address. getNearestIndex combines
 * the cached list with the base class's current position.
 */
package com.didi.bike.components.search.model;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ebike.biz.search.ParkingSpotSearch;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

public class BHSearchViewModel extends BikeBaseSearchViewModel {
    private MutableLiveData<SearchParkingSpot> parkingSpotData = newLiveData();
    private MutableLiveData<Boolean> loadingFlag = newLiveData();
    /**
     * Posted true each time a spot request is sent from either search path.
     */
    private MutableLiveData<Boolean> requestingFlag = newLiveData();
    /**
     * Rebuilt by convertSpots on every successful response. It is null when the last response had
     * no spots, and it is read by hasLatLngs, getLatLngList and getNearestIndex.
     */
    private ArrayList<RideLatLng> latLngList;
    /**
     * This is separate from the base class's private selectedAddress. It holds the last address
     * passed to either search method, so the reload and refresh calls can repeat that query.
     */
    private Address selectedAddress2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    protected int getProductId() {
        return 363;
    }

    @Override
    protected String getAccessKey() {
        return "YOUR_EBIKE_POI_ACCESS_KEY";
    }

    public void reloadSpots() {
        onSearchAddress(selectedAddress2);
    }

    @Override
    public void onSearchAddress(final Address address) {
        // The requesting flag is shared with the base class's searchAddress. While any earlier
        // request is still outstanding, the call is dropped and selectedAddress2 keeps its old
        // value.
        if (requesting) {
            return;
        }
        selectedAddress2 = address;
        if (address == null) {
            parkingSpotData.postValue(null);
            return;
        }
        requestingFlag.postValue(true);
        // The true argument separates this search from the reverse-address path, which passes
        // false for the same request.
        ParkingSpotSearch.getInstance().searchParkingSpot(true, address.cityId, address.latitude, address.longitude, new ParkingSpotSearch.SearchParkingSpotCallback() {
            @Override
            public void onSuccess(SearchParkingSpot searchParkingSpot) {
                requesting = false;
                // The coordinate list is rebuilt before the result is posted, so observers that
                // react to parkingSpotData read a matching getLatLngList.
                convertSpots(searchParkingSpot == null ? null : searchParkingSpot.parkingSpots);

                if (searchParkingSpot != null) {
                    // The result carries the coordinates that were searched, so observers can
                    // centre on the queried point rather than on any spot.
                    searchParkingSpot.latitude = address.latitude;
                    searchParkingSpot.longitude = address.longitude;
                }
                parkingSpotData.postValue(searchParkingSpot);
            }

            @Override
            public void onFailure(int i, String str) {
                requesting = false;
                parkingSpotData.postValue(null);
            }
        });
        // Marks the request as outstanding, so later calls return early until one of the callbacks
        // clears the flag.
        requesting = true;
    }


    public void refreshSpots() {
        onReverseAddress(selectedAddress2);
    }

    @Override
    public void onReverseAddress(final Address address) {
        // Unlike onSearchAddress, this method has no requesting guard, so overlapping calls each
        // send their own request.
        selectedAddress2 = address;
        if (address == null) {
            parkingSpotData.postValue(null);
            return;
        }
        requestingFlag.postValue(true);
        ParkingSpotSearch.getInstance().searchParkingSpot(false, address.cityId, address.latitude, address.longitude, new ParkingSpotSearch.SearchParkingSpotCallback() {
            @Override
            public void onSuccess(SearchParkingSpot searchParkingSpot) {
                convertSpots(searchParkingSpot == null ? null : searchParkingSpot.parkingSpots);

                if (searchParkingSpot != null) {
                    searchParkingSpot.latitude = address.latitude;
                    searchParkingSpot.longitude = address.longitude;
                }
                parkingSpotData.postValue(searchParkingSpot);
            }

            @Override
            public void onFailure(int i, String str) {
                // A failure leaves latLngList as it was after the last successful response.
                parkingSpotData.postValue(null);
            }
        });
    }

    /**
     * A null or empty list sets the cache to null, so hasLatLngs reports false. For example, two
     * spots give a two-element list in the same order.
     */
    private void convertSpots(ArrayList<ParkingSpot2> spots) {
        if (spots == null || spots.size() == 0) {
            latLngList = null;
            return;
        }
        latLngList = new ArrayList<>();
        for (ParkingSpot2 spot : spots) {
            latLngList.add(new RideLatLng(spot.lat, spot.lng));
        }
    }

    public boolean hasLatLngs() {
        return latLngList != null && !latLngList.isEmpty();
    }

    public ArrayList<RideLatLng> getLatLngList() {
        return latLngList;
    }

    /**
     * The current position comes from the base class's selectedAddress, which only saveHistory
     * sets, so it may be null here.
     */
    public int getNearestIndex() {
        RideLatLng rideLatLng = getCurrentLatLng();
        return MapUtil2.indexOfNearest(getLatLngList(), rideLatLng);
    }

    public LiveData<Boolean> getLoadingFlag() {
        return loadingFlag;
    }

    public MutableLiveData<SearchParkingSpot> getParkingSpotData() {
        return parkingSpotData;
    }

    /**
     * Only posts true. Observers of getLoadingFlag see this value.
     */
    public void startLoading() {
        loadingFlag.postValue(true);
    }

    public LiveData<Boolean> getRequestingFlag() {
        return requestingFlag;
    }
}
