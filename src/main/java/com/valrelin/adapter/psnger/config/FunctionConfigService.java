/*
 * Answers ConfigStore queries from ApolloHelper toggles. contains reports whether a toggle is
 * enabled, not merely whether it exists, and getValue reads one parameter of the named toggle,
 * falling back to the given default.
 */
package com.valrelin.adapter.psnger.config;

import com.valrelin.function.apollo.ApolloHelper;
import com.valrelin.service.ConfigStore;

import org.json.JSONObject;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class FunctionConfigService implements ConfigStore {

    @Override
    public JSONObject getJson(String path) {
        return ApolloHelper.getToggleJson(path);
    }

    @Override
    public boolean contains(String name) {
        return ApolloHelper.isToggleEnabled(name);
    }

    @Override
    public <T> T getValue(String name, String key, T defaultValue) {
        return ApolloHelper.getToggleParam(name, key, defaultValue);
    }

}
