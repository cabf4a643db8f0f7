/*
 * A placeholder HomeTabStore registered at priority 8. It provides no tabs, reports every business
 * id as absent, and discards saved ids.
 */
package com.didi.bike.ammox.ridecomps.tabstore;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;

@ServiceProvider(priority = 8, value = HomeTabStore.class)
public class HomeTabStoreImpl implements HomeTabStore {
    @Override
    public boolean isBizExist(String id) {
        return false;
    }

    @Override
    public List<TabItemInfo> getFirstTabInfo() {
        // This returns null rather than an empty list, so callers must guard before iterating.
        return null;
    }

    @Override
    public void savSendOrderBizId(String id) {

    }


    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }
}
