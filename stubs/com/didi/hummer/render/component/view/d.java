// Replacement: the obfuscated name under which some callers use Hummer's native view base.
package com.didi.hummer.render.component.view;

import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

/**
 * Obfuscated twin of {@link HMBase}.
 */
public abstract class d<T extends View> extends HMBase<T> {

    public d(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }
}
