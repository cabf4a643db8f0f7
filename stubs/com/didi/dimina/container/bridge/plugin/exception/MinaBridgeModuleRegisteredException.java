// Replacement: the package under which the bridge modules' callers name the container's
// "module already registered" error.
package com.didi.dimina.container.bridge.plugin.exception;

/**
 * Twin of {@link com.didi.dimina.container.plugin.exception.MinaBridgeModuleRegisteredException}.
 */
public class MinaBridgeModuleRegisteredException
        extends com.didi.dimina.container.plugin.exception.MinaBridgeModuleRegisteredException {

    public MinaBridgeModuleRegisteredException(String message) {
        super(message);
    }
}
