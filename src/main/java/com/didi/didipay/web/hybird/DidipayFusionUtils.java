/*
 * Registers two module classes with FusionEngine, each under the export name given beside it in
 * init.
 */
package com.didi.didipay.web.hybird;

import com.didi.onehybrid.FusionEngine;

public class DidipayFusionUtils {

    /**
     * 在FusionEngine里注册插件
     */
    public static void init() {
        FusionEngine.export("DidipaySMModule", DidipaySMModule.class);
        FusionEngine.export("DidipayFusionModule", DidiPayModule.class);
    }
}
