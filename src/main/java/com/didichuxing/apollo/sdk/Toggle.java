package com.didichuxing.apollo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A named toggle with its experiment.
 */
public class Toggle implements IToggle, ApolloToggle {
    private final String mName;
    private final boolean mAllow;
    private final Experiment mExperiment;

    public Toggle(String name, boolean allow, Map<String, Object> params) {
        mName = name;
        mAllow = allow;
        mExperiment = new Experiment(params);
    }

    public String getName() {
        return mName;
    }

    @Override
    public boolean allow() {
        return mAllow;
    }

    @Override
    public Experiment getExperiment() {
        return mExperiment;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", mName);
            json.put("allow", mAllow);
            json.put("params", mExperiment.toJsonObject());
        } catch (JSONException e) {
            // The keys are fixed and the values are plain, so put does not fail here.
        }
        return json;
    }

    /** Other names of {@link #allow()}. */
    public boolean isEnabled() {
        return allow();
    }

    public boolean isAllowed() {
        return allow();
    }

    /** The toggle's parameters: its experiment. */
    public Experiment getParams() {
        return getExperiment();
    }

    /** The toggle's parameters, as {@link ToggleConfig}. */
    public ToggleConfig getToggleConfig() {
        return mExperiment;
    }
}
