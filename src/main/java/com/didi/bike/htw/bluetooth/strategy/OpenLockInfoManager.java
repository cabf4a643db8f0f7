/*
 * Keeps timing values for one unlock flow in a lazily created singleton and stores a connect time
 * in persistent storage. getAverageConnectTime reads that stored value back, returning 8000 when
 * nothing has been saved.
 */
package com.didi.bike.htw.bluetooth.strategy;

import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;

/**
 * 单次开锁流程的信息管理
 */
public class OpenLockInfoManager {

    private OpenLockInfoManager() {
    }

    public static OpenLockInfoManager getInstance() {
        return InstanceHolder.certManager;
    }

    private static class InstanceHolder {
        private static OpenLockInfoManager certManager = new OpenLockInfoManager();
    }


    public long scanTime;

    public long connectTime;

    public long openlockTime;


    public static final String KEY_CONNECT_TIME = "key_connect_time";

    public long getAverageConnectTime(Context context) {
        return AmmoxTechService.getStorageService()
                .getLong(KEY_CONNECT_TIME, 8000);
    }

    public void setConnectTime(Context context, long time) {
        AmmoxTechService.getStorageService().putLong(KEY_CONNECT_TIME, time);

    }

}
