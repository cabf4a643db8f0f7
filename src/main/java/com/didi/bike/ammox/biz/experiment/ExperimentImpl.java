/*
 * Adapts an IToggle to Experiment: isEnable delegates to the toggle, and both getValue overloads
 * read parameters from the toggle's experiment. When the toggle has no experiment, they answer
 * null or the given default.
 */
package com.didi.bike.ammox.biz.experiment;

import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class ExperimentImpl implements Experiment {

    private IToggle toggle;

    ExperimentImpl(IToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public boolean isEnable() {
        return toggle.allow();
    }

    @Override
    public <T> T getValue(String key) {
        IExperiment experiment = toggle.getExperiment();
        if (experiment != null) {
            // Behaves exactly like getValue(key, null).
            return experiment.getParam(key, null);
        }
        return null;
    }

    @Override
    public <T> T getValue(String key, T defaultValue) {
        IExperiment experiment = toggle.getExperiment();
        if (experiment != null) {
            // With a null default, a stored value of another type than T fails only at the caller's
            // use site.
            return experiment.getParam(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof ExperimentImpl) {
            ExperimentImpl e = (ExperimentImpl) obj;
            // Two wrappers with null toggles are equal; if only one toggle is null, they are not.
            if (e.toggle == null && this.toggle == null) {
                return true;
            } else if (e.toggle != null && this.toggle != null) {
                // Toggles are compared by their JSON form, so distinct toggle objects with the
                // same content count as equal.
                return e.toggle.toJsonObject().equals(this.toggle.toJsonObject());
            }
        }
        return false;
    }
}
