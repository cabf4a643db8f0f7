/*
 * Marker type, with no methods, for what component builders return.
 */
package com.didi.onecar.trace.component;

public interface IComponentEntranceBuilder {
}
