/*
 * When onInit is called, registers CashierBridgeModule in the hybrid bridge registry under the
 * name "CashierBridgeModule".
 */
package com.didi.pay.app;

import android.content.Context;

import com.didi.cons.callback.ConsInitializer;
import com.didi.onehybrid.BridgeModuleRegistry;
import com.didi.pay.bridge.CashierBridgeModule;

public class CashierBridgeInitializer implements ConsInitializer {

    @Override
    public void onInit(Context context) {
        registerBridgeModule();
    }

    private void registerBridgeModule() {
        BridgeModuleRegistry.register("CashierBridgeModule", CashierBridgeModule.class);
    }
}
