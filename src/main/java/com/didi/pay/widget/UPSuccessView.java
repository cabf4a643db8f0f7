/*
 * Wraps a `SuccessCheckView` as a Hummer component. The only script method, `animate`, tells that
 * view to start its animation.
 */
package com.didi.pay.widget;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.pay.base.SuccessCheckView;

@Component
public class UPSuccessView extends com.didi.hummer.render.component.view.d<SuccessCheckView> {

    public static final String MODULE = "Widget";

    public UPSuccessView(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, String bid) {
        super(context, jsContext, bid);
    }

    @Override
    protected SuccessCheckView createViewInstance(Context context) {
        return new SuccessCheckView(context);
    }

    @JsMethod
    public void animate() {
        // The null check makes calls made while no view is present do nothing. Otherwise each call
        // hands off to the view's `startAnimation`.
        if (getView() != null) {
            getView().startAnimation();
        }
    }
}
