/*
 * Answers feature-toggle queries for IOmegaToggleService by passing each call to the static Apollo
 * API. allow reads a toggle's switch, getParams goes from toggle to experiment to parameter, and
 * listeners are wrapped in Apollo's own listener type. No state is kept between calls.
 */
package com.didichuxing.toggle;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

public class OmegaToggleService implements IOmegaToggleService {

    @Override
    public boolean allow(String toggleName) {
        return Apollo.getToggle(toggleName).allow();
    }

    @Override
    public <T> T getParams(String toggleName, String paramsName, T defVal) {
        // Falls back to defVal at each missing level, so a toggle without an experiment yields the
        // default.
        IToggle toggle = Apollo.getToggle(toggleName);
        if (toggle == null) {
            return defVal;
        }

        IExperiment e = toggle.getExperiment();

        if (e == null) {
            return defVal;
        }

        return e.getParam(paramsName, defVal);

    }

    @Override
    public void addToggleStateChangeListener(final ToggleStateChangeListener toggleStateChangeListener) {
        Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener() {
            @Override
            public void onStateChanged() {
                // The null check runs only when the state changes, so a null listener is still
                // registered but never invoked.
                if (toggleStateChangeListener != null) {
                    toggleStateChangeListener.onStateChanged();
                }
            }
        });
    }

    @Override
    public void removeToggleStateChangeListener(ToggleStateChangeListener toggleStateChangeListener) {

    }
}
