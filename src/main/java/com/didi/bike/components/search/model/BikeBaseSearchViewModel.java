/*
 * Shared base for the search view models. It fetches keyword address suggestions from a POI RPC
 * service, keeps a persisted search history and exposes the chosen address as the current
 * position. searchAddress builds an AddressParam on first use from the subclass's getProductId and
 * getAccessKey and the last known location. It then sends the query and posts the RpcAddress, or
 * null on failure, to rpcAddressData. The protected requesting flag is shared with subclasses and
 * blocks new suggestion requests while one is outstanding. saveHistory records the selected
 * address, which getCurrentLatLng reads, and rewrites the stored list under a single key.
 */
package com.didi.bike.components.search.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.search.AddressList;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.PoiServiceApi;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import com.quavinex.blackhorse.data.http.BackendHost;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public abstract class BikeBaseSearchViewModel extends BaseViewModel {
    /**
     * Set after a request is sent and cleared in its callbacks. Subclasses such as
     * BHSearchViewModel read and write the same flag for their own requests.
     */
    protected boolean requesting;

    private MutableLiveData<RpcAddress> rpcAddressData = newLiveData();
    /**
     * Built once by the first searchAddress and reused afterwards, so the location in every later
     * query is the snapshot taken at that first search.
     */
    private AddressParam addressParam;
    /**
     * Written only by saveHistory and read by getCurrentLatLng.
     */
    private Address selectedAddress;
    // 消息弹窗的LiveData
    protected MutableLiveData<MessageDialogInfo> dialogLiveData = newLiveData();

    // 标识当前loading加载状态
    protected MutableLiveData<Integer> loadingStatus = newLiveData();

    public MutableLiveData<MessageDialogInfo> getDialogLiveData() {
        return dialogLiveData;
    }

    public MutableLiveData<Integer> getLoadingStatus() {
        return loadingStatus;
    }

    public void onAttach(Context context) {
    }

    /**
     * Each call creates a new factory and service, pointed at the host that BackendHost resolves
     * for "poi".
     */
    private PoiServiceApi createService(Context context) {
        RpcServiceFactory service = new RpcServiceFactory(context);
        return service.newRpcService(PoiServiceApi.class, BackendHost.url("poi"));
    }

    public void onAddressSet(Context context, Address address) {

    }

    public void searchAddress(Context context, String key, boolean isDeparture) {
        if (requesting) return;
        // Builds the parameters on first use, which is when product id, access key and current
        // location are captured.
        if (addressParam == null) {
            initAddressParam(context);
        }
        createService(context)
                .suggestAddress(buildParams(context, key),
                        new RpcService.RpcCallback<RpcAddress>() {
                            @Override
                            public void onSuccess(RpcAddress rpcAddress) {
                                TechServices.getLocationService().info("BikeBaseSearchViewModel", "request error because of" + rpcAddress.errno);
                                TechServices.getLocationService().info("BikeBaseSearchViewModel", "DapartureAddressesModel:" + rpcAddress.toString());
                                // The flag is cleared before posting, so an observer that reacts
                                // by searching again is not blocked.
                                requesting = false;
                                rpcAddressData.postValue(rpcAddress);
                            }

                            @Override
                            public void onFailure(IOException e) {
                                TechServices.getLocationService().info("BikeBaseSearchViewModel", "DepartureLocationStore 地址获取失败");
                                requesting = false;
                                rpcAddressData.postValue(null);
                            }
                        });
        requesting = true;
    }

    /**
     * The search key is sent as "query". The city and coordinates are added only when
     * currentAddress is set, which initAddressParam does.
     */
    private HashMap<String, Object> buildParams(Context context, String key) {
        HashMap<String, Object> requestParam = new HashMap<>();
        // Concatenating with an empty string sends the id as text, for example 363 becomes "363".
        requestParam.put("productid", "" + addressParam.productid);
        requestParam.put("acckey",
                addressParam.accKey);
        if (addressParam.currentAddress != null) {
            requestParam.put("cityid",
                    addressParam.currentAddress.cityId);
            requestParam.put("plat", addressParam.currentAddress.latitude);
            requestParam.put("plng", addressParam.currentAddress.longitude);
        }
        requestParam.put("if_version", 1);
        requestParam.put("maptype", addressParam.mapType);
        requestParam.put("datatype", 1);

        requestParam.put("phone", addressParam.phoneNumber);
        requestParam.put("token", addressParam.token);
        requestParam.put("passengerid", addressParam.uid);
        requestParam.put("qtype", 900);
        requestParam.put("ordertype", 900);
        requestParam.put("query", key);
        return requestParam;
    }

    private void initAddressParam(Context context) {
        addressParam = new AddressParam();
        addressParam.productid = getProductId();
        addressParam.accKey = getAccessKey();
        addressParam.sdkMapType = "soso";
        addressParam.mapType = "soso";
        addressParam.currentAddress = buildCurrentAddress(context);
    }

    /**
     * The last location is dereferenced without a check, so this method needs a location fix and
     * city info to be available.
     */
    private Address buildCurrentAddress(Context context) {
        Address address = new Address();
        LocationInfo info = BizServices.getLocation().getLastLocation();
        address.latitude = info.latitude;
        address.longitude = info.longitude;
        address.cityId = BizServices.getLocation().getCityInfo().cityId;
        return address;
    }

    protected abstract int getProductId();

    protected abstract String getAccessKey();

    /**
     * Removes the first entry whose non-empty displayName equals the target's and returns true.
     * Entries with empty names never match. The method returns right after the removal, so the
     * for-each loop never goes on over the changed list.
     */
    private boolean removeDuplicate(ArrayList<Address> addressList, Address target) {
        if (addressList.size() != 0 && target != null) {
            for (Address address : addressList) {
                if (!TextUtils.isEmpty(target.displayName) && !TextUtils.isEmpty(address.displayName) && target.displayName.equals(address.displayName)) {
                    addressList.remove(address);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The newest address goes to the front. If a duplicate name exists, the old entry is removed
     * first and the size stays the same. Otherwise a full list of 10 drops the item at index 9
     * before inserting, so it stays at 10.
     */
    public void saveHistory(Address address) {
        selectedAddress = address;
        ArrayList<Address> list = getHistory();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (removeDuplicate(list, address)) {
            list.add(0, address);
        } else {
            // The cap is checked only for a size of exactly 10.
            if (list.size() == 10) {
                list.remove(9);
            }
            list.add(0, address);
        }
        // The whole list is replaced under "key_search_history", and getHistory reads it back from
        // the same key.
        TechServices.getTraceService().putObject("key_search_history", new AddressList(list));

    }


    /**
     * Returns null when nothing is stored. Otherwise it sorts the stored list in place by
     * curTimeMills, newest first. For example, 100, 300, 200 become 300, 200, 100, and equal times
     * compare as 0.
     */
    public ArrayList<Address> getHistory() {
        AddressList addressList = TechServices.getTraceService().getObject("key_search_history", AddressList.class);
        if (addressList == null || addressList.addresses == null) {
            return null;
        }
        Collections.sort(addressList.addresses, new Comparator<Address>() {
            @Override
            public int compare(Address address, Address t1) {
                if (address.curTimeMills > t1.curTimeMills) {
                    return -1;
                }
                return address.curTimeMills == t1.curTimeMills ? 0 : 1;
            }
        });
        return addressList.addresses;
    }

    public void onSearchAddress(Address address) {

    }

    public void onReverseAddress(Address address) {

    }

    /**
     * Returns null until saveHistory has been called with an address.
     */
    public RideLatLng getCurrentLatLng() {
        if (selectedAddress != null) {
            return new RideLatLng(selectedAddress.latitude, selectedAddress.longitude);
        }
        return null;
    }

    public LiveData<RpcAddress> getRpcAddressLiveData() {
        return rpcAddressData;
    }
}
