/*
 * Default history provider that keeps no history: getItems returns null rather than an empty list,
 * hasItem is always false, and select does nothing.
 */
package com.didi.bike.ammox.history;

import android.content.Context;

import java.util.List;

/**
 * 历史记录能力
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class HistoryServiceImpl implements HistoryService {

    @Override
    public List<HistoryItem> getItems() {
        return null;
    }

    @Override
    public boolean hasItem(String url) {
        return false;
    }

    @Override
    public void select(String url) {

    }

    @Override
    public void init2(Context context) {

    }
}
