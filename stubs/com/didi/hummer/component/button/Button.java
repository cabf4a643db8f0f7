// Stand-in for Hummer's button component (the renderer is a host, see the README): an Android Button.
package com.didi.hummer.component.button;

import android.content.Context;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.render.component.view.d;

public class Button extends d<android.widget.Button> {

    public Button(a_2 context, c jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected android.widget.Button createViewInstance(Context context) {
        return new android.widget.Button(context);
    }
}
