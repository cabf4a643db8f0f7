/*
 * Exposes a Hummer image component to script, adding a click hook and two animation hooks.
 * `addClick` logs the callback and registers it as a "tap" listener. `beginAnimation` writes a log
 * line. `endAnimation` writes a log line and then invokes its callback straight away.
 */
package com.didi.pay.widget;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.payment.base.logger.PayLogger;

@Component
public class Image extends com.didi.hummer.component.imageview.Image {

    public static final String MODULE = "Widget";

    public Image(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, String bid) {
        super(context, jsContext, bid);
    }

    @JsMethod
    public void addClick(com.didi.hummer.core.engine.a_2 callback) {
        // The callback is joined into the log text through its `toString()`, so a null callback
        // prints as "null".
        PayLogger.logInfo("HummerPay", MODULE, "Image.addClick: callback: " + callback);

        addEventListener("tap", callback);
    }

    @JsMethod
    public void beginAnimation() {
        PayLogger.logInfo("HummerPay", MODULE, "Image.beginAnimation");
    }

    @JsMethod
    public void endAnimation(com.didi.hummer.core.engine.JSValue jsContext, com.didi.hummer.core.engine.a_2 callback) {
        PayLogger.logInfo("HummerPay",MODULE, "Image.endAnimation");
        // The callback is optional. When present it is called synchronously, and `jsContext` is
        // not read.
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
