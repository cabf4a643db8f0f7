package com.quavinex.blackhorse.baseservice.impl.push;

import com.quavinex.blackhorse.baseservice.bridge.JsBridge;

/**
 * PushJsBridge serve for push service
 */
public interface PushJsBridge extends JsBridge {
}
