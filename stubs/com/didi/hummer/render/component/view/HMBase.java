// Replacement for Hummer's native view base: the Android view behind one script view object. Its
// layout and styles come from the renderer, a host (see the README); only the members that the
// callers use.
package com.didi.hummer.render.component.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.android.YogaLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HMBase<T extends View> implements ViewComponent {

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
     * The script object of this component.
     */
    public JSValue getJSValue() {
        return mJSValue;
    }

    /**
     * The id that the script gave this component's view.
     */
    public String getViewID() {
        return mViewID;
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
     * The script's style of this view. The layout keys (sizes, padding, margin, display) go to the
     * Yoga node, backgroundColor, opacity and shadow to the view; the rest of the style language is
     * the renderer's, a host. Plain numbers are dp, "12px" screen pixels, "50%" a share of the
     * parent, "auto" the default.
     */
    public void setStyle(Map<String, Object> style) {
        if (style == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : style.entrySet()) {
            applyStyle(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The shadow "offsetX offsetY radius color" (color as #RRGGBB or #RRGGBBAA) is drawn as the
     * view's elevation of radius; an empty shadow takes it away.
     */
    public void setShadow(String shadow) {
        if (mView == null) {
            return;
        }
        String[] parts = shadow == null ? new String[0] : shadow.trim().split("\\s+");
        if (parts.length < 3) {
            mView.setElevation(0);
            return;
        }
        mView.setElevation(toPixels(parts[2]));
        if (parts.length > 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int color = parseColor(parts[3]);
            mView.setOutlineAmbientShadowColor(color);
            mView.setOutlineSpotShadowColor(color);
        }
    }

    private void applyStyle(String key, Object value) {
        YogaNode node = getYogaNode();
        String text = value == null ? "" : String.valueOf(value).trim();
        switch (key) {
            case "width":
                if ("auto".equals(text)) {
                    node.setWidthAuto();
                } else if (text.endsWith("%")) {
                    node.setWidthPercent(percent(text));
                } else {
                    node.setWidth(toPixels(value));
                }
                break;
            case "height":
                if ("auto".equals(text)) {
                    node.setHeightAuto();
                } else if (text.endsWith("%")) {
                    node.setHeightPercent(percent(text));
                } else {
                    node.setHeight(toPixels(value));
                }
                break;
            case "minWidth":
                if (text.endsWith("%")) {
                    node.setMinWidthPercent(percent(text));
                } else {
                    node.setMinWidth(toPixels(value));
                }
                break;
            case "minHeight":
                if (text.endsWith("%")) {
                    node.setMinHeightPercent(percent(text));
                } else {
                    node.setMinHeight(toPixels(value));
                }
                break;
            case "maxWidth":
                if (text.endsWith("%")) {
                    node.setMaxWidthPercent(percent(text));
                } else {
                    node.setMaxWidth(toPixels(value));
                }
                break;
            case "maxHeight":
                if (text.endsWith("%")) {
                    node.setMaxHeightPercent(percent(text));
                } else {
                    node.setMaxHeight(toPixels(value));
                }
                break;
            case "display":
                boolean none = "none".equals(text);
                node.setDisplay(none ? YogaDisplay.NONE : YogaDisplay.FLEX);
                if (mView != null) {
                    mView.setVisibility(none ? View.GONE : View.VISIBLE);
                }
                break;
            case "backgroundColor":
                if (mView != null) {
                    mView.setBackgroundColor(parseColor(text));
                }
                break;
            case "opacity":
                if (mView != null && value instanceof Number) {
                    mView.setAlpha(((Number) value).floatValue());
                }
                break;
            case "shadow":
                setShadow(text);
                break;
            default:
                YogaEdge edge = edgeOf(key, "padding");
                if (edge != null) {
                    if (text.endsWith("%")) {
                        node.setPaddingPercent(edge, percent(text));
                    } else {
                        node.setPadding(edge, toPixels(value));
                    }
                    break;
                }
                edge = edgeOf(key, "margin");
                if (edge != null) {
                    if ("auto".equals(text)) {
                        node.setMarginAuto(edge);
                    } else if (text.endsWith("%")) {
                        node.setMarginPercent(edge, percent(text));
                    } else {
                        node.setMargin(edge, toPixels(value));
                    }
                }
                break;
        }
    }

    /**
     * The edge that key ("padding", "paddingLeft", ...) names for the given property, or null.
     */
    private static YogaEdge edgeOf(String key, String property) {
        if (!key.startsWith(property)) {
            return null;
        }
        switch (key.substring(property.length())) {
            case "":
                return YogaEdge.ALL;
            case "Left":
                return YogaEdge.LEFT;
            case "Top":
                return YogaEdge.TOP;
            case "Right":
                return YogaEdge.RIGHT;
            case "Bottom":
                return YogaEdge.BOTTOM;
            default:
                return null;
        }
    }

    /**
     * The number before "%"; NaN, which Yoga reads as unset, when there is none.
     */
    private static float percent(String text) {
        try {
            return Float.parseFloat(text.substring(0, text.length() - 1).trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    /**
     * A length in screen pixels: a number is dp, a string "12px" pixels or "12" dp; anything else 0.
     */
    private float toPixels(Object value) {
        if (value instanceof Number) {
            return com.didi.hummer.render.a.a.a(mHummerContext, ((Number) value).floatValue());
        }
        String text = value == null ? "" : String.valueOf(value).trim();
        if (com.didi.hummer.render.a.d.b(text)) {
            return com.didi.hummer.render.a.c.a(Float.parseFloat(text.substring(0, text.length() - 2)));
        }
        if (com.didi.hummer.render.a.d.a(text)) {
            return com.didi.hummer.render.a.a.a(mHummerContext, Float.parseFloat(text));
        }
        return 0;
    }

    /**
     * A script colour: #RRGGBB, or #RRGGBBAA with the alpha last; other forms as Android reads
     * them (transparent when unreadable).
     */
    protected static int parseColor(String text) {
        try {
            if (text.length() == 9 && text.startsWith("#")) {
                long rgba = Long.parseLong(text.substring(1), 16);
                return (int) (((rgba & 0xFF) << 24) | (rgba >> 8));
            }
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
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
