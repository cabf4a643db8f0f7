/*
 * Builds a feature of the given class and fills it from the Apollo toggle named by its
 * getFeatureName. It records whether the toggle is allowed and, for experiments, stores the
 * experiment and reads the group value under getType's key. Switch-type features get Type 2
 * instead.
 */
package com.quavinex.blackhorse.biz.common.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public final class BikeApollo {

    public static <T extends BikeApolloFeature> T getFeature(Class<T> type) {
        T t = null;
        try {
            // If instantiation fails, the catches leave t null, so the caller gets null.
            t = type.newInstance();
            IToggle toggle = Apollo.getToggle(t.getFeatureName());
            t.allow = toggle.allow();
            if (t.allow) {
                if (!t.isSwitch()) {
                    IExperiment experiment = toggle.getExperiment();
                    experiment.getTestKey();
                    t.setExperiment(experiment);
                    // Falls back to 1, the non-test value, when the experiment lacks that param.
                    t.Type = experiment.getParam(t.getType(), BikeApolloFeature.DEFAULT_VALUE);
                } else {
                    // 开关类实验不读取实验参数
                    t.Type = 2;
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }
}
