package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * A feature toggle: whether it is on, and its experiment.
 */
public interface IToggle {
    boolean allow();

    IExperiment getExperiment();

    /** The toggle as JSON: its name, whether it is on, and its experiment's parameters. */
    JSONObject toJsonObject();

    /** Other name of {@link #allow()}. */
    default boolean isEnabled() {
        return allow();
    }
}
