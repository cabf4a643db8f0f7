package com.didi.bike.components.unlockstate.model;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.htw.background.Polling.HTWOrderStatusLiveData;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.result.Result2;

/**
 * Holds shared unlock state: the BLE error, a start time and the live data for status, unlock,
 * unlock result and order.
 */
public class HTWUnLockViewModel extends BaseViewModel {
    public BleError bleConnector;

    /**
     * Zero means no start time has been recorded yet.
     */
    public long startTime = 0L;

    private BHLiveData<Result2> statusLiveData = newLiveData();

    private BHLiveData<Result2> unlockLiveData = newLiveData();

    private BHLiveData<Result2> unlockResultLiveData = newLiveData();

    /**
     * Order data comes from a specialised live data type rather than a plain one from newLiveData.
     */
    private BHLiveData<HTOrder> orderLiveData = new HTWOrderStatusLiveData();

    public void setBleConnector(BleError bleConnector) {
        this.bleConnector = bleConnector;
    }

    public BHLiveData<Result2> getStatusLiveData() {
        return statusLiveData;
    }

    public BHLiveData<Result2> getUnlockLiveData() {
        return unlockLiveData;
    }

    public BHLiveData<Result2> getUnlockResultLiveData() {
        return unlockResultLiveData;
    }

    public BHLiveData<HTOrder> getOrderLiveData() {
        return orderLiveData;
    }

}
