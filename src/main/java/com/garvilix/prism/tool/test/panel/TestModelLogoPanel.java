/*
 * A floating logo that opens a TestModelPanel when tapped and follows the tool's position updates
 * while shown. Opening is refused while the shared handler reports a message on screen; otherwise
 * the test-info panel is hidden first. The model panel is created on first use with the context
 * held in PrismStore and gets whatever listener setOkClickListener stored at that moment.
 */
package com.garvilix.prism.tool.test.panel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.test.TestToolHandler;

public class TestModelLogoPanel extends PrismFloatLayout {

    private View mTipView;
    private TestModelPanel mTestModelPanel;
    private TestModelPanel.OnOkClickListener mModelPanelOkClickListener;

    public TestModelLogoPanel(Context context) {
        super(context);
        init(context);
    }

    public TestModelLogoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The listener is only handed over when the model panel is created, so setting it after the
     * first opening does not reach the existing panel.
     */
    public void setOkClickListener(TestModelPanel.OnOkClickListener listener) {
        this.mModelPanelOkClickListener = listener;
    }


    private void init(Context context) {
        inflate(context, R.layout.prism_test_model_logo_panel, this);
        mTipView = (View) findViewById(R.id.ll_test_model);
        setLayoutTransition(new LayoutTransition());

        mTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTestModelPanel();
            }
        });
    }

    public void showTestModelPanel() {
        //正在显示消息时不予显示
        if (TestToolHandler.getInstance().isDisplayMsg()) {
            return;
        }
        TestToolHandler.getInstance().hiddenTestInfoPanel();
        if (mTestModelPanel == null) {
            // Created once and reused, so later openings show the same panel instance.
            mTestModelPanel = new TestModelPanel(PrismStore.context);
            mTestModelPanel.setOkClickListener(mModelPanelOkClickListener);
        }
        mTestModelPanel.show();
    }

    public void hiddenTestModelPanel() {
        // Does nothing before the model panel has been opened once.
        if (mTestModelPanel == null) {
            return;
        }
        mTestModelPanel.hidden();
    }

    private OnPositionChangeListener mOnPositionChangeListener = new OnPositionChangeListener() {
        @Override
        public void onPositionChanged(int id, int x, int y) {
            if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // modify position
                params.leftMargin = x;
                // Keeps the x and places the logo 40 dp above the reported y, a smaller offset
                // than the info logo's 120 dp.
                params.topMargin = y - PrismUtils.dip2px(40);
                setLayoutParams(params);
            } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
                // In its own window the position changes only through the window manager; the
                // update is skipped if the service is null.
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    params.x = x;
                    params.y = y - PrismUtils.dip2px(40);
                    wm.updateViewLayout(TestModelLogoPanel.this, params);
                }
            }
        }
    };

    @Override
    public void show() {
        super.show();
        PrismToolManager.getInstance().addOnPositionChangeListener(mOnPositionChangeListener);
    }

    @Override
    public void hidden() {
        // Only unregisters the position listener; an open model panel is not hidden here.
        super.hidden();
        PrismToolManager.getInstance().removeOnPositionChangeListener(mOnPositionChangeListener);
    }
}
