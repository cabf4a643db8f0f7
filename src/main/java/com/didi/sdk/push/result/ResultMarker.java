/*
 * Empty marker interface with no methods.
 */
package com.didi.sdk.push.result;

public interface ResultMarker {
}
