/*
 * Builds a config object by reflection and fills it from the Apollo toggle named by its key.
 */
package com.quavinex.blackhorse.biz.config;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.Toggle;

public final class ConfigLoader {

    public static <T extends BaseConfig> T create(Class<T> configClass) {
        T config = null;
        try {
            // Requires an accessible no-arg constructor; if reflection fails, the exception is
            // printed and null is returned.
            config = configClass.newInstance();
            Toggle launchExperiment = Apollo.getToggle(config.getKey());
            config.enabled = launchExperiment.allow();
            // A disabled toggle leaves value at 1 and no experiment set, so getValue yields
            // defaults.
            if (config.enabled) {
                if (!config.shouldFetchRemote()) {
                    j experiment = launchExperiment.getExperiment();
                    experiment.a();
                    config.setExperiment(experiment);
                    // value is the experiment parameter named by getType(), defaulting to 1;
                    // configs that fetch remotely get 2 instead.
                    config.value = experiment.a(config.getType(), 1);
                } else {
                    config.value = 2;
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return config;
    }
}
