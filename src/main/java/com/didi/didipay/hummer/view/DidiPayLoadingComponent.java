/*
 * Exposes a loading-bar view to Hummer scripts. createInstance builds the view, and invoke routes
 * the script calls start, stop and showSuccess to it, ignoring any other name and always returning
 * null.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.render.component.view.BaseInvoker;

public class DidiPayLoadingComponent extends BaseInvoker<DidiPayLoadingHummerView> {

    @Override
    public String getName() {
        return "AndroidLoadingBar";
    }

    @Override
    protected DidiPayLoadingHummerView createInstance(com.didi.hummer.core.engine.JSValue jsCore, Object[] args) {
        String viewId = null;
        // If the first argument is missing or null, viewId stays null; any other value is turned
        // into a string, so 42 becomes "42".
        if (args.length > 0 && args[0] != null) {
            viewId = String.valueOf(args[0]);
        }
        return new DidiPayLoadingHummerView(mHummerContext, jsCore, viewId);
    }

    @Override
    protected Object invoke(DidiPayLoadingHummerView view, String method, Object[] args) {
        switch (method) {
            case "start":
                view.start();
                break;
            case "stop":
                view.stop();
                break;
            case "showSuccess":
                view.showSuccess();
                break;
            default:
                break;
        }

        return null;
    }
}
