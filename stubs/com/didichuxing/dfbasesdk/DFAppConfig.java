// Replacement for the face base SDK's app config (its root package came without files): reads the face facade's config.
package com.didichuxing.dfbasesdk;

import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.core.DiFaceFacade;

/**
 * The face SDK's app configuration as the base SDK reads it: the config the face facade was started
 * with (debug flag, debug host).
 */
public final class DFAppConfig {

    private static final DFAppConfig INSTANCE = new DFAppConfig();

    private DFAppConfig() {
    }

    public static DFAppConfig getInstance() {
        return INSTANCE;
    }

    public DiFaceConfig getAppConfig() {
        DiFaceFacade facade = DiFaceFacade.getInstance();
        return facade == null ? null : facade.getConfig();
    }
}
