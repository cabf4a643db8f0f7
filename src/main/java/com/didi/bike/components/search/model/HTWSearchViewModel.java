/*
 * Search view model that loads nearby parking spots through ParkingSpotsService and asks the Kop
 * service for a destination fee notice, publishing both through BHLiveData. onSearchAddress only
 * shows loading and refreshes the cached coordinate list. onReverseAddress also posts the result
 * and fires a best-view refresh event. onAddressSet shows a loading dialog that cannot be
 * cancelled and sends an HTWDestFeeReq. Either outcome posts 1001 to loadingStatus, the same id
 * the dialog was created with, and then posts the notice or null to feeLiveData. showMessage and
 * showMap pass values from callers straight to their LiveData.
 */
package com.didi.bike.components.search.model;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.htw.biz.search.ParkingSpotsService;
import com.didi.bike.htw.data.search.HTWDestFeeReq;
import com.didi.bike.htw.data.search.NearbyParkingSpotsResult;
import com.didi.bike.htw.data.search.ParkingSpot2;
import com.didi.bike.htw.data.search.SearchNotice;
import com.didi.common.map.model.MapMarker;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ToastHelper;
import com.didi.bike.utils.ResourceUtils;

import java.util.ArrayList;

public class HTWSearchViewModel extends BikeBaseSearchViewModel {
    private Address currentAddress;
    private BHLiveData<NearbyParkingSpotsResult> searchResultLiveData = newLiveData();
    private BHLiveData<String> messageLiveData = newLiveData();
    private BHLiveData<MapMarker> mapLiveData = newLiveData();
    private BHLiveData<Boolean> loadingLiveData = newLiveData();
    private BHLiveData<Boolean> finishLiveData = newLiveData();
    private BHLiveData<ParkingSpot2> destFeeLiveData = newLiveData();
    private BHLiveData<SearchNotice> feeLiveData = newLiveData();
    /**
     * Rebuilt by convertSpots after successful spot responses and read through hasLatLngs and
     * getLatLngList.
     */
    private ArrayList<RideLatLng> latLngList;

    @Override
    public void onSearchAddress(Address address) {
        currentAddress = address;
        // A null address returns without posting anything, whereas onReverseAddress posts null in
        // the same case.
        if (address == null) {
            return;
        }
        loadingLiveData.postValue(true);
        ParkingSpotsService.getInstance().requestNearbyParkingSpots(address.cityId, address.latitude, address.longitude, new ParkingSpotsService.ParkingSearchCallback() {

            // Failures are ignored here, so the previous coordinate list stays in place.
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(NearbyParkingSpotsResult nearbyParkingSpotsResult) {
                // A null result keeps the old list. This path never posts to searchResultLiveData.
                if (nearbyParkingSpotsResult != null) {
                    convertSpots(nearbyParkingSpotsResult.parkingSpots);
                }
            }
        });

    }

    @Override
    public void onReverseAddress(final Address address) {
        currentAddress = address;
        if (address == null) {
            searchResultLiveData.postValue(null);
            return;
        }
        ParkingSpotsService.getInstance().requestNearbyParkingSpots(address.cityId, address.latitude, address.longitude, new ParkingSpotsService.ParkingSearchCallback() {
            @Override
            public void onFailure() {
                searchResultLiveData.postValue(null);
            }

            @Override
            public void onSuccess(NearbyParkingSpotsResult result) {
                // The list is converted before the result is posted, so observers that read
                // getLatLngList see coordinates that match the posted result.
                convertSpots(result == null ? null : result.parkingSpots);
                searchResultLiveData.postValue(result);
                // The event is published after the result is posted, on success only.
                BaseEventPublisher.getPublisher().publish("event_best_view_refresh_invoke");
            }
        });
    }

    @Override
    public void onAddressSet(final Context context, Address address) {
        // The address is dereferenced without a check, so callers must pass a non-null address.
        HTWDestFeeReq req = new HTWDestFeeReq();
        req.cityId = address.cityId;
        req.destLat = address.latitude;
        req.destLng = address.longitude;
        req.lockType = 0;
        // The dialog id 1001 is the same value both callbacks post to loadingStatus.
        MessageDialogInfo dialogInfo = new MessageDialogInfo(1001);
        dialogInfo.setMessage(ResourceUtils.getString(context, R.string.ride_loading_with_ellipsis));
        dialogInfo.setCancelable(false);
        dialogLiveData.postValue(dialogInfo);
        BizServices.getKop().request(req, new KopCallback<SearchNotice>() {
            @Override
            public void onFailure(int i, String str) {
                // A failure also shows a short toast on the given context before the status and a
                // null fee are posted.
                ToastHelper.showShortInfo(context, R.string.ride_bike_server_error);
                getLoadingStatus().postValue(1001);
                feeLiveData.postValue(null);
            }

            @Override
            public void onSuccess(SearchNotice searchNotice) {
                getLoadingStatus().postValue(1001);
                // Only the success path also posts true to loadingLiveData.
                loadingLiveData.postValue(true);
                feeLiveData.postValue(searchNotice);
            }
        });
    }

    /**
     * A null or empty list sets the cache to null. Otherwise each spot becomes one RideLatLng in
     * the same order, so three spots give three points.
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

    public LiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public BHLiveData<MapMarker> getMapLiveData() {
        return mapLiveData;
    }

    public BHLiveData<NearbyParkingSpotsResult> getSearchResultLiveData() {
        return searchResultLiveData;
    }

    public BHLiveData<ParkingSpot2> getDestFeeLiveData() {
        return destFeeLiveData;
    }

    public void showMessage(String message) {
        messageLiveData.postValue(message);
    }

    public void showMap(MapMarker marker) {
        mapLiveData.postValue(marker);
    }

    public BHLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public BHLiveData<Boolean> getFinishLiveData() {
        return finishLiveData;
    }

    public BHLiveData<SearchNotice> getFeeLiveData() {
        return feeLiveData;
    }

    @Override
    protected int getProductId() {
        return 309;
    }

    @Override
    protected String getAccessKey() {
        return "YOUR_HTW_POI_ACCESS_KEY";
    }
}
