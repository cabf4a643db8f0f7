package com.didi.onehybrid;

import com.didi.onehybrid.jsbridge.BridgeModuleController;

/**
 * Registers a bridge module for page script; the table is {@link BridgeModuleController}.
 */
public final class BridgeModuleRegistry {

    private BridgeModuleRegistry() {
    }

    public static void register(String moduleName, Class<?> moduleClass) {
        BridgeModuleController.export(moduleName, moduleClass);
    }
}
