/*
 * One step cell inflated from a layout with an index label, a name label, an icon and left and
 * right connector lines. StepIndicator drives it through setState, and the other setters set the
 * text and which connector lines show.
 */
package com.quavinex.blackhorse.ui.widgets.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class StepView extends LinearLayout {

    private TextView indexView;
    private TextView nameView;

    public enum State {
        Active, Done, InActive;
    }

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bh_step_view, this, true);
        indexView = findViewById(R.id.index);
        nameView = findViewById(R.id.text);
    }

    /**
     * TextView.setText(int) treats the int as a string resource id, so index must name a string
     * resource rather than be the number to show.
     */
    public void setStepIndex(int index) {
        indexView.setText(index);
    }

    /**
     * As with setStepIndex, name is taken as a string resource id.
     */
    public void setStepName(int name) {
        nameView.setText(name);
    }

    public void setLeftLineVisibility(int visibility) {
        findViewById(R.id.left_line).setVisibility(visibility);
    }

    public void setRightLineVisibility(int visibility) {
        findViewById(R.id.right_line).setVisibility(visibility);
    }

    /**
     * Only Done changes child visibility, swapping the index label for the icon; Active and
     * InActive toggle the enabled state and nothing else.
     */
    public void setState(State state) {
        switch (state) {
            case Active:
                setEnabled(true);
                break;
            case Done:
                setEnabled(true);
                findViewById(R.id.index).setVisibility(GONE);
                findViewById(R.id.icon).setVisibility(VISIBLE);
                break;
            case InActive:
                setEnabled(false);
                break;
        }
    }
}
