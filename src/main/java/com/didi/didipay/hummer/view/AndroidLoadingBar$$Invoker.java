/*
 * Exposes a DidiPayLoadingHummerView under the name AndroidLoadingBar. Each instance is built from
 * the inherited Hummer context and the script object. invoke sends start, stop and showSuccess to
 * it, ignoring their arguments and returning null.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class AndroidLoadingBar$$Invoker extends BaseInvoker<DidiPayLoadingHummerView> {
    @Override
    public String getName() {
        return "AndroidLoadingBar";
    }

    @Override
    protected DidiPayLoadingHummerView createInstance(JSValue jsThis, Object[] args) {
        // A missing or null first argument reaches the constructor as null; otherwise its
        // String.valueOf text is passed.
        String param0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new DidiPayLoadingHummerView(mHummerContext, jsThis, param0);
    }

    @Override
    protected Object invoke(DidiPayLoadingHummerView instance, String method, Object[] args) {
        switch (method) {
            case "start": {
                instance.start();
                break;
            }
            case "stop": {
                instance.stop();
                break;
            }
            case "showSuccess": {
                instance.showSuccess();
                break;
            }
        }
        return null;
    }
}
