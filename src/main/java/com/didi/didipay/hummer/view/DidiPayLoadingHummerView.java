/*
 * Wraps a loading bar as a Hummer component whose script methods start it, stop it or show
 * success, each ignored until the native view exists.
 */
package com.didi.didipay.hummer.view;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.d;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

@Component
public class DidiPayLoadingHummerView extends d<DidipayLoadingBar> {


    public DidiPayLoadingHummerView(HummerContext hummerContext, JSValue jsEngine, String viewId) {
        super(hummerContext, jsEngine, viewId);
    }

    @Override
    protected DidipayLoadingBar createViewInstance(Context context) {
        // The bar is created with the fixed colour string #FC9153.
        DidipayLoadingBar loadingView = new DidipayLoadingBar(context, "#FC9153");
        return loadingView;
    }

    @JsMethod
    public void stop() {
        // Every script method shares this null check, since the view may not exist yet.
        if (getView() != null) {
            getView().stopLoading();
        }
    }

    @JsMethod
    public void start() {
        if (getView() != null) {
            getView().startLoading();
        }
    }

    @JsMethod
    public void showSuccess() {
        if (getView() != null) {
            getView().showSuccess();
        }
    }

}
