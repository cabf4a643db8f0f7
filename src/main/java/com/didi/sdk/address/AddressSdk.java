/*
 * Entry point that checks the context, initializes the tracking, system, app and login helpers,
 * and returns a launcher with no theme. Instances cannot be created, so the static factory is the
 * only way in.
 */
package com.didi.sdk.address;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.init.AppInitializer;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class AddressSdk {

    public static AddressLauncher create(Context context) {
        // A null context fails here with a RuntimeException before any helper is touched.
        if(context == null) {
            throw new RuntimeException("context is null");
        }

        // Runs on every create call, so each call initializes all four helpers again.
        initSdks(context);
        return new DefaultAddressLauncher();
    }

    private static void initSdks(Context context) {
        OmegaSDK.init(context);
        SystemUtil.init(context);
        AppInitializer.getInstance().init(context);
        LoginStore.init(context);
    }

    private AddressSdk() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
}
