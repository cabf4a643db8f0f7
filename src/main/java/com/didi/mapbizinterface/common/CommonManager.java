package com.didi.mapbizinterface.common;

import android.content.Context;

/**
 * Starts the common parts of the map business layer once the application is known.
 */
public final class CommonManager {

    private static final CommonManager INSTANCE = new CommonManager();

    private CommonManager() {
    }

    public static CommonManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AppStateMonitor.getInstance().init(context);
    }
}
