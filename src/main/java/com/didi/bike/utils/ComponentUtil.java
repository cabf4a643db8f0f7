package com.didi.bike.utils;

import android.view.View;

import com.didi.onecar.base.IComponent;

/**
 * The views of components, and text helpers that the component views use; the work is done in
 * {@link SpannableTextUtils}.
 */
public class ComponentUtil {

    /**
     * The root view of the component's view, or null when it has none.
     */
    public static View getComponentView(IComponent component) {
        return SpannableTextUtils.getViewFromComponent(component);
    }

    public static View getView(IComponent component) {
        return getComponentView(component);
    }

    /**
     * Colours the "{...}" parts of the text in the default highlight colour.
     */
    public static CharSequence a(CharSequence text) {
        return SpannableTextUtils.highlightDefault(text);
    }

    /**
     * Colours, and if asked makes bold, the numbers in the text.
     */
    public static CharSequence highLightNum(String text, String color, boolean bold) {
        return SpannableTextUtils.highlightNumbers(text, color, bold);
    }
}
