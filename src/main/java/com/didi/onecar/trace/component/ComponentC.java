/*
 * Component builder that returns a ComponentEntranceE when psid is "flash"; for any other psid it
 * logs and returns null.
 */
package com.didi.onecar.trace.component;

import android.util.Log;

import com.didi.onecar.trace.component.impl.ComponentEntranceE;

public class ComponentC implements IComponentBuilder {
    @Override
    public IComponentEntranceBuilder onCreateComponentBuilder(ComponentParams params) {
        if ("flash".equals(params.psid)) {
            return new ComponentEntranceE();
        }
        Log.e("trc", "ComponentC onCreateComponentBuilder");
        return null;
    }
}
