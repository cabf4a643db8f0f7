/*
 * Binds a switch view to Hummer scripts as DDPHummerSwitch. createInstance builds it with an
 * optional id taken from the first argument, and invoke routes setChecked, getChecked and
 * checkListener to it. Only getChecked returns a value; other calls yield null.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DidiPaySwitchComponent extends BaseInvoker<DidiPaySwitchHummerView> {

    @Override
    public String getName() {
        return "DDPHummerSwitch";
    }

    @Override
    protected DidiPaySwitchHummerView createInstance(com.didi.hummer.core.engine.JSValue jsCore, Object[] args) {
        String viewId = null;
        if (args.length > 0 && args[0] != null) {
            viewId = String.valueOf(args[0]);
        }
        return new DidiPaySwitchHummerView(mHummerContext, jsCore, viewId);
    }

    @Override
    protected Object invoke(DidiPaySwitchHummerView view, String method, Object[] args) {
        switch (method) {
            case "setChecked":
                // With no argument or a null one, the switch is set unchecked. A non-null argument
                // must be a Boolean, because the cast fails on any other type.
                boolean isChecked = false;
                if (args.length > 0 && args[0] != null) {
                    isChecked = (boolean) args[0];
                }
                view.setChecked(isChecked);
                break;
            case "getChecked":
                return view.getChecked();
            case "checkListener":
                a_2 jsCallback = null;
                if (args.length > 0 && args[0] != null) {
                    jsCallback = (a_2) args[0];
                }
                view.checkListener(jsCallback);
                break;
            default:
                break;
        }

        return null;
    }
}
