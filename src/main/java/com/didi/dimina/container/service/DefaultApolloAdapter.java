/*
 * Answers the container's switch lookups from the Apollo SDK. A switch that is missing or off, or
 * that has no experiment, yields the caller's default. A parameter that is found is converted to
 * the type asked for.
 */
package com.didi.dimina.container.service;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * {@link ApolloAdapter} on the app's Apollo switches.
 */
public class DefaultApolloAdapter implements ApolloAdapter {

    /**
     * Null tells each caller to return its default; a toggle that exists but is off is handled
     * like a missing one.
     */
    private static IExperiment experiment(String name) {
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow() ? toggle.getExperiment() : null;
    }

    @Override
    public int getSwitches(String name, String key, int defaultValue) {
        IExperiment experiment = experiment(name);
        if (experiment == null) {
            return defaultValue;
        }
        Object value = experiment.<Object>getParam(key, defaultValue);
        // Any Number is narrowed to int, so a stored 3.7 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Text is trimmed and parsed, so "12 " gives 12, while "abc" or a null value (read as
        // "null") falls back to the default.
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String getSwitches(String name, String key, String defaultValue) {
        IExperiment experiment = experiment(name);
        if (experiment == null) {
            return defaultValue;
        }
        Object value = experiment.<Object>getParam(key, defaultValue);
        // Non-text values become their text form, so a stored 5 is returned as "5".
        return value == null ? defaultValue : String.valueOf(value);
    }
}
