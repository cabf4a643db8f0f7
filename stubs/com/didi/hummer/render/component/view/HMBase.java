// Replacement for Hummer's native view base: the Android view behind one script view object. Its
// layout and styles come from the renderer, a host (see the README); only the members that the
// callers use.
package com.didi.hummer.render.component.view;

import android.content.Context;
import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.android.YogaLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HMBase<T extends View> {

    protected HummerContext mHummerContext;
    protected JSValue mJSValue;
    protected String mViewID;
    private final T mView;
    private YogaNode mYogaNode;

    private static final String TAP = "tap";

    private final Map<String, List<JSCallback>> mEventListeners = new HashMap<>();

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

    /**
     * The Yoga node that lays out this component's view: a YogaLayout's own node, else one made on
     * first use for the view.
     */
    public YogaNode getYogaNode() {
        if (mView instanceof YogaLayout) {
            return ((YogaLayout) mView).getYogaNode();
        }
        if (mYogaNode == null) {
            mYogaNode = YogaNodeFactory.create();
            mYogaNode.setData(mView);
        }
        return mYogaNode;
    }

    /**
     * The page context that the component's view lives in.
     */
    public HummerContext getContext() {
        return mHummerContext;
    }

    /**
     * Calls callback on each event of the kind given ("tap" is a click on the view); the engine
     * gets the event as the callback's one argument, a map with its type.
     */
    public void addEventListener(String eventName, JSCallback callback) {
        if (callback == null) {
            return;
        }
        List<JSCallback> callbacks = mEventListeners.get(eventName);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            mEventListeners.put(eventName, callbacks);
        }
        callbacks.add(callback);
        if (TAP.equals(eventName) && mView != null) {
            mView.setOnClickListener(v -> dispatchEvent(TAP));
        }
    }

    private void dispatchEvent(String eventName) {
        List<JSCallback> callbacks = mEventListeners.get(eventName);
        if (callbacks == null) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("type", eventName);
        for (JSCallback callback : new ArrayList<>(callbacks)) {
            callback.call(event);
        }
    }

    /**
     * Called by the renderer once the component is made, before its styles apply; subclasses set
     * up their view here.
     */
    public void onCreate() {
    }

    /**
     * Called by the renderer when the component's script object goes away; subclasses let go of
     * what they hold.
     */
    public void onDestroy() {
    }
}
