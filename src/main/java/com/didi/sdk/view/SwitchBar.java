package com.didi.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener each change, with the new state.
 */
public class SwitchBar extends Switch {

    /** Told each time the switch turns on or off. */
    public interface OnChangedListener {
        void onChanged(SwitchBar switchBar, boolean checkedState);
    }

    public SwitchBar(Context context) {
        super(context);
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(final OnChangedListener listener) {
        if (listener == null) {
            setOnCheckedChangeListener(null);
            return;
        }
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onChanged(SwitchBar.this, isChecked);
            }
        });
    }
}
