/*
 * Empty marker interface. Implementing it adds no methods or behavior.
 */
package com.didi.sdk.module;

public interface PluginMarker {
}
