/*
 * Looks up the pay context provider, the navigator and the keyboard factory through
 * ServiceLoaderUtil on every call, with no caching. Any lookup exception is printed and turned
 * into null, so callers must null-check each result.
 */
package com.didi.didipay.pay.service;

import com.didi.didipay.pay.biometric.KeyboardFactory;
import com.didi.didipay.pay.biometric.PayNavigator;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.valrelin.function.utils.ServiceLoaderUtil;

public class ServiceLocator {
    public static PayContextProvider getPayContextProvider() {
        PayContextProvider payContextProvider = null;
        try {
            payContextProvider = ServiceLoaderUtil.loadService(PayContextProvider.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payContextProvider;
    }

    public static PayNavigator getRouterService() {
        PayNavigator routerService = null;
        try {
            routerService = ServiceLoaderUtil.loadService(PayNavigator.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routerService;
    }

    public static KeyboardFactory getKeyboardFactory() {
        KeyboardFactory factory = null;
        try {
            factory = ServiceLoaderUtil.loadService(KeyboardFactory.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * Returns null both when no context provider can be loaded and when the provider has no pay
     * params, so a null result alone does not tell which case happened.
     */
    public static DDPSDKPayParams getCurrentPayParams() {
        PayContextProvider provider = getPayContextProvider();
        if (provider == null) {
            return null;
        }
        return provider.getPayParams3();

    }


}
