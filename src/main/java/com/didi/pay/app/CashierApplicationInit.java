/*
 * On application create, registers CashierBridgeModule with FusionEngine.
 */
package com.didi.pay.app;

import android.content.Context;

import com.didi.cons.impl.ICashierApplication;
import com.didi.onehybrid.FusionEngine;
import com.didi.pay.bridge.CashierBridgeModule;

/** 收银台对外开放的功能提供放到该初始化类中 */
public class CashierApplicationInit implements ICashierApplication {
    @Override
    public void onCreate(Context context) {
        exportModules();
    }

    private void exportModules() {

        // The string is the name the module is exported under.
        FusionEngine.export("CashierBridgeModule", CashierBridgeModule.class);
    }
}
