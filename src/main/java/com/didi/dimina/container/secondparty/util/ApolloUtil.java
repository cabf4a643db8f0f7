package com.didi.dimina.container.secondparty.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * The container's reads of the app's Apollo switches.
 */
public class ApolloUtil {

    private ApolloUtil() {
    }

    /**
     * Whether the switch is on; null when the app has no such switch.
     */
    public static Boolean getApolloAllow(String toggleName) {
        IToggle toggle = Apollo.getToggle(toggleName);
        return toggle == null ? null : toggle.allow();
    }

    /**
     * A parameter of the switch, or the default when the switch is off or lacks the parameter.
     */
    public static <T> T getApolloValue(String toggleName, String key, T defaultValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle == null || !toggle.allow()) {
            return defaultValue;
        }
        IExperiment experiment = toggle.getExperiment();
        if (experiment == null) {
            return defaultValue;
        }
        T value = experiment.getParam(key, defaultValue);
        return value == null ? defaultValue : value;
    }
}
