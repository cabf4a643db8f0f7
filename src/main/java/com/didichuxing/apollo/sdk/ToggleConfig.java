package com.didichuxing.apollo.sdk;

/**
 * A toggle's parameters under the name the analytics hook uses; the toggle's {@link Experiment}.
 */
public interface ToggleConfig {

    <T> T getParam(String key, T defaultValue);
}
