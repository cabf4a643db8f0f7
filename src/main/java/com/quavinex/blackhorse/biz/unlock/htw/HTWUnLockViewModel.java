/*
 * Shared state for the HTW unlock flow: the last BLE response, an unlock timestamp, and four
 * LiveData streams for unlock, lock and finish results and for order status. Getters return the
 * mutable objects, so any holder may post to them.
 */
package com.quavinex.blackhorse.biz.unlock.htw;

import android.arch.lifecycle.MutableLiveData;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.polling.HTWOrderStatusLiveData;
import com.quavinex.blackhorse.data.common.Result;

public class HTWUnLockViewModel extends BaseViewModel {

    public BleResponse getBleResponse() {
        return bleResponse;
    }

    public void setBleResponse(BleResponse bleResponse) {
        this.bleResponse = bleResponse;
    }

    public BleResponse bleResponse;

    public long unlockTime = 0;
    private MutableLiveData<Result> unlockResult;
    private MutableLiveData<Result> lockResult;
    private MutableLiveData<Result> finishResult;
    private MutableLiveData<HTOrder> orderStatus;

    public HTWUnLockViewModel() {
        unlockResult = createLiveData();
        lockResult = createLiveData();
        finishResult = createLiveData();
        // Unlike the other three, order status is an HTWOrderStatusLiveData rather than one made
        // by createLiveData.
        orderStatus = new HTWOrderStatusLiveData();
    }

    public MutableLiveData<Result> getUnlockResult() {
        return unlockResult;
    }

    public MutableLiveData<Result> getLockResult() {
        return lockResult;
    }

    public MutableLiveData<Result> getFinishResult() {
        return finishResult;
    }

    public MutableLiveData<HTOrder> getOrderStatus() {
        return orderStatus;
    }

}
