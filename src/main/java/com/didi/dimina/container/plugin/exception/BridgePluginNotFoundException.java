/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.didi.dimina.container.plugin.exception;

public class BridgePluginNotFoundException extends Exception {
    public BridgePluginNotFoundException(String message) {
        super(message);
    }
}
