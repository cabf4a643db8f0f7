package com.didi.onehybrid.jsbridge;

/**
 * Registers a bridge module for page script; the table is {@link BridgeModuleController}.
 */
public final class JsModuleRegistry {

    private JsModuleRegistry() {
    }

    public static void register(String moduleName, Class<?> moduleClass) {
        BridgeModuleController.export(moduleName, moduleClass);
    }
}
