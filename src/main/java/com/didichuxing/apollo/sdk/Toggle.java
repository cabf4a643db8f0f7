package com.didichuxing.apollo.sdk;

import java.util.Map;

/**
 * A named toggle with its experiment.
 */
public class Toggle implements IToggle {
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
    public IExperiment getExperiment() {
        return mExperiment;
    }
}
