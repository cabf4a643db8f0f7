/*
 * A floating logo that toggles a TestInfoPanel of collected test results inside its own container
 * and follows the tool's position updates while shown. A tap creates the info panel on first use,
 * then either removes it or, after hiding the test-model panel through the shared handler, adds it
 * and fills it with the current result list. The info panel's close callback removes it and
 * forwards to this panel's own OnOkClickListener. show registers the position listener and hidden
 * unregisters it and clears the info panel, so the two are meant to be paired.
 */
package com.garvilix.prism.tool.test.panel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.test.AppTestResult;
import com.garvilix.prism.tool.test.TestToolHandler;

public class TestInfoLogoPanel extends PrismFloatLayout {

    private View mTipView;
    private ViewGroup mPanelContainer;
    private TestInfoPanel mTestInfoPanel;
    private TestInfoLogoPanel.OnOkClickListener mListener;
    /**
     * Close path of the info panel: it is taken out of the container first, then the outside
     * listener, if any, is told.
     */
    private TestInfoPanel.OnOkClickListener mOnOkClickListener = new TestInfoPanel.OnOkClickListener() {
        @Override
        public void okClick() {
            if (mTestInfoPanel == null)
                return;
            removePanel(mTestInfoPanel);
            if (mListener != null) {
                mListener.okClick();
            }
        }
    };


    public TestInfoLogoPanel(Context context) {
        super(context);
        init(context);
    }

    public TestInfoLogoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOkClickListener(TestInfoLogoPanel.OnOkClickListener listener) {
        this.mListener = listener;
    }


    private void init(Context context) {
        inflate(context, R.layout.prism_test_info_panel, this);
        mTipView = (View) findViewById(R.id.ll_test_info);
        setLayoutTransition(new LayoutTransition());

        mTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //正在显示消息时不予响应
                if (TestToolHandler.getInstance().isDisplayMsg()) {
                    return;
                }
                if (mTestInfoPanel == null) {
                    // Built once with the context held in PrismStore and reused on later taps, so
                    // its list and checkbox state carry over between openings.
                    mTestInfoPanel = new TestInfoPanel(PrismStore.context);
                    mTestInfoPanel.setOnOkClickListener(mOnOkClickListener);
                }

                // A nonnegative index means the panel is already in the container, which makes the
                // tap a toggle.
                int viewIndex = mPanelContainer.indexOfChild(mTestInfoPanel);
                if (viewIndex >= 0) {
                    removePanel(mTestInfoPanel);
                } else {
                    TestToolHandler.getInstance().hiddenTestModelPanel();
                    addPanel(mTestInfoPanel);
                    mTestInfoPanel.setTestResultInfoList(AppTestResult.getTestResultInfoList());
                }
            }
        });
        // Looked up after the click listener is set; that is fine because the listener only reads
        // it on a tap, after init has finished.
        mPanelContainer = (ViewGroup) findViewById(R.id.ll_panel_container1);
    }

    private OnPositionChangeListener mOnPositionChangeListener = new OnPositionChangeListener() {
        @Override
        public void onPositionChanged(int id, int x, int y) {
            if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // modify position
                params.leftMargin = x;
                // Keeps the x and places the logo 120 dp above the reported y; if dip2px(120)
                // returns 360, a y of 800 gives a top margin of 440.
                params.topMargin = y - PrismUtils.dip2px(120);
                setLayoutParams(params);
            } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
                // In its own window the new position only takes effect through the window manager;
                // the update is skipped if the service is null.
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    params.x = x;
                    params.y = y - PrismUtils.dip2px(120);
                    wm.updateViewLayout(TestInfoLogoPanel.this, params);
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
        super.hidden();
        PrismToolManager.getInstance().removeOnPositionChangeListener(mOnPositionChangeListener);

        if (mTestInfoPanel != null) {
            // Passing false checks the info panel's checkbox, whose listener then writes false to
            // the display-all flag if the box was unchecked.
            mTestInfoPanel.setDisplayAllEvent(false);
            removePanel(mTestInfoPanel);
        }
    }

    public void addPanel(View panelView) {
        // Adding a view that is already present does nothing, and any added view makes the
        // container visible.
        int viewIndex = mPanelContainer.indexOfChild(panelView);
        if (viewIndex >= 0) {
            return;
        }
        mPanelContainer.addView(panelView);
        mPanelContainer.setVisibility(View.VISIBLE);
    }

    public void removePanel(View panelView) {
        // Null is ignored, and the container is set to GONE once it holds no children so it takes
        // no space.
        if (panelView == null) {
            return;
        }
        mPanelContainer.removeView(panelView);
        if (mPanelContainer.getChildCount() == 0) {
            mPanelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same removal as removePanel for the info panel, but unlike hidden it leaves the checkbox and
     * display-all flag as they are.
     */
    public void removeTestInfoPanel() {
        if (mTestInfoPanel == null) {
            return;
        }
        mPanelContainer.removeView(mTestInfoPanel);
        if (mPanelContainer.getChildCount() == 0) {
            mPanelContainer.setVisibility(View.GONE);
        }
    }

    public void updateTestResultInfo() {
        // Does nothing until the info panel has been created by the first tap.
        if (mTestInfoPanel == null) {
            return;
        }
        mTestInfoPanel.setTestResultInfoList(AppTestResult.getTestResultInfoList());
    }

    public interface OnOkClickListener {
        void okClick();
    }
}
