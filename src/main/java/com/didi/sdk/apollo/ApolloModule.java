/*
 * Module initializer registered as a service provider with priority 1 under the alias "apollo".
 * When an instance is built, each field asks ServiceManager for one service interface. initialize
 * then writes a verbose line through a logger tagged ApolloModule and a debug line to the platform
 * log.
 */
package com.didi.sdk.apollo;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.module.AppInfo2;
import com.didi.sdk.module.EventMarker;
import com.didi.sdk.module.FeatureMarker;
import com.didi.sdk.module.KeyValueProvider;
import com.didi.sdk.module.ModuleInitializer;
import com.didi.sdk.module.NameResolver;
import com.didi.sdk.module.ServiceManager;
import com.didi.sdk.module.ServiceMarker;
import com.didi.sdk.module.TaggedLogger;
import com.didi.sdk.module.TokenProvider;

@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 1, alias = "apollo")
public class ApolloModule implements ModuleInitializer {

    /**
     * These lookups run in field initializers, at construction and before initialize, as soon as
     * the provider is instantiated.
     */
    ApolloService apolloService = ServiceManager.getService(ApolloService.class);
    KeyValueProvider omegaService = ServiceManager.getService(KeyValueProvider.class);
    FeatureMarker jsonService = ServiceManager.getService(FeatureMarker.class);
    TokenProvider locationService = ServiceManager.getService(TokenProvider.class);
    ServiceMarker networkService = ServiceManager.getService(ServiceMarker.class);
    AppInfo2 analyticsService = ServiceManager.getService(AppInfo2.class);
    EventMarker trackService = ServiceManager.getService(EventMarker.class);
    NameResolver resourceService = ServiceManager.getService(NameResolver.class);

    private TaggedLogger logger = TaggedLogger.createWithTag("ApolloModule");

    @Override
    public void initialize(Context context) {

        logger.verbose("apollo init");

        Log.d("patch", "delete .......");
    }

}
