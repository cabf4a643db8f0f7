/*
 * Checked exception that only carries the message given to its constructor.
 */
package com.didi.dimina.container.plugin.exception;

public class GlobalBridgeModuleNotFoundException extends Exception {
    public GlobalBridgeModuleNotFoundException(String message) {
        super(message);
    }
}
