/*
 * Exposes a Hummer text component to script, adding a "tap" click hook and one font-family
 * override. The family name "DINAlternate-Bold" is served from the bundled asset
 * "Barlow_Medium.ttf". Every other name goes to the base implementation.
 */
package com.didi.pay.widget;

import android.graphics.Typeface;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsAttribute;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;

@Component
public class Text extends com.didi.hummer.component.text.Text {

    public static final String MODULE = "Widget";

    public Text(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, String bid) {
        super(context, jsContext, bid);
    }

    @JsMethod
    public void addClick(com.didi.hummer.core.engine.a_2 callback) {
        addEventListener("tap", callback);
    }

    @JsAttribute
    @Override
    public void setFontFamily(String fontFamily) {
        // Only this exact, case-sensitive family name is redirected. Every other value, including
        // null, goes to the base setter.
        if ("DINAlternate-Bold".equals(fontFamily)) {
            try {
                // If the asset cannot be loaded, the exception is swallowed and the view keeps its
                // current typeface.
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Barlow_Medium.ttf");
                getView().setTypeface(tf);
            } catch (Exception ignored) {
            }
        } else {
            super.setFontFamily(fontFamily);
        }
    }
}
