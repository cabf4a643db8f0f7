// Replacement for Hummer's native view base: the Android view behind one script view object. Its
// layout and styles come from the renderer, a host (see the README); only the members that the
// callers use.
package com.didi.hummer.render.component.view;

import android.content.Context;
import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

public abstract class HMBase<T extends View> {

    protected HummerContext mHummerContext;
    protected JSValue mJSValue;
    protected String mViewID;
    private final T mView;

    public HMBase(HummerContext context, JSValue jsValue, String viewID) {
        mHummerContext = context;
        mJSValue = jsValue;
        mViewID = viewID;
        mView = createViewInstance(context);
    }

    /**
     * Makes the Android view of this component, in the page's context.
     */
    protected abstract T createViewInstance(Context context);

    public T getView() {
        return mView;
    }
}
