package com.didi.api.app;

import android.content.Context;

/**
 * A module of the pay SDK that sets itself up when the app starts; DRouter hands out the
 * implementations (the pay module).
 */
public interface AppInitializer {
    void init(Context context);
}
