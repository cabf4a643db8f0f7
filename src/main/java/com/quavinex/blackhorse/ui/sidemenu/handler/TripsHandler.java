/*
 * Opens TripsFragment for the trips menu item and passes no data bundle.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.trips.TripsFragment;

/**
 * Registers this handler as a provider of the MenuHandler service through the ServiceProvider
 * annotation.
 */
@ServiceProvider(MenuHandler.class)
public class TripsHandler implements MenuHandler {

    @Override public int getId() {
        return R.id.bh_menu_trips;
    }

    @Override public Class<? extends BaseFragment> getTarget() {
        return TripsFragment.class;
    }

    @Override public Bundle getData(Context context) {
        // Returns null, so this handler gives the fragment no arguments.
        return null;
    }
}
