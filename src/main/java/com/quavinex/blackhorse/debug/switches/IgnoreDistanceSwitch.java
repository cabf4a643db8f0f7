/*
 * Reports a debug toggle as a DebugSwitch service provider. geSwitch fetches StorageService from
 * ServiceManager on every call and returns the boolean stored under the same key that getName
 * returns. It defaults to false.
 */
package com.quavinex.blackhorse.debug.switches;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.debug.DebugSwitch;

@ServiceProvider({DebugSwitch.class})
public class IgnoreDistanceSwitch implements DebugSwitch {
    
    // This one string serves as both the name and the storage key, so changing it also orphans any
    // value already stored.
    private static final String KEY_IGNORE_DISTANCE = "key_ignore_distance";
    
    @Override
    public String getName() {
        return KEY_IGNORE_DISTANCE;
    }
    
    @Override
    public boolean geSwitch(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return  storageService.getBoolean(KEY_IGNORE_DISTANCE, false);
    }
    
}
