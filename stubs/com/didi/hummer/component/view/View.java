// Stand-in for Hummer's container component (the renderer is a host, see the README): a HummerLayout
// that holds the views of its child components.
package com.didi.hummer.component.view;

import android.content.Context;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.render.component.view.d;
import com.didi.hummer.render.style.HummerLayout;

public class View extends d<HummerLayout> {

    public View(a_2 context, c jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected HummerLayout createViewInstance(Context context) {
        return new HummerLayout(context);
    }

    public void appendChild(d child) {
        if (child != null && child.getView() != null) {
            getView().addView(child.getView());
        }
    }

    public void removeChild(d child) {
        if (child != null && child.getView() != null) {
            getView().removeView(child.getView());
        }
    }

    /**
     * Takes every child view out of the container.
     */
    public void removeAll() {
        getView().removeAllViews();
    }
}
