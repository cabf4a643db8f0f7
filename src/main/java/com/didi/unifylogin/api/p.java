package com.didi.unifylogin.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Hands the login account to the business lines: the AccountService that the SPI registry
 * provides, or the SDK's own when none is registered.
 */
public final class p {

    private static AccountService a;

    private p() {
    }

    public static synchronized AccountService b() {
        if (a == null) {
            AccountService service = ServiceLoader.load(AccountService.class).get();
            a = service != null ? service : new AccountServiceImpl();
        }
        return a;
    }
}
