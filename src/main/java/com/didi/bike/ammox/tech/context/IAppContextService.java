/*
 * Supplies the Android Application object to callers needing an app-wide context.
 */
package com.didi.bike.ammox.tech.context;

import android.app.Application;

public interface IAppContextService {
    Application getContext();
}
