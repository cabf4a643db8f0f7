package com.didi.security.wireless.adapter;

import android.content.Context;

import com.didi.security.wireless.DAQUtils;
import com.didi.security.wireless.Region;
import com.didi.security.wireless.SecurityLib;

/**
 * Sets the security module up: it learns the user from the provider, starts the security library
 * and its push commands, and tells the provider how the start went.
 */
public final class WirelessSecurityManager {

    private WirelessSecurityManager() {
    }

    public static void init(Context context, SecurityInfoProvider provider) {
        DAQUtils.setInfoProvider(provider);
        int code = SecurityLib.init();
        SecurityInitializer.init(context);
        Region.updateInfo();
        if (provider != null) {
            provider.onInit(code);
        }
    }
}
