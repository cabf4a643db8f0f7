/*
 * Entrance builder that ComponentC returns for the "flash" psid; constructing it only writes a log
 * line.
 */
package com.didi.onecar.trace.component.impl;

import android.util.Log;

import com.didi.onecar.trace.component.IComponentEntranceBuilder;

public class ComponentEntranceE implements IComponentEntranceBuilder {

    public ComponentEntranceE() {
        Log.e("trc", "ComponentEntranceE init()");
    }
}
