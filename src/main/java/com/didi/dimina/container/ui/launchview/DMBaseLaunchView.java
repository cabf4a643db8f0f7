package com.didi.dimina.container.ui.launchview;

import android.content.Context;
import android.widget.FrameLayout;

import com.didi.dimina.container.DMMina;

/**
 * The view a mini program shows while it launches; subclasses draw the loading and failure states.
 */
public class DMBaseLaunchView extends FrameLayout {

    protected final DMMina dmMina;

    public DMBaseLaunchView(Context context, DMMina dmMina) {
        super(context);
        this.dmMina = dmMina;
    }
}
