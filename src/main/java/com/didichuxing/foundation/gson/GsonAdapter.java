package com.didichuxing.foundation.gson;

import com.google.gson.Gson;

/**
 * Holds the Gson instance that the foundation's JSON serializers use.
 */
public class GsonAdapter {
    private final Gson mGson = new Gson();

    public Gson getGson() {
        return mGson;
    }
}
