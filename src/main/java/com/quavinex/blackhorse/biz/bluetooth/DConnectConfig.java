/*
 * Keeps persisted success and failure tallies for direct BLE connections and uses them to decide
 * whether a direct connection should be tried. loadState must run first, because the record
 * methods write through the storage it fetches. Each record method saves the whole object under
 * one key.
 */
package com.quavinex.blackhorse.biz.bluetooth;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.storage.StorageService;

import java.io.Serializable;

public class DConnectConfig implements Serializable {

    private int mSucceedCount;

    private int mFailCount;

    /**
     * Transient, so it is left out when the object itself is serialized to storage.
     */
    private transient StorageService storage;

    public void loadState(Context context) {
        storage = ServiceManager.getInstance().getService(context, StorageService.class);
        if (storage != null) {
            DConnectConfig state = storage.getObject("dconnect_STATE", DConnectConfig.class);
            if (state != null) {
                this.mSucceedCount = state.mSucceedCount;
                this.mFailCount = state.mFailCount;
            }
        }
    }

    /**
     * 直接连接成功
     */
    public void recordSuccess() {
        mSucceedCount++;
        // A success clears the failure streak.
        mFailCount = 0;
        storage.putObject("dconnect_STATE", this);
        LogHelper.info("bluetooth", "save succeed count -->" + mSucceedCount);
    }

    /**
     * 直接连接失败
     */
    public void recordFailure() {
        mFailCount += 1;
        // Two failures without a success between them reset both counts. For example, three
        // successes allow a direct connection, one failure keeps it allowed, and a second failure
        // blocks it until three more successes.
        if (mFailCount >= 2) {
            mSucceedCount = 0;
            mFailCount = 0;
        }
        storage.putObject("dconnect_STATE", this);
        LogHelper.info("bluetooth", "save fail count -->" + mFailCount);
    }

    /**
     * 判断是否可以直连
     */
    public boolean canConnectDirectly() {
        LogHelper.info("bluetooth", "checkDirectlyConnect -->" + mSucceedCount);
        return mSucceedCount >= 3;
    }
}
