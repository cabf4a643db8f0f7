/*
 * Base for Apollo-backed features: each subclass names its toggle, and BikeApollo fills allow, the
 * experiment and Type from it.
 */
package com.quavinex.blackhorse.biz.common.apollo;

import com.didichuxing.apollo.sdk.IExperiment;

public abstract class BikeApolloFeature {
    /**
     * Apollo实验命中结果为默认值时为非实验组; 否则为实验组
     */
    public static final int DEFAULT_VALUE = 1;
    protected boolean allow;
    private IExperiment iExperiment;

    /**
     * Stays 1 when the toggle is not allowed, so such features are never in the test group.
     */
    public int Type = DEFAULT_VALUE;

    public boolean isTestGroup() {
        return Type != DEFAULT_VALUE;
    }

    public String getType() {
        return "type";
    }

    public boolean isSwitch() {
        return false;
    }

    public void setExperiment(IExperiment experiment) {
        iExperiment = experiment;
    }

    /**
     * Returns the default until setExperiment runs, which BikeApollo does only for allowed,
     * non-switch features.
     */
    public <T> T getParam(String key, T defaultValue) {
        if (iExperiment == null) {
            return defaultValue;
        }
        return iExperiment.getParam(key, defaultValue);
    }

    public abstract String getFeatureName();

    public boolean allow() {
        return allow;
    }
}
