package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * The obfuscated twin of {@link Experiment}, under whose names the older callers read a toggle's
 * parameters: {@code a(key, default)} is {@link Experiment#getParam}, {@code b()} all of them as
 * JSON, {@code a()} records that the experiment was used.
 */
public abstract class j {

    public abstract <T> T a(String key, T defaultValue);

    public abstract JSONObject b();

    public abstract void a();
}
