// Replacement: the obfuscated name under which some callers use Hummer's native view base.
package com.didi.hummer.render.component.view;

import android.view.View;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;

/**
 * Obfuscated twin of {@link HMBase}.
 */
public abstract class d<T extends View> extends HMBase<T> {

    public d(a_2 context, c jsValue, String viewID) {
        super(context, jsValue, viewID);
    }
}
