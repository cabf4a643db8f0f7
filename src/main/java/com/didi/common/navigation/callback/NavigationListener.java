/*
 * An empty interface that declares no methods, so implementing it requires nothing.
 */
package com.didi.common.navigation.callback;

public interface NavigationListener {
}
