/*
 * Singleton store that turns a map point into a reverse-geocode request and reports the outcome to
 * a FetchCallback. requestReverseLocation checks its inputs, then fills a ReverseParam from the
 * point, the optional device fix and the map's zoom. It sends that through an RPC service built
 * from the caller's context and maps the RPC result to onSuccess or onFail(-1). The instance's
 * isHistory flag goes into every request.
 */
package com.didi.ride.base.map.departure;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.ride.base.map.poisearch.ReverseGeoApi;
import com.didi.ride.base.map.poisearch.ReverseParam;
import com.didi.ride.base.map.poisearch.ReverseResult;
import com.didi.ride.util.RideLog;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

/**
 * Description  : 仓库层
 */

public class DepartureLocationStore extends BaseStore {
    private static DepartureLocationStore instance;
    private boolean isHistory = false;

    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    /**
     * Lazily creates the instance on first call; later calls return the same object.
     */
    public static DepartureLocationStore getInstance() {
        if (instance == null) {
            instance = new DepartureLocationStore();
        }
        return instance;
    }

    /**
     * Reverse-geocodes the given location and reports the result to the callback.
     */
    public void requestReverseLocation(final DepartureParam param, final LatLng onADLocation, final UserLocation localLocation, final FetchCallback<ReverseResult> callback) {
        // A missing param or context returns without calling the callback at all, unlike the
        // null-point case below.
        if (param == null || param.context == null) {
            return;
        }
        // A null onADLocation is reported to the callback as failure code -1.
        if (onADLocation == null) {
            if (callback != null) {
                callback.onFail(-1);
            }
            return;
        }
        RideLog.log("DepartureLocationStore", "DepartureLocationStore fetch " + "location:" + onADLocation.latitude + "," + onADLocation.longitude);
        ReverseParam reverseParam = new ReverseParam();
        reverseParam.productid = 363;
        reverseParam.reverseLng = onADLocation.longitude;
        reverseParam.reverseLat = onADLocation.latitude;
        // Without a device fix, the user coordinates, accuracy and provider stay at whatever
        // ReverseParam holds by default.
        if (localLocation != null) {
            reverseParam.userLng = localLocation.lng;
            reverseParam.userLat = localLocation.lat;
            reverseParam.accuracy = localLocation.accuracy;
            reverseParam.provider = localLocation.provider;
        }
        reverseParam.isPassenger = param.isPassenger;
        reverseParam.isHistory = isHistory;
        reverseParam.isFence = true;
        reverseParam.isFilterRecom = true;

        reverseParam.mapSdkType = param.mapSdkType;
        // Zoom is sent in its string form, so 15.5f becomes "15.5"; with no map or camera
        // position, maplevel is left unset.
        if (param != null && param.getMap() != null && param.getMap().getCameraPosition() != null) {
            reverseParam.maplevel = String.valueOf(param.getMap().getCameraPosition().zoom);
        }
        RideLog.log("DepartureLocationStore", "start request reverse location, location: " + reverseParam.reverseLng + ", " + reverseParam.reverseLat);
        RpcServiceFactory reverseGeoRpcService = new RpcServiceFactory(param.context);
        reverseGeoRpcService.newRpcService(ReverseGeoApi.class, "https://poi-service.example").requestReverseGeo(reverseParam.buildParams(param.context), new RpcService.RpcCallback<ReverseResult>() {
                    @Override
                    public void onSuccess(ReverseResult result) {
                        handleResult(result);
                    }

                    public void handleResult(ReverseResult reverseResults) {
                        // A non-zero errno is only logged; the result still counts as success when
                        // resolveAddress() returns an address.
                        if (reverseResults != null && reverseResults.errno != 0) {
                            RideLog.log("DepartureLocationStore", "request error because of" + reverseResults.errmsg);
                        }
                        if (callback != null) {
                            // A null result, or one with no resolvable address, is reported as
                            // failure -1.
                            if (reverseResults == null || reverseResults.resolveAddress() == null) {
                                callback.onFail(-1);
                            } else {
                                callback.onSuccess(reverseResults);
                            }
                        }
                    }


                    @Override
                    public void onFailure(IOException exception) {
                        // A failure whose message is exactly "Canceled" is only logged, and the
                        // callback gets neither onSuccess nor onFail.
                        if (exception != null && "Canceled".equals(exception.getMessage())) {
                            RideLog.log("DepartureLocationStore", "DepartureLocationStore 取消了请求");
                        } else {
                            if (callback != null) {
                                callback.onFail(-1);
                            }
                            RideLog.log("DepartureLocationStore", "DepartureLocationStore 地址获取失败");
                        }
                    }
                }
        );
    }
}
