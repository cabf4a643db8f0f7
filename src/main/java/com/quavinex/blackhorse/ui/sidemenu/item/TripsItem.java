/*
 * Menu entry under id bh_menu_trips that opens TripsFragment with no arguments.
 */
package com.quavinex.blackhorse.ui.sidemenu.item;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.trips.TripsFragment;

/**
 * 我的行程
 */
@ServiceInfo
public class TripsItem implements MenuItem {

    @Override
    public int getMenuId() {
        return R.id.bh_menu_trips;
    }

    @Override
    public Class<? extends BaseFragment> getFragmentClass() {
        return TripsFragment.class;
    }

    @Override
    public Bundle buildArguments(Context context) {
        // Returns null rather than an empty Bundle, so any caller that starts the fragment from
        // this item has to accept a null bundle.
        return null;
    }
}
