/*
 * Opens SafeCenterFragment for the safe center menu item and passes no data bundle.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.settings.SafeCenterFragment;

/**
 * Registers this handler as a provider of the MenuHandler service through the ServiceProvider
 * annotation.
 */
@ServiceProvider(MenuHandler.class)
public class SafeCenterHandler implements MenuHandler {

    @Override public int getId() {
        return R.id.bh_menu_safe_center;
    }

    @Override public Class<? extends BaseFragment> getTarget() {
        return SafeCenterFragment.class;
    }

    @Override public Bundle getData(Context context) {
        // Returns null, so this handler gives the fragment no arguments.
        return null;
    }
}
