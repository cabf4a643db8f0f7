/*
 * Supplies the Application instance through a single getter.
 */
package com.didi.bike.ammox.tech.context;

import android.app.Application;

public interface ContextProvider {
    Application getContext();
}
