/*
 * Checked exception holding nothing but the message handed to its constructor.
 */
package com.didi.dimina.container.plugin.exception;

public class GlobalBridgeModuleRegisteredException extends Exception {
    public GlobalBridgeModuleRegisteredException(String message) {
        super(message);
    }
}
