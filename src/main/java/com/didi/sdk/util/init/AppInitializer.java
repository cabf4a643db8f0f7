package com.didi.sdk.util.init;

import android.content.Context;

import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.SystemUtil;

/**
 * Sets up the state that the classes of {@code com.didi.sdk.util} keep for the whole app, for code
 * that runs without the app's own start-up (an SDK entry such as AddressSdk): the application
 * context that {@link SystemUtil} (and the helpers reading it) use, and the process name that
 * {@link AppUtils} reports. Calling init again with the same app is harmless: the context is set
 * again and the process name is kept.
 */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /** A null context is ignored. */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        SystemUtil.init(context);
        if (AppUtils.getProcessName() == null) {
            AppUtils.initProcessName(SystemUtil.getContext());
        }
    }
}
