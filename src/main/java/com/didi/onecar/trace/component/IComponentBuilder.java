/*
 * Builds a component's entrance builder from params; implementations here may return null.
 */
package com.didi.onecar.trace.component;

public interface IComponentBuilder {
    IComponentEntranceBuilder onCreateComponentBuilder(ComponentParams params);
}
