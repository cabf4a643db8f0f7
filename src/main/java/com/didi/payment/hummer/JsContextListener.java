package com.didi.payment.hummer;

/**
 * The host's extension of every cashier JS context: HummerManager keeps one, and each page's
 * bridge manager calls it right after the built-in modules are registered on a new context.
 */
public interface JsContextListener {
    void onRegister(com.didi.hummer.context.HummerContext jsContext);
}
