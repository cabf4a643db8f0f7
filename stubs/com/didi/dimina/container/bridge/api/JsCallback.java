// Replacement: the name under which the JS modules take the bridge callback.
package com.didi.dimina.container.bridge.api;

import com.didi.dimina.container.bridge.callback.BridgeCallback;

/**
 * Twin of {@link BridgeCallback}.
 */
public interface JsCallback extends BridgeCallback {
}
