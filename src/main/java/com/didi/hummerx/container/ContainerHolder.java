/*
 * Wraps one feature switch, copied from a Builder when constructed and returned as is by
 * getContainer.
 */
package com.didi.hummerx.container;

import com.didi.ph.foundation.provider.FeatureSwitch;

public class ContainerHolder {

    private FeatureSwitch container;

    public ContainerHolder(Builder builder) {
        container = builder.container;
    }

    public FeatureSwitch getContainer() {
        return container;
    }


    public static class Builder {
        private FeatureSwitch container;
    }
}
