/*
 * Registers six ride component service interfaces with AmmoxServiceCollection from a static
 * initializer, which runs when requireClass loads this class by name for the
 * com.didi.bike.ammox.ridecomps package.
 */
package com.didi.bike.ammox.ridecomps;

import com.didi.bike.ammox.collect.AmmoxServiceCollection;
import com.didi.bike.ammox.ridecomps.beatles.BeatlesNavigateService;
import com.didi.bike.ammox.ridecomps.debug.DebugHelperService;
import com.didi.bike.ammox.ridecomps.tabstore.HomeTabStore;
import com.didi.bike.ammox.ridecomps.unipay.UniPayManagerService;
import com.didi.bike.ammox.ridecomps.unipay.UniversalPayHelperService;
import com.didi.bike.ammox.ridecomps.weather.WeatherConfigStoreService;

public final class Ammox$ServiceCollector {
  static {
    AmmoxServiceCollection.addServiceClass(HomeTabStore.class);
    AmmoxServiceCollection.addServiceClass(BeatlesNavigateService.class);
    AmmoxServiceCollection.addServiceClass(UniversalPayHelperService.class);
    AmmoxServiceCollection.addServiceClass(UniPayManagerService.class);
    AmmoxServiceCollection.addServiceClass(WeatherConfigStoreService.class);
    AmmoxServiceCollection.addServiceClass(DebugHelperService.class);
  }
}
