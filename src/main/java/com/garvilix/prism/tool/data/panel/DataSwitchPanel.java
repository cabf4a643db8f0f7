/*
 * Draggable switch between two display modes, point display and heat map, stored as heatModel in
 * the shared data filter. Each tap writes the mode to DataToolHandler, updates which button is
 * selected, and shows or hides a DataHeatPanel that is created on first use. init restores the
 * button state from the filter and reopens the heat panel if heat mode was already on. hidden()
 * closes the heat panel along with this one.
 */
package com.garvilix.prism.tool.data.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.data.DataToolHandler;

public class DataSwitchPanel extends PrismFloatLayout {

    private Context mContext;

    private View mDataModeView;
    private View mHotModeView;

    /**
     * Null until heat mode is first entered, then reused.
     */
    private DataHeatPanel mDataHeatPanel;

    public DataSwitchPanel(Context context) {
        super(context);
        init(context);
    }

    public DataSwitchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.prism_panel_data_switch, this);
        setDraggable(true);

        mDataModeView = findViewById(R.id.tv_data_mode);
        mDataModeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataToolHandler.getInstance().setDataHeatModel(false); // true:热力图模式 ，false:埋点展示模式

                mDataModeView.setSelected(true);
                mHotModeView.setSelected(false);

                hiddenDataHeat();
            }
        });

        mHotModeView = findViewById(R.id.tv_hot_mode);
        mHotModeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataToolHandler.getInstance().setDataHeatModel(true); // true:热力图模式 ，false:埋点展示模式

                mDataModeView.setSelected(false);
                mHotModeView.setSelected(true);

                showDataHeat();
            }
        });

        // The two buttons always get opposite selected states, taken from the stored filter, so a
        // rebuilt panel matches the current mode.
        DataFilter dataFilter = DataToolHandler.getInstance().getDataFilter();
        mDataModeView.setSelected(!dataFilter.heatModel);
        mHotModeView.setSelected(dataFilter.heatModel);

        if (dataFilter.heatModel) {
            showDataHeat();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Anchors the panel to the bottom-right corner. Inside a FrameLayout the offset is an 82dp
        // bottom margin; as its own window it is 72dp given as verticalMargin, a fraction of
        // screen height, so 144px over 1920px gives 0.075.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.bottomMargin = PrismUtils.dip2px(82);

            setLayoutParams(layoutParams);
        } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();

            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.verticalMargin = (float) PrismUtils.dip2px(72) / PrismUtils.getScreenHeight();

            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    private void showDataHeat() {
        if (mDataHeatPanel == null) {
            // Built on PrismStore.context, not on this panel's context.
            mDataHeatPanel = new DataHeatPanel(PrismStore.context);
        }

        mDataHeatPanel.show();
    }

    private void hiddenDataHeat() {
        if (mDataHeatPanel != null) {
            mDataHeatPanel.hidden();
        }
    }

    @Override
    public void hidden() {
        super.hidden();

        // Keeps the heat panel from staying on screen after the switch is gone; the instance is
        // kept, so showing heat mode again reuses it.
        hiddenDataHeat();
    }
}
