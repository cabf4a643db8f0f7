// Replacement for the analytics SDK's configurator (analytics upload is a stand-in: see
// OmegaSDK): keeps the toggle service that decides which analytics features are on.
package com.didichuxing.omega.sdk.init;

import android.content.Context;

import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

public final class OmegaConfigurator {

    private static volatile IOmegaToggleService sToggleService;

    private OmegaConfigurator() {
    }

    public static void setToggleService(Context context, IOmegaToggleService service) {
        sToggleService = service;
    }

    /** Whether the named analytics toggle is on; off without a toggle service. */
    public static boolean allow(String toggleName) {
        IOmegaToggleService service = sToggleService;
        return service != null && service.allow(toggleName);
    }
}
