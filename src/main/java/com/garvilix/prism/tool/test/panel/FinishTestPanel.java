/*
 * Floating button that ends a test run after the user confirms. A tap hides the test info and test
 * model panels and opens a MessagePanel; its end button calls the registered OnOkClickListener,
 * while its continue button only closes it. mIsDisplay blocks a second dialog until either button
 * resets it. While shown, the panel follows the tool's position through a listener that show adds
 * and hidden removes.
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

public class FinishTestPanel extends PrismFloatLayout {

    private View mTipView;

    /**
     * 防止重复点击 弹框
     */
    private boolean mIsDisplay;

    /**
     * Optional; when null, choosing to end the test only clears the flag.
     */
    private OnOkClickListener mListener;

    public FinishTestPanel(Context context) {
        super(context);
        init(context);
    }

    public FinishTestPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOkClickListener(OnOkClickListener listener) {
        mListener = listener;
    }

    private void init(Context context) {
        inflate(context, R.layout.prism_finish_test_panel, this);

        mTipView = findViewById(R.id.ll_finish_test);

        // Animates children as they are added, removed or change visibility.
        setLayoutTransition(new LayoutTransition());

        mTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsDisplay) {
                    return;
                }
                TestToolHandler.getInstance().hiddenTestInfoPanel();
                TestToolHandler.getInstance().hiddenTestModelPanel();

                MessagePanel messagePanel = new MessagePanel(PrismStore.context);
                messagePanel.setTitle("确认结束本次测试？");
                messagePanel.setContent("结束后会在Omega平台生成测试报告浏览器端也会同步结束。");
                // The positive button continues the test and the cancel button ends it, so okClick
                // is tied to setCancelButton.
                messagePanel.setPositiveButton("继续测试", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsDisplay = false;
                    }
                });

                messagePanel.setCancelButton("结束测试", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsDisplay = false;
                        if (mListener == null) {
                            return;
                        }
                        mListener.okClick();
                    }
                });
                messagePanel.show();
                // Set after show, so later taps return early until a button clears the flag.
                mIsDisplay = true;
            }
        });
    }

    public boolean isDisplayMsg() {
        return mIsDisplay;
    }

    @Override
    public void show() {
        super.show();
        // Registered only while visible; hidden removes the listener, so a hidden panel stops
        // following position changes.
        PrismToolManager.getInstance().addOnPositionChangeListener(mOnPositionChangeListener);
    }

    @Override
    public void hidden() {
        super.hidden();
        PrismToolManager.getInstance().removeOnPositionChangeListener(mOnPositionChangeListener);
    }

    private OnPositionChangeListener mOnPositionChangeListener = new OnPositionChangeListener() {

        @Override
        public void onPositionChanged(int state, int x, int y) {
            // The state argument is unused; both branches place the panel PrismUtils.dip2px(80)
            // above y, so if that returns 160, a y of 500 gives 340.
            if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                params.leftMargin = x;
                params.topMargin = y - PrismUtils.dip2px(80);
                setLayoutParams(params);
            } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
                // In window mode the position lives in the window params, so the change takes
                // effect only through updateViewLayout; with no WindowManager the move is skipped.
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm == null) {
                    return;
                }
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                params.x = x;
                params.y = y - PrismUtils.dip2px(80);
                wm.updateViewLayout(FinishTestPanel.this, params);
            }
        }
    };


    /**
     * Callback for the end-test choice in the confirm dialog.
     */
    public interface OnOkClickListener {
        void okClick();
    }

}
