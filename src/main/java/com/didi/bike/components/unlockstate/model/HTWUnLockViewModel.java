package com.didi.bike.components.unlockstate.model;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.htw.background.Polling.HTWOrderStatusLiveData;
import com.didi.bike.htw.data.common.Result;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.result.Result2;

/**
 * Holds shared unlock state: the BLE error, a start time and the live data for status, unlock,
 * unlock result and order.
 */
public class HTWUnLockViewModel extends BaseViewModel {
    public BleError bleConnector;

    /**
     * The last failure answer of the HTW unlock strategies (ScanStrategy, NewDirectConnectStrategy),
     * set before they post the failed open-lock or connect result.
     */
    public BleResponse bleResponse;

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

    /**
     * Results of the HTW unlock strategies' three steps (lock found by the scan, connected, lock
     * opened), in the strategies' own result type.
     */
    private BHLiveData<Result> scanResult = newLiveData();

    private BHLiveData<Result> connectResult = newLiveData();

    private BHLiveData<Result> openLockResult = newLiveData();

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

    public BleResponse getBleResponse() {
        return bleResponse;
    }

    public void setBleResponse(BleResponse bleResponse) {
        this.bleResponse = bleResponse;
    }

    public BHLiveData<Result> getScanResult() {
        return scanResult;
    }

    public BHLiveData<Result> getConnectResult() {
        return connectResult;
    }

    public BHLiveData<Result> getOpenLockResult() {
        return openLockResult;
    }

}
