/*
 * Wraps a `PayLoadingBar` view as a Hummer component. `start` shows the bar and `stop` hides it
 * with GONE, so it also gives up its layout space.
 */
package com.didi.pay.widget;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.pay.base.PayLoadingBar;

@Component
public class UPLoadingView extends com.didi.hummer.render.component.view.d<PayLoadingBar> {

    public static final String MODULE = "Widget";

    public UPLoadingView(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, String bid) {
        super(context, jsContext, bid);
    }

    @Override
    protected PayLoadingBar createViewInstance(Context context) {
        return new PayLoadingBar(context);
    }

    @JsMethod
    public void start() {
        // Visibility is the only control here. Nothing on the bar itself is started or stopped by
        // these methods.
        if (getView() != null) {
            getView().setVisibility(android.view.View.VISIBLE);
        }

    }

    @JsMethod
    public void stop() {
        if (getView() != null) {
            getView().setVisibility(android.view.View.GONE);
        }
    }
}
