/*
 * Backs the search screens. It keeps the address the user picked, a cached list of service-region
 * polygons, and the parking spot locations from the last non-empty search, and it publishes POI
 * suggestions and parking spot results through LiveData. searchPoi builds its request parameters
 * from the map camera on first use, then queries the poi backend. saveSearchHistory records a pick
 * as the selected address and persists up to ten entries. getSelectedLatLng, getNearestParkingSpot
 * and getNearbyLocations then measure from that selection against the locations filled by
 * searchParkingSpots.
 */
package com.quavinex.blackhorse.biz.search;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.PoiSearchService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.departure.AddressSelectListener;
import com.quavinex.blackhorse.baseservice.map.departure.PoiWrapper;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.data.config.bh.RegionConfig;
import com.quavinex.blackhorse.data.http.BackendHost;
import com.quavinex.blackhorse.data.search.AddressList;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.data.search.SearchParkingSpot;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BaseSearchViewModel extends BaseViewModel {

    /**
     * Set only by saveSearchHistory; until then getSelectedLatLng returns null.
     */
    private Address selectedAddress;//当前选中的地址
    /**
     * Filled by getServiceRegions on first successful load and reused after that.
     */
    private ArrayList<RideLatLng[]> regionPolygons;

    /**
     * Built once by initAddressParam on the first searchPoi, so the camera position captured then
     * is reused in every later suggestion request.
     */
    private AddressParam addressParam;

    private MutableLiveData<RpcAddress> addressLiveData = createLiveData();

    /**
     * Replaced on each non-empty search result; empty or failed searches leave the previous
     * locations in place.
     */
    private ArrayList<RideLatLng> parkingSpotLocations;//停备点
    private MutableLiveData<SearchParkingSpot> parkingSpotLiveData = createLiveData();

    public ArrayList<RideLatLng[]> getServiceRegions(Context context, int cityId) {
        int l = regionPolygons == null ? 0 : regionPolygons.size();
        // Once the cache holds polygons it is returned for any cityId without reading the config
        // again.
        if (l == 0) {
            RegionConfig regionConfig = OpRegionManager.getInstance().getRegionConfig(context, cityId);
            if (regionConfig.regions != null && regionConfig.regions.size() > 0) {
                regionPolygons = new ArrayList<>();
                for (RegionConfig.Region r : regionConfig.regions) {
                    regionPolygons.add(r.coordinates);
                }
                return regionPolygons;
            }
        }
        // Null when the config had no regions and nothing was cached before.
        return regionPolygons;
    }


    public void searchParkingSpots(Address address, int scene) {
        // ParkingSpotSearcher adds the current order id when scene is 3.
        ParkingSpotSearcher.getInstance().searchParkingSpots(scene, address.cityId, address.latitude, address.longitude, new ParkingSpotSearcher.SearchCallback() {
            @Override
            public void onSuccess(SearchParkingSpot parkingSpotWrapper) {
                // Locations are updated before posting, so observers that call
                // getParkingSpotLocations see the new spots.
                updateParkingSpots(parkingSpotWrapper.parkingSpots);
                parkingSpotLiveData.postValue(parkingSpotWrapper);
            }

            @Override
            public void onError(int errNo, String errMsg) {
                // Null signals failure to observers; the previous locations are kept.
                parkingSpotLiveData.postValue(null);
            }
        });
    }

    public void searchPoi(Context context, String query, boolean isDepart) {
        if (addressParam == null) {
            initAddressParam(context);
        }

        // A new RPC service for the poi host is created on every call.
        new RpcServiceFactory(context)
                .newRpcService(PoiSearchService.class, BackendHost.url("poi"))
                .suggest(buildParams(context, query),
                new RpcService.RpcCallback<RpcAddress>() {

                    @Override
                    public void onSuccess(RpcAddress res) {
                        handleResult(res);
                    }

                    private void handleResult(RpcAddress res) {
                        Logger.log("BaseSearchViewModel", "request error because of" + res.errno);
                        Logger.log("BaseSearchViewModel", "DapartureAddressesModel:" + res.toString());
                        // The whole response is posted whatever its errno, so observers must check
                        // errno themselves.
                        addressLiveData.postValue(res);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.log("BaseSearchViewModel", "DepartureLocationStore 地址获取失败");
                        addressLiveData.postValue(null);//更新页面地址状态
                    }
                });
    }


    public void saveDepartureCity(Context context) {
        final ServiceManager serviceManager = ServiceManager.getInstance();
        final StorageService storageService = serviceManager.getService(context, StorageService.class);
        // -1 means no city has been stored yet.
        int cityId = storageService.getInt("key_city_id", -1);
        // The select listener is registered only while no city is stored; once one is saved, later
        // calls return here.
        if (cityId != -1) {
            return;
        }
        MapService mapService = serviceManager.getService(context, MapService.class);
        mapService.setAddressSelectListener(new AddressSelectListener() {
            @Override
            public void onSelect(PoiWrapper poiWrapper) {
                // A null selection stores nothing.
                if (poiWrapper != null) {
                    storageService.put("key_city_id", poiWrapper.getCityId());
                    storageService.put("key_city_name", poiWrapper.getCityName());
                    storageService.put("key_addr_name", poiWrapper.getDisplayName());
                }
            }
        });
    }

    private HashMap<String, Object> buildParams(Context context, String query) {
        HashMap<String, Object> params = new HashMap<>();
        // productid is sent as a string; the other values keep their own types.
        params.put("productid", addressParam.productid + "");
        params.put("acckey", addressParam.accKey);
        // Location fields are left out of the request when no current address was built.
        if (addressParam.currentAddress != null) {
            params.put("cityid", addressParam.currentAddress.cityId);
            params.put("plat", addressParam.currentAddress.latitude);
            params.put("plng", addressParam.currentAddress.longitude);
        }
        params.put("if_version", 1);
        params.put("maptype", addressParam.mapType);
        params.put("datatype", 1);
        params.put("phone", addressParam.phoneNumber);
        params.put("token", addressParam.token);
        params.put("passengerid", addressParam.uid);
        params.put("qtype", 900);
        params.put("ordertype", 900);
        params.put("query", query);
        return params;
    }

    private void initAddressParam(Context context) {
        addressParam = new AddressParam();
        addressParam.productid = 363;
        addressParam.accKey = "YOUR_ACC_KEY";
        addressParam.sdkMapType = "soso";
        addressParam.mapType = "soso";
        addressParam.currentAddress = buildCurrentAddress(context);
    }

    private Address buildCurrentAddress(Context context) {
        Address address = new Address();
        ServiceManager serviceManager = ServiceManager.getInstance();
        MapService mapService = serviceManager.getService(context, MapService.class);
        // The camera position at the time of the first search becomes the current address.
        PositionInfo positionInfo = mapService.getCameraPosition();
        address.latitude = positionInfo.latitude;
        address.longitude = positionInfo.longitude;
        address.cityId = positionInfo.cityId;
        return address;
    }

    public void saveSearchHistory(StorageService storageService, Address address) {
        selectedAddress = address;

        // Null from storage means no history yet, so a fresh list is started.
        ArrayList<Address> addresses = getSearchHistory(storageService);
        if (addresses == null) {
            addresses = new ArrayList<>();
        }

        // A name already in the list moves to the front; the size is unchanged, so nothing is
        // trimmed.
        if (removeIfExists(addresses, address)) {
            addresses.add(0, address);
        } else {
            // Capping at ten: with 10 entries and a new name, index 9 is dropped and the new
            // address is inserted at 0, leaving 10. Index 9 is the smallest curTimeMills, because
            // getSearchHistory sorts newest first.
            if (addresses.size() == 10) {
                addresses.remove(9);
            }
            addresses.add(0, address);
        }
        AddressList list = new AddressList(addresses);
        // The whole list is written back under the same key that getSearchHistory reads.
        storageService.put("key_search_history", list);

    }

    // Removes the first entry with the same display name; returns whether one was removed
    private boolean removeIfExists(ArrayList<Address> addresses, Address address) {
        // An empty list or a null address never matches.
        if (addresses.size() == 0 || address == null) {
            return false;
        }

        for (Address itemAddress : addresses) {
            // Entries without a display name never match, so they are always added as new.
            if (!TextUtils.isEmpty(address.displayName) && !TextUtils.isEmpty(itemAddress.displayName)
                    && address.displayName.equals(itemAddress.displayName)) {
                // Returning right after the remove ends the loop before the iterator advances
                // again.
                addresses.remove(itemAddress);
                return true;
            }
        }
        return false;
    }

    public ArrayList<Address> getSearchHistory(StorageService storageService) {
        AddressList addresses = storageService.get("key_search_history", AddressList.class);
        if (addresses == null || addresses.addresses == null) {
            return null;
        }

        // Sorts in place with the largest curTimeMills first; equal times keep their stored order
        // because Collections.sort is stable.
        Collections.sort(addresses.addresses, new Comparator<Address>() {

            @Override
            public int compare(Address lhs, Address rhs) {
                if (lhs.curTimeMills > rhs.curTimeMills) {
                    return -1;
                } else if (lhs.curTimeMills == rhs.curTimeMills) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        return addresses.addresses;
    }

    public RideLatLng getSelectedLatLng() {
        if (selectedAddress != null) {
            // A new RideLatLng is built on each call from the selected address.
            return new RideLatLng(selectedAddress.latitude, selectedAddress.longitude);
        }
        return null;
    }

    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public LiveData<RpcAddress> getAddressLiveData() {
        return addressLiveData;
    }

    private void updateParkingSpots(ArrayList<ParkingSpot> parkingSpots) {
        // Empty or missing results leave the earlier locations untouched.
        if (parkingSpots == null || parkingSpots.size() == 0) {
            return;
        }

        parkingSpotLocations = new ArrayList<>();
        for (ParkingSpot spot : parkingSpots) {
            RideLatLng location = new RideLatLng(spot.lat, spot.lng);
            parkingSpotLocations.add(location);
        }
    }

    public ArrayList<RideLatLng> getParkingSpotLocations() {
        return parkingSpotLocations;
    }

    public RideLatLng getNearestParkingSpot() {
        if (parkingSpotLocations == null) {
            return null;
        }
        // The index comes from LatLngUtils.nearestIndex, measured from the selected point.
        return parkingSpotLocations.get(findNearestIndex());
    }

    public int findNearestIndex() {
        return LatLngUtils.nearestIndex(getParkingSpotLocations(), getSelectedLatLng());
    }


    public ArrayList<RideLatLng> getNearbyLocations(double maxDistance) {
        // Distances are measured from the selected address's point.
        return LatLngUtils.pointsWithin(getSelectedLatLng(), parkingSpotLocations, maxDistance);
    }

    public LiveData<SearchParkingSpot> getParkingSpotLiveData() {
        return parkingSpotLiveData;
    }
}
