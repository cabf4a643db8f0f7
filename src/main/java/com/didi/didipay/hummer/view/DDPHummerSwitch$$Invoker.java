/*
 * Exposes a DidiPaySwitchHummerView as DDPHummerSwitch, built like the other views from the
 * context, script object and optional text argument, and forwards setChecked, getChecked and
 * checkListener to it.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DDPHummerSwitch$$Invoker extends BaseInvoker<DidiPaySwitchHummerView> {
    @Override
    public String getName() {
        return "DDPHummerSwitch";
    }

    @Override
    protected DidiPaySwitchHummerView createInstance(JSValue jsThis, Object[] args) {
        String param0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new DidiPaySwitchHummerView(mHummerContext, jsThis, param0);
    }

    @Override
    protected Object invoke(DidiPaySwitchHummerView instance, String method, Object[] args) {
        switch (method) {
            case "setChecked": {
                // The cast unboxes a Boolean, so any other type throws ClassCastException; a
                // missing or null argument means false.
                boolean param1 = args.length > 0 && args[0] != null ? (boolean) args[0] : false;
                instance.setChecked(param1);
                break;
            }
            case "getChecked": {
                // getChecked is the only case here that hands a value back to the script. The
                // others break out and return null.
                return instance.getChecked();
            }
            case "checkListener": {
                // A missing or null listener is forwarded as null rather than rejected.
                JSCallback param1 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.checkListener(param1);
                break;
            }
        }
        return null;
    }
}
