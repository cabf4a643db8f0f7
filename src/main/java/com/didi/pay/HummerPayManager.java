/*
 * Singleton that sets up the script engine for payment pages and bridges script calls to the
 * native payment channels. init runs once: it exposes the native widget classes, installs a
 * listener that registers three JS functions on each new JS context, and then starts
 * HummerManager. initWithActivity prepares the payment method and verification channels with an
 * activity. setBundleParams supplies the parameters handed to channel calls, and release tears the
 * channels down and clears those parameters.
 */
package com.didi.pay;

import android.app.Activity;
import android.app.Application;

import com.didi.pay.channel.UPPayMethods;
import com.didi.pay.channel.UPPayVerify;
import com.didi.pay.widget.Button;
import com.didi.pay.widget.Image;
import com.didi.pay.widget.ScrollYogaView;
import com.didi.pay.widget.Text;
import com.didi.pay.widget.UPActivityIndicator;
import com.didi.pay.widget.UPAnimateImageView;
import com.didi.pay.widget.UPLoadingView;
import com.didi.pay.widget.UPScrollView;
import com.didi.pay.widget.UPSuccessView;
import com.didi.pay.widget.View;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.hummer.HummerManager;
import com.didi.payment.hummer.JsContextListener;
import com.didi.payment.hummer.util.ErrorReporter;
import com.didi.payment.hummer.util.RavenTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HummerPayManager {

    /**
     * Guards init, so a second call only logs a warning; the flag is never reset, not even by
     * release.
     */
    private boolean inited = false;
    /**
     * Read when a JS function runs, not when it is registered, so later setBundleParams calls take
     * effect in existing contexts; it is null after release.
     */
    private Map<String, Object> bundleParams;

    private HummerPayManager() {}

    public static HummerPayManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HummerPayManager INSTANCE = new HummerPayManager();
    }

    public void init(Application app){
        if (inited) {
            PayLogger.warn("HummerPay", "HummerPay", "inited, abort.");
            return;
        }
        inited = true;
        // The widget classes handed to HummerManager for exposure to scripts.
        List<Class> exportCls = new ArrayList<>();
        exportCls.add(Image.class);
        exportCls.add(Button.class);
        exportCls.add(Text.class);
        exportCls.add(View.class);
        exportCls.add(UPActivityIndicator.class);
        exportCls.add(UPAnimateImageView.class);
        exportCls.add(UPLoadingView.class);
        exportCls.add(UPScrollView.class);
        exportCls.add(UPSuccessView.class);
        exportCls.add(ScrollYogaView.class);
        PayLogger.info("HummerPay", "HummerPay", "addExportClass");
        HummerManager.getInstance().addExposedClasses(exportCls);
        // The listener is set before HummerManager.init, and it registers the bridge functions
        // plus the generated pay registrations on every context it is given.
        HummerManager.getInstance().setListener(new JsContextListener() {
            @Override
            public void onRegister(com.didi.hummer.context.HummerContext jsContext) {
                PayLogger.info("HummerPay", "HummerPay", "register custom JSContext");
                // A null context is skipped inside each register method.
                registerPayMethods(jsContext);
                registerPayVerify(jsContext);
                com.didi.hummer.register.HummerRegister$$pay.init(jsContext);
            }
        });
        HummerManager.getInstance().init(app);
    }

    public void initWithActivity(Activity activity) {
        PayLogger.info("HummerPay", "HummerPay", "initWithActivity...");
        // Both payment channels are initialized with the same activity.
        UPPayMethods.init(activity);
        UPPayVerify.init(activity);
    }

    void setBundleParams(Map<String, Object> params) {
        this.bundleParams = params;
    }

    private void registerPayMethods(com.didi.hummer.context.HummerContext jsContext) {
        if (jsContext == null) return;
        // Scripts call this with an argument map first and a callback second; the call is
        // forwarded with the current bundleParams.
        jsContext.registerJSFunction("UPPayMethods.call", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... objects) {
                // Any exception, including a wrong argument type or too few arguments, is caught,
                // logged and tracked, and the script gets null back just as for a successful call.
                try {
                    UPPayMethods.call((Map)objects[0], (com.didi.hummer.core.engine.a_2) objects[1], bundleParams);
                } catch (Exception e) {
                    PayLogger.error("HummerPay", "HummerPay", "invoke UPPayMethods.call error.", e);
                    PayTracker.getInstance().error("CATCHED_EXCEPTION", "invoke UPPayMethods.call error.", "").throwable(e).track();
                    RavenTracker.trackError3("HummerPay_registerJSFunction_UPPayMethods_call",
                            ErrorReporter.stackTraceToString(e));
                }
                return null;
            }
        });
    }


    private void registerPayVerify(com.didi.hummer.context.HummerContext jsContext) {
        if (jsContext == null) return;
        jsContext.registerJSFunction("UPPayVerify.call", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... objects) {
                try {
                    // Same argument shape and error handling as UPPayMethods.call.
                    UPPayVerify.call((Map)objects[0], (com.didi.hummer.core.engine.a_2) objects[1], bundleParams);
                } catch (Exception e) {
                    PayLogger.error("HummerPay", "HummerPay", "invoke UPPayVerify.call error.", e);
                    PayTracker.getInstance().error("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").throwable(e).track();
                    RavenTracker.trackError3("HummerPay_registerJSFunction_UPPayVerify_call",
                            ErrorReporter.stackTraceToString(e));
                }
                return null;
            }
        });
        // getOpenid takes only the map and the callback; bundleParams is not passed.
        jsContext.registerJSFunction("UPPayVerify.getOpenid", new com.didi.hummer.core.engine.base.ICallback() {
            @Override
            public Object call(Object... objects) {
                try {
                    UPPayVerify.getOpenid((Map)objects[0], (com.didi.hummer.core.engine.a_2) objects[1]);
                } catch (Exception e) {
                    PayLogger.error("HummerPay", "HummerPay", "invoke UPPayVerify.call error.", e);
                    PayTracker.getInstance().error("CATCHED_EXCEPTION", "invoke UPPayVerify.call error.", "").throwable(e).track();
                    RavenTracker.trackError3("HummerPay_registerJSFunction_UPPayVerify_getOpenid",
                            ErrorReporter.stackTraceToString(e));
                }
                return null;
            }
        });
    }

    public void release() {
        // Only channel state and bundle parameters are cleared; the exposed classes and the
        // context listener stay registered, and inited stays true.
        UPPayMethods.release();
        UPPayVerify.release();
        bundleParams = null;
    }

}
