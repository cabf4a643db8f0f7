package com.didi.ride.dimina;

import android.util.Log;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleNotFoundException;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleRegisteredException;
import com.quavinex.blackhorse.dimina.RideDMServiceBridgeModule;
import com.quavinex.blackhorse.dimina.RideJSBridgeModule;

/**
 * The ride container's bridge modules: the service module that answers the ride mini program's
 * native calls and the JS module that it calls by name, the same two that DMActivity launches with.
 */
public class RideDiminaModule implements DiminaModule {

    @Override
    public void registerModules(DMMina mina) {
        try {
            mina.registerServiceModule(RideDMServiceBridgeModule.class);
        } catch (MinaBridgeModuleNotFoundException | MinaBridgeModuleRegisteredException e) {
            Log.e("RideDiminaModule", "registerServiceModule: " + e);
        }
        try {
            mina.registerJSModule(RideJSBridgeModule.class);
        } catch (MinaBridgeModuleNotFoundException | MinaBridgeModuleRegisteredException e) {
            Log.e("RideDiminaModule", "registerJSModule: " + e);
        }
    }
}
