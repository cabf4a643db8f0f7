/*
 * Exposes a Hummer button component to script with its view's padding cleared after creation.
 * `addClick` registers the script callback as a "tap" listener. `beginAnimation` and
 * `endAnimation` write a log line under the "Widget" module, and `endAnimation` also invokes its
 * callback at once.
 */
package com.didi.pay.widget;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.payment.base.logger.PayLogger;

@Component
public class Button extends com.didi.hummer.component.button.Button {

    public static final String MODULE = "Widget";

    public Button(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, String bid) {
        super(context, jsContext, bid);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after `super.onCreate()` so that it acts on the view the base class has just
        // prepared, zeroing all four padding edges.
        getView().setPadding(0, 0, 0, 0);
    }

    @JsMethod
    public void addClick(com.didi.hummer.core.engine.a_2 callback) {
        addEventListener("tap", callback);
    }

    @JsMethod
    public void beginAnimation() {
        PayLogger.logInfo("HummerPay", MODULE, "Button.beginAnimation");
    }

    @JsMethod
    public void endAnimation(com.didi.hummer.core.engine.JSValue jsContext, com.didi.hummer.core.engine.a_2 callback) {
        PayLogger.logInfo("HummerPay", MODULE, "Button.endAnimation");
        // A null callback is accepted and skipped. Otherwise the callback runs synchronously,
        // before this method returns, and `jsContext` is not read.
        if (callback != null) {
            callback.call();
        }
    }

    private void doExpandSelfAnimation() {

    }

    private void doBottomUpShowAnimation() {

    }

    private void doTopDownHideAnimation() {

    }
}
