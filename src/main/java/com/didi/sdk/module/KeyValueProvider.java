/*
 * Interface exposing three strings: a key, its value and a source.
 */
package com.didi.sdk.module;

/**
 * key value provider
 */
public interface KeyValueProvider {

    String getKey();

    String getValue();

    String getSource();
}
