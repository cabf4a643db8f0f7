package com.valrelin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch. With a click listener set, a tap leaves the state to the listener (which
 * calls toggleChecked); without one, a tap toggles it as usual.
 */
public class SwitchButton extends Switch {

    private boolean inClick;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        inClick = true;
        try {
            return super.performClick();
        } finally {
            inClick = false;
        }
    }

    @Override
    public void toggle() {
        if (inClick && hasOnClickListeners()) {
            return;
        }
        super.toggle();
    }

    public void toggleChecked() {
        setChecked(!isChecked());
    }
}
