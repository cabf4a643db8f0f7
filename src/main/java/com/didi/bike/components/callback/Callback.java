/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.didi.bike.components.callback;

public interface Callback {
}
