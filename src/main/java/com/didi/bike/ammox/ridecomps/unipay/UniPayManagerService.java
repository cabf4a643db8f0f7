/*
 * Service contract for payment hooks: it registers and unregisters push listeners by key, opens a
 * URL, and exposes an activity class and a package name.
 */
package com.didi.bike.ammox.ridecomps.unipay;

import android.app.Activity;
import android.content.Context;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

@ServiceCollection
public interface UniPayManagerService extends AmmoxService {
    void registerPushListener(Context context, String key);

    void unregisterPushListener(String key);

    void gotoWeb(Context ctx, String url);

    Class<? extends Activity> getPassengerProxyWebActivity();

    String getPackageName(Context ctx);

}
