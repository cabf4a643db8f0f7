// Stand-in for Hummer's button component (the renderer is a host, see the README): an Android Button.
package com.didi.hummer.component.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.d;

import java.util.Map;

public class Button extends d<android.widget.Button> {

    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    /**
     * The looks of the disabled and the pressed button: "backgroundColor" and "color" (text).
     */
    private Map<?, ?> disabledStyle;
    private Map<?, ?> pressedStyle;
    private Drawable normalBackground;
    private int normalTextColor;

    public Button(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
        normalBackground = getView().getBackground();
        normalTextColor = getView().getCurrentTextColor();
    }

    @Override
    protected android.widget.Button createViewInstance(Context context) {
        return new android.widget.Button(context);
    }

    public void setText(String text) {
        getView().setText(text);
    }

    public void setDisabled(Map<?, ?> style) {
        disabledStyle = style;
        applyStates();
    }

    public void setPressed(Map<?, ?> style) {
        pressedStyle = style;
        applyStates();
    }

    /**
     * Backs the button's states with the disabled and pressed looks; the normal look is the one the
     * button had when it was made.
     */
    private void applyStates() {
        StateListDrawable background = new StateListDrawable();
        addBackground(background, DISABLED, disabledStyle);
        addBackground(background, PRESSED, pressedStyle);
        if (normalBackground != null) {
            background.addState(NORMAL, normalBackground);
        }
        getView().setBackground(background);

        int disabledText = textColor(disabledStyle, normalTextColor);
        int pressedText = textColor(pressedStyle, normalTextColor);
        getView().setTextColor(new ColorStateList(new int[][]{DISABLED, PRESSED, NORMAL},
                new int[]{disabledText, pressedText, normalTextColor}));
    }

    private static void addBackground(StateListDrawable background, int[] state, Map<?, ?> style) {
        Object color = style == null ? null : style.get("backgroundColor");
        if (color != null) {
            background.addState(state, new ColorDrawable(parseColor(String.valueOf(color))));
        }
    }

    private static int textColor(Map<?, ?> style, int fallback) {
        Object color = style == null ? null : style.get("color");
        return color == null ? fallback : parseColor(String.valueOf(color));
    }
}
