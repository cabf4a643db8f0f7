package com.didi.payment.base.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Reads a parameter of a remote config toggle; the default when the toggle or parameter is
 * missing.
 */
public class ConfigStore {

    public static String getString(String toggleName, String key, String defValue) {
        IToggle toggle = Apollo.getToggle(toggleName);
        IExperiment experiment = toggle == null ? null : toggle.getExperiment();
        return experiment == null ? defValue : experiment.getStringParam(key, defValue);
    }

    public static String getParam(String toggleName, String key, String defValue) {
        return getString(toggleName, key, defValue);
    }
}
