/*
 * Lazily created singleton, held in a static holder class. It keeps the connect time in
 * StorageService under key_connect_time, while the three public last-time fields live only in
 * memory.
 */
package com.quavinex.blackhorse.biz.bluetooth.Strategy;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;

public class OpenLockInfoManager {

    public static final String CONNECT_TIME_KEY = "key_connect_time";

    private OpenLockInfoManager() {
    }

    private static class InstanceHolder {

        private static OpenLockInfoManager instance = new OpenLockInfoManager();
    }

    public static OpenLockInfoManager getInstance() {
        return InstanceHolder.instance;
    }

    public long lastOpenTime;
    public long lastConnectTime;
    public long lastRetryTime;

    public long getConnectTime(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Returns 8000 when nothing has been stored yet; setConnectTime overwrites the stored
        // value.
        return storageService.getLong(CONNECT_TIME_KEY, 8000L);
    }

    public void setConnectTime(Context context, long connectTime) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.put(CONNECT_TIME_KEY, connectTime);
    }
}
