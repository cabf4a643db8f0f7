/*
 * Builds a BaseFeature subclass reflectively and fills it from its Apollo toggle. When the toggle
 * allows it, the feature either stores the experiment config and reads status from it, or gets
 * status 2 if it asks to skip fetching.
 */
package com.didi.bike.config;

import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.Toggle;

/**
 * 根据Apollo开关创建并填充功能配置
 */
public final class ApolloFeatureLoader {
    public static <T extends BaseFeature> T loadFeature(Class<T> clazz) {
        T res = null;
        try {
            // This needs an accessible no-arg constructor. If instantiation fails, the exception
            // is printed and null is returned.
            res = clazz.newInstance();
            Toggle toggle = com.didichuxing.apollo.sdk.Apollo.getToggle(res.getFeatureKey());
            res.enabled = toggle.allow();
            if (res.enabled) {
                if (!res.shouldSkipFetch()) {
                    j config = toggle.getExperiment();
                    config.a();
                    res.setConfig(config);

                    // status comes from the config key named by getType(), defaulting to 1.
                    res.status = config.a(res.getType(), 1);
                } else {
                    res.status = 2;
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return res;
    }
}
