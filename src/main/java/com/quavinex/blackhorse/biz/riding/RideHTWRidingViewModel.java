/*
 * Exposes an order LiveData and a status string LiveData. The order holder is an
 * HTWOrderStatusLiveData instance rather than one from the base factory, while the status holder
 * comes from createLiveData.
 */
package com.quavinex.blackhorse.biz.riding;

import android.arch.lifecycle.MutableLiveData;

import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.polling.HTWOrderStatusLiveData;

public class RideHTWRidingViewModel extends BaseViewModel {

	private MutableLiveData<HTOrder> orderLiveData = new HTWOrderStatusLiveData();
	private MutableLiveData<String> statusLiveData = createLiveData();

    public MutableLiveData<HTOrder> getOrderLiveData() {
        return orderLiveData;
    }

    public MutableLiveData<String> getStatusLiveData() {
        return statusLiveData;
    }
}
