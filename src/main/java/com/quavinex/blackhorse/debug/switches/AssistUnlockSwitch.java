/*
 * Reports a debug toggle as a DebugSwitch service provider. getName returns the storage key, and
 * geSwitch looks up that key's boolean in the StorageService obtained from ServiceManager. An
 * unset key reads as false.
 */
package com.quavinex.blackhorse.debug.switches;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.debug.DebugSwitch;

@ServiceProvider({DebugSwitch.class})
public class AssistUnlockSwitch  implements DebugSwitch {

    // This one string is both the reported switch name and the key read from storage, so they stay
    // in step.
    private static final String KEY_ASSIST_UNLOCK = "key_assist_unlock";

    @Override
    public String getName() {
        return KEY_ASSIST_UNLOCK;
    }

    @Override
    public boolean geSwitch(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return  storageService.getBoolean(KEY_ASSIST_UNLOCK, false);
    }
}
