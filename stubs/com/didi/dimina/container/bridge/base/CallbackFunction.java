// Replacement: the name under which the service modules take the bridge callback.
package com.didi.dimina.container.bridge.base;

import com.didi.dimina.container.bridge.callback.BridgeCallback;

/**
 * Twin of {@link BridgeCallback}.
 */
public interface CallbackFunction extends BridgeCallback {
}
