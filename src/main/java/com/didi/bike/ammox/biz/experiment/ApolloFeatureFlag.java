/*
 * Wraps one Apollo Toggle as a FeatureFlag: the enabled state comes from the toggle's allow(), and
 * values come from its experiment when there is one.
 */
package com.didi.bike.ammox.biz.experiment;

import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.Toggle;

/**
 * 封装的FeatureFlag
 */
public class ApolloFeatureFlag implements FeatureFlag {

    private Toggle config;

    ApolloFeatureFlag(Toggle configParam) {
        this.config = configParam;
    }

    @Override
    public boolean isEnabled() {
        return config.allow();
    }

    @Override
    public <T> T getValue(String key, T defaultValue) {
        // With no experiment attached, every key returns the caller's default.
        j toggle = config.getExperiment();
        if (toggle != null) {
            return toggle.a(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ApolloFeatureFlag) {
            Toggle target = ((ApolloFeatureFlag) obj).config;
            // Two flags that wrap null configs count as equal; a flag with a null config and one
            // without are never equal.
            if (target == null && config == null) {
                return true;
            }
            if (target == null || config == null) {
                return false;
            }
            // Flags compare by getName() of their configs; hashCode is not overridden to match.
            return target.getName().equals(config.getName());
        }
        return false;
    }

}
