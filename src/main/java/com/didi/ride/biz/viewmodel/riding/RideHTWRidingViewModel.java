/*
 * Riding-page model for HTW bikes that exposes two LiveData values. The order value is backed by
 * RideHTWOrderStatusLiveData instead of a plain newLiveData, and the message value is a plain
 * newLiveData holder.
 */
package com.didi.ride.biz.viewmodel.riding;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.biz.background.polling.RideHTWOrderStatusLiveData;

/**
 * 单车骑行页
 *
 */
public class RideHTWRidingViewModel extends BaseViewModel {

    private BHLiveData<HTOrder> orderLiveData = new RideHTWOrderStatusLiveData();
    private BHLiveData<String> messageLiveData = newLiveData();

    public BHLiveData<HTOrder> getOrderLiveData() {
        return orderLiveData;
    }

    public BHLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }
}
