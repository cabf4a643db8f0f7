package com.didichuxing.kop.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the KOP client, for request bodies and answer envelopes.
 */
public final class KopGsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private KopGsonUtil() {
    }

    public static Gson gson() {
        return GSON;
    }
}
