/*
 * Bottom sheet with two linked wheel pickers. The first wheel lists business lines by name; the
 * second lists an extra first entry followed by the dynamics of the chosen line. setData fills
 * both wheels, and each move of the first wheel rebuilds the second. Confirm reports the raw wheel
 * indices to the listener and then hides the panel. show and hidden go through PrismFloatManager,
 * and hidden also notifies the listener.
 */
package com.garvilix.prism.tool.playback.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;
import com.garvilix.prism.tool.playback.http.model.BusinessLine;
import com.garvilix.prism.tool.playback.widget.NumberPickerView;

import java.util.List;

public class BusinessPickerPanel extends PrismFloatLayout {

    private Context mContext;

    private OnBusinessPickerPanelListener mOnPanelListener;

    private NumberPickerView mTriggerEventPickerView;

    private NumberPickerView mBusinessPickerView;

    private int mCurrentSelectedBusinessLine;

    private List<BusinessLine> mBusinessLines;

    public interface OnBusinessPickerPanelListener extends OnPanelListener {
        /**
         * whichBusinessLine indexes the list given to setData. whichTriggerDynamic is 0 for the
         * extra first entry; otherwise it is the dynamics index plus one.
         */
        void onSelected(int whichBusinessLine, int whichTriggerDynamic);
    }

    public BusinessPickerPanel(Context context) { super(context); init(context); }

    public BusinessPickerPanel(Context context, AttributeSet attrs) {
        super(context, attrs); init(context);
    }

    /**
     * The pickers are looked up after the click handlers are wired. This works because the
     * handlers read the pickers only when clicked.
     */
    public void init(Context context) {

        mContext = context;

        inflate(context, R.layout.prism_panel_business_wheel, this);

        ((TextView) findViewById(R.id.tv_picker_action_title)).setText("选择业务线");

        // Values are read at click time, so they match the wheels' current positions. hidden runs
        // after onSelected, so the listener then also receives hidden.
        findViewById(R.id.tv_picker_action_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != mOnPanelListener) {
                    mOnPanelListener.onSelected(mBusinessPickerView.getValue(), mTriggerEventPickerView.getValue());
                }

                hidden();
            }
        });

        TextView clearTextView = findViewById(R.id.tv_picker_action_clear);
        clearTextView.setText("取消");
        // Cancel only hides the panel. The listener still gets hidden but never onSelected.
        clearTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden();
            }
        });

        mBusinessPickerView = findViewById(R.id.npv_business_line);
        mTriggerEventPickerView = findViewById(R.id.npv_trigger_event);

    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Anchors the panel to the bottom whichever container hosts it. Inside a FrameLayout only
        // the gravity changes. As a window, it is stretched to full width with a 0.4 dim behind
        // it, and the change must go through updateViewLayout because editing the params alone
        // does not relayout an attached window.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            setLayoutParams(layoutParams);
        } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.4f;
            layoutParams.gravity = Gravity.BOTTOM;
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(this, layoutParams);
        }

    }

    /**
     * businessLines must be non-empty, since get(0) below throws on an empty list. Every line's
     * dynamics must also be non-null, both here and in the change listener.
     */
    public void setData(final List<BusinessLine> businessLines) {

        mBusinessLines = businessLines;

        String[] displaysValues = new String[businessLines.size()];
        for (int i = 0; i < businessLines.size(); i++) {
            displaysValues[i] = businessLines.get(i).name;
        }
        mBusinessPickerView.setDisplayedValues(displaysValues);
        mBusinessPickerView.setMinValue(0);
        mBusinessPickerView.setMaxValue(displaysValues.length - 1);
        // Rebuilds the second wheel from the newly chosen line each time the first wheel moves.
        // For example, a line with 2 dynamics yields 3 entries, at indices 0 to 2.
        mBusinessPickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                mCurrentSelectedBusinessLine = newVal;
                BusinessLine businessLine = businessLines.get(newVal);
                String[] triggerEvents = new String[businessLine.dynamics.size() + 1];
                triggerEvents[0] = "全部";
                for (int i = 0; i < businessLine.dynamics.size(); i++) {
                    triggerEvents[i + 1] = businessLine.dynamics.get(i).name;
                }
                mTriggerEventPickerView.refreshByNewDisplayedValues(triggerEvents);
            }
        });
        mBusinessPickerView.setValue(0);

        BusinessLine businessLine = businessLines.get(0);
        // One slot more than the dynamics, so index 0 holds the extra entry. With 4 dynamics the
        // range is 0 to 4.
        String[] triggerEvents = new String[businessLine.dynamics.size() + 1];
        triggerEvents[0] = "全部";
        for (int i = 0; i < businessLine.dynamics.size(); i++) {
            triggerEvents[i + 1] = businessLine.dynamics.get(i).name;
        }
        mTriggerEventPickerView.setDisplayedValues(triggerEvents);
        mTriggerEventPickerView.setMinValue(0);
        mTriggerEventPickerView.setMaxValue(triggerEvents.length - 1);
        mTriggerEventPickerView.setValue(0);

    }

    @Override public void show() { PrismFloatManager.getInstance().show(this); }

    /**
     * Dismisses first and then tells the listener, so confirm, cancel and back all end with one
     * hidden callback.
     */
    @Override public void hidden() {
        PrismFloatManager.getInstance().dismiss(this);
        if (mOnPanelListener != null) { mOnPanelListener.hidden(); }
    }

    @Override
    public boolean onBackKey() {
        // Consumes the back key only while the panel is visible, closing it through hidden so the
        // listener is told.
        if (isShown()) { hidden(); return true; }
        return false;
    }

    public void setOnPanelListener(OnBusinessPickerPanelListener listener) {
        mOnPanelListener = listener;
    }

}
