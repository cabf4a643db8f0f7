/*
 * Marker interface with no members that tags a type as outbound data.
 */
package com.didi.onecar.base.data.category;

public interface OutData {
}
