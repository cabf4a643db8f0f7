/*
 * Shared holder of the passenger's departure point: it keeps the current and previous departure
 * address, the last map location and the last reverse-geocoding result. updateLocation turns a map
 * coordinate into a new departure address. It takes the city and address text from the stored
 * reverse result when one was set through setReverseResult, and it can broadcast the change as an
 * event. fetchLocation sends a reverse-geocoding request to the poi backend and reports the
 * outcome to a caller callback. It does not store the result itself, so that result reaches
 * updateLocation only if it is passed to setReverseResult.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.Event;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.quavinex.blackhorse.baseservice.impl.analytics.AnalyticsHelper;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.PoiSearchService;
import com.didi.ride.base.map.poisearch.ReverseParam;
import com.quavinex.blackhorse.baseservice.impl.map.poisearch.ReverseResult;
import com.didi.ride.base.map.departure.Address;
import com.quavinex.blackhorse.baseservice.map.departure.PoiWrapper;
import com.quavinex.blackhorse.data.http.BackendHost;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DepartureLocationStore extends BaseStore {


    private static DepartureLocationStore instance;

    /**
     * Current departure point, replaced on every updateLocation call; previousAddress holds the
     * value it had just before the latest replacement.
     */
    private PoiWrapper departureAddress;
    private PoiWrapper previousAddress;
    private ReverseResult reverseResult;
    private LatLng location;

    /**
     * Sent as the isHistory flag with every reverse-geocoding request; it starts false and changes
     * only through setFromHistory.
     */
    private boolean fromHistory;
    /**
     * Only read and written through its accessors; neither updateLocation nor fetchLocation
     * consults it.
     */
    private AddressSnapshot selectedAddress;

    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
        fromHistory = false;
    }

    /**
     * The store is created on the first call, and every later call returns that same object.
     */
    public static DepartureLocationStore getInstance() {
        if (instance == null) {
            instance = new DepartureLocationStore();
        }
        return instance;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public PoiWrapper getDepartureAddress() {
        return departureAddress;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressSnapshot getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(AddressSnapshot selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /**
     * Clears cached request state but keeps departureAddress, fromHistory and selectedAddress, so
     * the next updateLocation falls back to the current departure city id or to -1.
     */
    public void reset() {
        reverseResult = null;
        location = null;
        previousAddress = null;
    }

    public void updateLocation(LatLng address, boolean notifyEvent) {
        // Fresh Address per call, with the same latitude and longitude written into both the plain
        // and the GaoDe fields.
        Address ipAddress = new Address();
        ipAddress.latitude = address.latitude;
        ipAddress.latitudeGaoDe = address.latitude;
        ipAddress.longitude = address.longitude;
        ipAddress.longitudeGaoDe = address.longitude;
        // City, address and display name come from the last reverse result when it has an address.
        // Otherwise only a non-zero city id of the current departure address is carried over, else
        // cityId is -1. For example, no reverse result and current city 5 gives cityId 5 and no
        // address text.
        if (this.reverseResult != null && this.reverseResult.getDepartureAddress() != null) {
            ipAddress.cityId = this.reverseResult.getDepartureAddress().cityId;
            ipAddress.address = this.reverseResult.getDepartureAddress().address;
            ipAddress.displayName = this.reverseResult.getDepartureAddress().displayName;
        } else if (this.departureAddress != null && this.departureAddress.getCityId() != 0) {
            ipAddress.cityId = this.departureAddress.getCityId();
        } else {
            ipAddress.cityId = -1;
        }
        // Saved before overwriting, so previousAddress always lags exactly one update behind
        // departureAddress.
        previousAddress = departureAddress;
        departureAddress = new PoiWrapper(ipAddress, ipAddress.getPoiId());
        this.location = address;
        // Listeners get the new PoiWrapper as the event payload; with notifyEvent false the store
        // changes without notice.
        if (notifyEvent) {
            dispatchEvent(new Event("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 1, departureAddress));
        }
    }

    /**
     * 请求地理位置服务器
     */
    public void fetchLocation(DepartureParam params, LatLng location, UserLocation userLocation, FetchCallback<ReverseResult> callback) {
        // Returns without touching the callback when params or its context is missing.
        if (params == null || params.getContext() == null) {
            return;
        }
        if (location != null) {
            Logger.d("DepartureController", "DepartureLocationStore fetch location:" + location.latitude + "," + location.longitude);
        }
        ReverseParam param = new ReverseParam();
        param.productid = 363;
        param.reverseLng = location.longitude;
        param.reverseLat = location.latitude;
        // User position and accuracy are sent only when userLocation is given.
        if (userLocation != null) {
            param.userLng = userLocation.longitude;
            param.userLat = userLocation.latitude;
            param.accuracy = userLocation.accuracy;
            param.provider = userLocation.provider;
        }
        param.isPassenger = params.isPassenger;
        param.isHistory = fromHistory;
        param.isFence = true;
        param.isFilterRecom = true;
        param.mapSdkType = params.mapSdkType;
        // The map zoom goes out as the map level only when a map with a camera position exists.
        if (params != null && params.getMap() != null && params.getMap().getCameraPosition() != null) {
            param.maplevel = String.valueOf(params.getMap().getCameraPosition().zoom);
        }
        Logger.d("DepartureController", "start request reverse location, location: " + param.reverseLng + ", " + param.reverseLat);
        // The RPC answers on the anonymous callback below, which uses the params and callback
        // captured from this call.
        RpcServiceFactory rpcService = new RpcServiceFactory(params.getContext());
        rpcService.newRpcService(PoiSearchService.class, BackendHost.url("poi")).reverseGeo(param.toMap((params.getContext())),
                new RpcService.RpcCallback<ReverseResult>() {
                    @Override
                    public void onSuccess(ReverseResult result) {
                        handleReverse(result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // The failure is tracked before the cancel check, so cancelled requests
                        // are counted too, yet they return without notifying the callback.
                        Map<String, Object> paramCheck = new HashMap<>();
                        paramCheck.put("code", "-1");
                        AnalyticsHelper.trackEvent(params.getContext(), "bicy_p_dev_reverseGEO_request_fail", paramCheck);
                        if (e != null && "Canceled".equals(e.getMessage())) {
                            Logger.d("DepartureController", "DepartureLocationStore 取消了请求");
                            return;
                        }
                        if (callback != null) {
                            callback.onFail(-1);
                        }
                        Logger.d("DepartureController", "DepartureLocationStore 地址获取失败");
                    }


                    // Logs a non-zero errno but still hands the result on whenever it carries an
                    // address. A null result is reported to the callback as a failure.
                    public void handleReverse(ReverseResult result) {
                        if (result != null && result.errno != 0) {
                            Logger.d("DepartureController", "request error because of" + result.errmsg);
                        }
                        Logger.d("DepartureController", "DapartureAddressesModel:" + result);
                        if (callback != null) {
                            if (result != null && result.getDepartureAddress() != null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFail(-1);

                                Map<String, Object> paramCheck = new HashMap<>();
                                // Code is the server errno when a result arrived without an
                                // address, or -1 when no result arrived at all.
                                paramCheck.put("code", result != null ? result.errno : -1);
                                AnalyticsHelper.trackEvent(params.getContext(), "bicy_p_dev_reverseGEO_request_fail", paramCheck);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the result whose address fields the next updateLocation copies; reset clears it
     * again.
     */
    public void setReverseResult(ReverseResult result) {
        this.reverseResult = result;
    }
}
