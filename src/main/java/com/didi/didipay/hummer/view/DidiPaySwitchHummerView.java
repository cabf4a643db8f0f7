/*
 * Wraps a SwitchButton so Hummer scripts can set and read its checked state and be told when it
 * changes. Each method first checks that the underlying view exists, and does nothing or reports
 * false when it does not.
 */
package com.didi.didipay.hummer.view;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.component.view.d;
import com.valrelin.ui.widget.SwitchButton;

@Component
public class DidiPaySwitchHummerView extends d<SwitchButton> {

    public DidiPaySwitchHummerView(HummerContext context, com.didi.hummer.core.engine.JSValue page, String viewId) {
        super(context, page, viewId);
    }

    @Override
    protected SwitchButton createViewInstance(Context context) {
        return new SwitchButton(context);
    }

    @JsMethod
    public void setChecked(boolean checked) {
        if (getView() != null) {
            getView().setChecked(checked);
        }
    }

    @JsMethod
    public boolean getChecked() {
        if (getView() != null) {
            return getView().isChecked();
        }
        return false;
    }

    @JsMethod
    public void checkListener(com.didi.hummer.core.engine.JSCallback callback) {
        if (callback != null && getView() != null) {
            // Each change passes the new checked flag as the callback's only argument. A null
            // callback skips this call, so any listener set earlier stays in place.
            getView().setOnCheckedChangeListener((buttonView, isChecked) -> callback.call(isChecked));
        }
    }

}
