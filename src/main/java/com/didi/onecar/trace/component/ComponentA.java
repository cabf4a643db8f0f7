/*
 * Component builder that only logs its creation call and returns no entrance builder.
 */
package com.didi.onecar.trace.component;

import android.util.Log;

public class ComponentA implements IComponentBuilder {
    @Override
    public IComponentEntranceBuilder onCreateComponentBuilder(ComponentParams params) {
        Log.e("trc", "ComponentA onCreateComponentBuilder");
        return null;
    }
}
