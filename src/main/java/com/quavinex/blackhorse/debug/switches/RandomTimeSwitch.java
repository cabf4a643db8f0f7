/*
 * Reports a debug toggle as a DebugSwitch service provider. getName and geSwitch share one key,
 * and geSwitch reads that key's boolean from the StorageService it gets through ServiceManager.
 */
package com.quavinex.blackhorse.debug.switches;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.debug.DebugSwitch;

@ServiceProvider({DebugSwitch.class})
public class RandomTimeSwitch implements DebugSwitch {
    
    // The name and storage key are the string "key_random_time". An unset key reads as false.
    private static final String RANDOM_TIME = "key_random_time";
    
    @Override
    public String getName() {
        return RANDOM_TIME;
    }
    
    @Override
    public boolean geSwitch(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getBoolean(RANDOM_TIME, false);
    }
    
}
