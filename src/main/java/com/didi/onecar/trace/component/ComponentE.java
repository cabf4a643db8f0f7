/*
 * Component builder that only logs its creation call and returns no entrance builder.
 */
package com.didi.onecar.trace.component;

import android.util.Log;

public class ComponentE implements IComponentBuilder {
    @Override
    public IComponentEntranceBuilder onCreateComponentBuilder(ComponentParams params) {
        Log.e("trc", "ComponentE onCreateComponentBuilder");
        return null;
    }
}
