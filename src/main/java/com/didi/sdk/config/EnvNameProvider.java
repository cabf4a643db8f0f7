/*
 * Supplies a string array of names; EnvHolder keeps one implementation.
 */
package com.didi.sdk.config;

public interface EnvNameProvider {
    String[] getNames();
}
