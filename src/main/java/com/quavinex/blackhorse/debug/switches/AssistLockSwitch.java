/*
 * Reports a debug toggle as a DebugSwitch service provider. getName returns the storage key, and
 * geSwitch reads that key's boolean from the StorageService it gets through ServiceManager, which
 * is false if never stored.
 */
package com.quavinex.blackhorse.debug.switches;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.debug.DebugSwitch;

@ServiceProvider({DebugSwitch.class})
public class AssistLockSwitch  implements DebugSwitch {

    // This one string is both the switch name and the storage key, so the two always match.
    private static final String KEY_ASSIST_LOCK = "key_assist_lock";

    @Override
    public String getName() {
        return KEY_ASSIST_LOCK;
    }

    @Override
    public boolean geSwitch(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return  storageService.getBoolean(KEY_ASSIST_LOCK, false);
    }
}
