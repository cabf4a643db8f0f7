/*
 * Registers both payment bridge modules with FusionEnv; DidiPayModule is exposed to pages under
 * the name DidipayFusionModule.
 */
package com.didi.didipay.web.hybird;

import com.didi.onehybrid.FusionEnv;

public class DidipayModuleRegistry {

    public static void registerModules() {
        FusionEnv.registerModule("DidipaySMModule", DidipaySMModule.class);
        FusionEnv.registerModule("DidipayFusionModule", DidiPayModule.class);
    }
}
