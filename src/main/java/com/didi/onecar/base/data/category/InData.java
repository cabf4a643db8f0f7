/*
 * Marker interface with no members that tags a type as inbound data.
 */
package com.didi.onecar.base.data.category;

public interface InData {
}
