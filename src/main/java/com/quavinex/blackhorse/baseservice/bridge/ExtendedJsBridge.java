/*
 * Extends the JS bridge contract with a per-index support query returning a nullable Boolean.
 */
package com.quavinex.blackhorse.baseservice.bridge;

public interface ExtendedJsBridge extends JsBridge {
    Boolean isSupported(int index);
}
