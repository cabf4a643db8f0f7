/*
 * Base for experiment-backed feature configs; ConfigLoader sets enabled, value and the experiment,
 * while subclasses supply the toggle key and read parameters through getValue.
 */
package com.quavinex.blackhorse.biz.config;

import com.didichuxing.apollo.sdk.j;

public abstract class BaseConfig {

    protected boolean enabled;

    private j experiment;

    public int value = 1;

    public void setExperiment(j experiment) {
        this.experiment = experiment;
    }

    public <T> T getValue(String key, T def) {
        // With no experiment set (toggle off or remote fetch), every parameter read returns its
        // default.
        if (experiment == null) {
            return def;
        }
        return experiment.a(key, def);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract String getKey();

    public boolean shouldFetchRemote() {
        return false;
    }

    public String getType() {
        return "type";
    }
}
