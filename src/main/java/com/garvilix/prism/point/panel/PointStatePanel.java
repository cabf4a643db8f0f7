/*
 * Bar that tells whether the selected block already has a tracked point and offers two actions,
 * which it routes to an OnPanelListener. setPointInfo relabels both buttons and swaps their click
 * handlers based only on whether a point is passed. show and hidden add or remove the bar through
 * PrismToolManager. Clicks do nothing while no listener is set.
 */
package com.garvilix.prism.point.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.http.model.PointInfo;
import com.garvilix.prism.tool.core.PrismToolManager;

/**
 * 埋点状态面板
 */
public class PointStatePanel extends RelativeLayout {

    private TextView mStateTextView;
    private Button mLeftButton;
    private Button mRightButton;

    private OnPanelListener mOnPanelListener;

    public PointStatePanel(Context context) {
        super(context);
        init(context);
    }

    public PointStatePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.prism_panel_point_state, this);

        mStateTextView = (TextView) findViewById(R.id.tv_point_state);

        // These default handlers, left to detail and right to cancel, apply only until
        // setPointInfo first replaces them.
        mLeftButton = (Button) findViewById(R.id.btn_save);
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPanelListener != null) {
                    mOnPanelListener.detail();
                }
            }
        });

        mRightButton = (Button) findViewById(R.id.btn_cancel);
        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPanelListener != null) {
                    mOnPanelListener.cancel();
                }
            }
        });
    }

    public void setPointInfo(PointInfo pointInfo) {
        // Only nullness is checked and no field of the point is read; with no point, the left
        // button starts adding one and the right button cancels.
        if (pointInfo == null) {
            mStateTextView.setText("此区块还未埋点");
            mLeftButton.setText("我要埋点");
            mLeftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPanelListener != null) {
                        mOnPanelListener.add();
                    }
                }
            });
            mRightButton.setText("取消");
            mRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPanelListener != null) {
                        mOnPanelListener.cancel();
                    }
                }
            });
        } else {
            // With an existing point, the left button opens its details and the right button adds
            // another point instead of cancelling.
            mStateTextView.setText("此区块已埋点");
            mLeftButton.setText("查看详情");
            mLeftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPanelListener != null) {
                        mOnPanelListener.detail();
                    }
                }
            });
            mRightButton.setText("继续埋点");
            mRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPanelListener != null) {
                        mOnPanelListener.add();
                    }
                }
            });
        }
    }

    public void show() {
        PrismToolManager.getInstance().add(this);
    }

    public void hidden() {
        PrismToolManager.getInstance().remove(this);
    }

    /**
     * Callbacks for the three actions; which button triggers which one depends on the last
     * setPointInfo call.
     */
    public interface OnPanelListener {
        void add();
        void detail();
        void cancel();
    }

    /**
     * Passing null clears the listener, which makes every button click a no-op.
     */
    public void setOnPanelListener(OnPanelListener l) {
        mOnPanelListener = l;
    }
}
