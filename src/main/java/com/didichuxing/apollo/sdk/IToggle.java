package com.didichuxing.apollo.sdk;

/**
 * A feature toggle: whether it is on, and its experiment.
 */
public interface IToggle {
    boolean allow();

    IExperiment getExperiment();

    /** Other name of {@link #allow()}. */
    default boolean isEnabled() {
        return allow();
    }
}
