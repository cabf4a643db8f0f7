/*
 * Reads one parameter from a remote toggle's experiment and returns defValue whenever the lookup
 * throws for any reason.
 */
package com.didi.sdk.logging.file.util;

import com.didichuxing.apollo.sdk.Apollo;

public class ConfigReader {

    public static <T> T getConfig(String key, String field, T defValue) {
        try {
            return Apollo.getToggle(key).getExperiment().getParam(field, defValue);
        } catch (Exception e) {

        }
        return defValue;
    }

}
