package com.didi.ride.dimina;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleNotFoundException;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleRegisteredException;

/**
 * A part's share of the mini-program container: the bridge modules (service and JS modules) that
 * the part adds to a mina before it launches. Providers are found through the SPI registry.
 */
public interface DiminaModule {

    /**
     * Registers this part's bridge modules on the mina. A module that cannot be registered (one
     * already registered on a reused mina) throws; the caller logs it and goes on with the others.
     */
    void registerModules(DMMina mina) throws MinaBridgeModuleNotFoundException, MinaBridgeModuleRegisteredException;
}
