package com.didi.bike.ammox;

import android.content.Context;

/**
 * Called once by AmmoxServiceManager, with the application context, on the implementation it
 * picks.
 */
public interface AmmoxService {
    void init2(Context appContext);
}
