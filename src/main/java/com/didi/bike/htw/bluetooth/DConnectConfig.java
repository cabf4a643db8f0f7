/*
 * Keeps persisted counters of direct-connect successes and failures under "dconnect_STATE" and
 * decides from them whether a lock may be connected directly. Each save writes the whole object
 * back, so load should run first; otherwise fresh counters overwrite the stored ones.
 */
package com.didi.bike.htw.bluetooth;

import android.content.Context;

import com.didi.bike.ammox.tech.TechServices;

import java.io.Serializable;

public class DConnectConfig implements Serializable {
    private int mSucceedCount;
    private int mFailCount;

    public void load(Context context) {
        DConnectConfig info = TechServices.getDataStore().getObject("dconnect_STATE", DConnectConfig.class);

        if (info != null) {
            mSucceedCount = info.mSucceedCount;
            mFailCount = info.mFailCount;
        }
    }

    public void saveSucceed() {
        mSucceedCount++;
        // A success clears the fail count, so only failures in a row add up.
        mFailCount = 0;
        TechServices.getDataStore().putObject("dconnect_STATE", this);

        TechServices.getLocationService().log("bluetooth", "save succeed count -->" + mSucceedCount);
    }

    public void saveFail() {
        mFailCount++;
        // Two failures in a row clear both counters. Example: with 5 successes, fail, fail gives 0
        // and 0, and three new successes are then needed before canConnectDirectly returns true.
        if (mFailCount >= 2) {
            mSucceedCount = 0;
            mFailCount = 0;
        }
        TechServices.getDataStore().putObject("dconnect_STATE", this);

        TechServices.getLocationService().log("bluetooth", "save fail count -->" + mFailCount);
    }

    /**
     * 检查是否可以直连
     */
    public boolean canConnectDirectly() {
        TechServices.getLocationService().log("bluetooth", "checkDirectlyConnect -->" + mSucceedCount);
        return mSucceedCount >= 3;
    }
}
