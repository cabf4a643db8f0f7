package com.quavinex.blackhorse.dimina;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleNotFoundException;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleRegisteredException;
import com.didi.ride.dimina.DiminaModule;

/**
 * The app's bridge modules for a mina: the service module that answers the mini program's native
 * calls and the JS module it calls by name.
 */
public class AppDiminaModule implements DiminaModule {

    @Override
    public void registerModules(DMMina mina) throws MinaBridgeModuleNotFoundException, MinaBridgeModuleRegisteredException {
        mina.registerServiceModule(RideDMServiceBridgeModule.class);
        mina.registerJSModule(RideJSBridgeModule.class);
    }
}
