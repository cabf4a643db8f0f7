/*
 * Holds the live data for an on-service screen: a visibility flag, the order status, toast text,
 * riding fee info, the rider's location, and an object holder. The order status and riding info
 * use their own LiveData subclasses, while the other fields come from the base class's
 * newLiveData(). Only visibility and riding info are exposed through getters.
 */
package com.didi.bike.common.template.onservice;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.base.holder.ObjectHolder;
import com.didi.bike.htw.background.Polling.HTWOrderStatusLiveData;
import com.didi.bike.htw.background.Polling.HTWRiddingInfoLiveData;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.riding.RidingFeeInfo;
import com.didi.ride.base.map.RideLatLng;

public class HTWOnServiceViewModel extends BaseViewModel {
    private BHLiveData<Boolean> serviceVisible = newLiveData();

    private BHLiveData<HTOrder> orderStatus = new HTWOrderStatusLiveData();

    private BHLiveData<String> toastText = newLiveData();

    private BHLiveData<RidingFeeInfo> ridingInfo = new HTWRiddingInfoLiveData();

    private BHLiveData<RideLatLng> riderLocation = newLiveData();

    private ObjectHolder helper = new ObjectHolder();

    public BHLiveData<Boolean> getServiceVisible() {
        return serviceVisible;
    }

    public BHLiveData<RidingFeeInfo> getRidingInfo() {
        return ridingInfo;
    }
}
