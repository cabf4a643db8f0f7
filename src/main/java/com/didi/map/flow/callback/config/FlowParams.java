/*
 * Carries a context, loading and visible flags, and a label provider that card tracking reads.
 */
package com.didi.map.flow.callback.config;

import android.content.Context;

import com.didi.map.flow.component.state.LabelProvider;

public class FlowParams {

    public Context context;
    public boolean loading = false;
    public boolean visible = false;
    public LabelProvider labelProvider;
}
