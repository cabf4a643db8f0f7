package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * The parameters of a toggle's experiment; a missing or unreadable parameter gives the default.
 */
public interface IExperiment {
    <T> T getParam(String key, T defaultValue);

    int getIntParam(String key, int defaultValue);

    String getStringParam(String key, String defaultValue);

    /** The name of the experiment group the user is in; "" when none. */
    String getHitGroup();

    /** The key of the experiment the user is in ("…:group"); "" when none. */
    String getTestKey();

    /** All of the experiment's parameters as JSON. */
    JSONObject toJsonObject();
}
