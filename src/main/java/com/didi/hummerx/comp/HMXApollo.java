package com.didi.hummerx.comp;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Remote switches (toggles) and their experiment parameters, as page script reads them.
 */
@Component(a = "Apollo")
public class HMXApollo {

    /**
     * The parameter key of the experiment of toggle group; defVal when the toggle is off or has
     * no such parameter.
     */
    @JsMethod
    public static Object readApolloParam(String group, String key, Object defVal) {
        IToggle toggle = Apollo.getToggle(group);
        if (toggle == null || !toggle.allow()) {
            return defVal;
        }
        IExperiment experiment = toggle.getExperiment();
        return experiment == null ? defVal : experiment.getParam(key, defVal);
    }

    @JsMethod
    public static boolean isApolloAllowed(String featureName) {
        IToggle toggle = Apollo.getToggle(featureName);
        return toggle != null && toggle.allow();
    }
}
