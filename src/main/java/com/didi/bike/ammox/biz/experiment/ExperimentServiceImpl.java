/*
 * Answers each query by looking up the Apollo Toggle by name on every call. A missing toggle gives
 * false, -1 or null, and a parameter read on a toggle that is not allowed gives the same results.
 * update asks Apollo to refresh.
 */
package com.didi.bike.ammox.biz.experiment;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.Toggle;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装实验能力
 */
@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 2)
public class ExperimentServiceImpl implements ExperimentService {

    private Map<String, Map<Integer, Object>> cache = new HashMap<>();

    private Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
    }

    @Override
    public boolean getSwitch(String name) {
        Toggle config = Apollo.getToggle(name);
        if (config == null) {
            return false;
        }

        return config.allow();
    }

    @Override
    public int getInt(String name, String param) {
        Toggle config = Apollo.getToggle(name);
        if (config == null) {
            return -1;
        }
        if (config.allow()) {
            j toggle = config.getExperiment();
            // The default passed here is -1, the same value returned for a missing or disallowed
            // toggle, so callers cannot tell those cases apart from a real -1.
            return (Integer) toggle.a(param, (Object) Integer.valueOf(-1));
        }

        return -1;
    }

    @Override
    public String getString(String name, String param) {
        Toggle config = Apollo.getToggle(name);
        if (config == null) {
            return null;
        }
        if (config.allow()) {
            j toggle = config.getExperiment();
            // The default passed here is the empty string, while a missing or disallowed toggle
            // gives null.
            return (String) toggle.a(param, (Object) "");
        }

        return null;
    }

    @Override
    public void update() {
        Apollo.refresh();
    }

    @Override
    public FeatureFlag getFlag(String name) {
        Toggle config = Apollo.getToggle(name);
        if (config != null) {
            // A new wrapper is built on each call, so compare flags with equals, which matches on
            // the toggle name.
            return new ApolloFeatureFlag(config);
        }
        return null;
    }
}
