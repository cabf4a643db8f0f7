/*
 * Listener interface that declares no callbacks.
 */
package com.didi.common.navigation.callback2;

public interface NaviEventListener {
}
