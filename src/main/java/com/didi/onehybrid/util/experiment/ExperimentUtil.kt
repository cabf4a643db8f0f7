package com.didi.onehybrid.util.experiment

import com.didichuxing.apollo.sdk.Apollo

object ExperimentUtil {


    /**
     * this function return a String value.
     */
    fun getStringParam(experimentName: String?, property: String?, defaultExperimentValue: String): String {
        var experimentValue: String = defaultExperimentValue
        var experiment = Apollo.getToggle(experimentName)
        // The value is read only when the toggle exists and is allowed.
        if (experiment != null && experiment.allow()) {
            val dExpSection = experiment.getExperiment()
            experimentValue = dExpSection.getStringParam(property, defaultExperimentValue)
        }
        return experimentValue!!
    }

    /**
     * this function refer to the param' type to obtain the corresponding data. `T` as
     * return value
     *
     * @param experimentName name of the experiment
     * @param property       entry
     */
    fun <T> getParam(experimentName: String?, property: String?, defaultValue: T): T {
        val dExpSection = Apollo.getToggle(experimentName).getExperiment()
        return dExpSection.getParam(property, defaultValue)
    }
}
