/*
 * An inert UniPayManagerService registered at priority 8. Listener registration and gotoWeb do
 * nothing, and both getters return null.
 */
package com.didi.bike.ammox.ridecomps.unipay;

import android.app.Activity;
import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(priority = 8, value = UniPayManagerService.class)
public class UniPayManagerServiceImpl implements UniPayManagerService {
    @Override
    public void registerPushListener(Context context, String key) {

    }

    @Override
    public void unregisterPushListener(String key) {

    }

    @Override
    public void gotoWeb(Context ctx, String url) {

    }

    @Override
    public Class<? extends Activity> getPassengerProxyWebActivity() {
        // This is null, so a caller building an Intent from the returned class must check it
        // first.
        return null;
    }

    @Override
    public String getPackageName(Context ctx) {
        // Returns null whatever ctx is passed, so callers cannot rely on a package name from this
        // implementation.
        return null;
    }

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }

}
