/*
 * Checked exception whose sole content is the message supplied at construction.
 */
package com.didi.dimina.container.plugin.exception;

public class MinaBridgeModuleRegisteredException extends Exception{
    public MinaBridgeModuleRegisteredException(String message) {
        super(message);
    }
}
