/*
 * Reads remote toggles named by appending a suffix to a fixed prefix, and pulls typed experiment
 * parameters from them, falling back to a caller default.
 */
package com.weltetor.d6.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.weltetor.d6.common.Constants;

public class ApolloUtils {
    public static IToggle getD6Config(String toggleName) {
        return Apollo.getToggle(Constants.Apollo.D6_SDK_CONFIG + toggleName);
    }

    public static <T> T getD6ConfigExperiment(String appId,String key, T defaultValue) {
        IToggle toggle = getD6Config(appId);
        // A missing or disallowed toggle returns defaultValue unchanged.
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam(key, defaultValue);
        }
        return defaultValue;
    }
}
