/*
 * Declares a single accessor that returns an int code for implementers to expose.
 */
package com.sdk.poibase;

public interface CodeHolder {
    int getCode();
}
