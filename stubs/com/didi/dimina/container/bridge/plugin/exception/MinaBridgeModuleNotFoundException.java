// Replacement for the mini-program container's error when a class given as a bridge module is no
// module: it bears no module annotation or has no constructor that takes the DMMina.
package com.didi.dimina.container.bridge.plugin.exception;

public class MinaBridgeModuleNotFoundException extends Exception {

    public MinaBridgeModuleNotFoundException(String message) {
        super(message);
    }
}
