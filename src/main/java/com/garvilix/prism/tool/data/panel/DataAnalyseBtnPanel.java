/*
 * A floating button that opens the data-analysis panel for its current type when tapped, and moves
 * with positions reported through PrismToolManager. show registers the position listener and
 * hidden removes it, so the button only follows position updates while it is shown. Each update
 * places the view at x, with y raised by the dip2px(80) offset for type 0 or the dip2px(40) offset
 * for type 1. The move is applied through FrameLayout margins or through
 * WindowManager.updateViewLayout, depending on which kind of layout params the view currently
 * carries.
 */
package com.garvilix.prism.tool.data.panel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.data.DataToolHandler;

/**
 * 数据分析按钮
 */
public class DataAnalyseBtnPanel extends PrismFloatLayout {

    private View mBtnView;
    /**
     * Type 0 or 1, set through setType. It picks the vertical offset and is passed on when the
     * analysis panel opens. It stays 0 until setType is called.
     */
    private int mType;

    private OnPositionChangeListener mOnPositionChangeListener = new OnPositionChangeListener() {
        @Override
        public void onPositionChanged(int clickStatus, int x, int y) {
            if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                params.leftMargin = x;
                // In this branch, a type other than 0 or 1 keeps y unchanged. For example, if
                // dip2px(80) returns 160, a type-0 update with y 500 gives a topMargin of 340.
                if (mType == 0) {
                    y -= PrismUtils.dip2px(80);
                } else if (1 == mType) {
                    y -= PrismUtils.dip2px(40);
                }
                params.topMargin = y;
                setLayoutParams(params);
            } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
                // If no WindowManager is returned, the update is dropped and the view stays where
                // it was.
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    params.x = x;
                    // Unlike the FrameLayout branch, a type other than 0 or 1 leaves params.y at
                    // its previous value rather than setting it to y.
                    if (mType == 0) {
                        params.y = y - PrismUtils.dip2px(80);
                    } else if (1 == mType) {
                        params.y = y - PrismUtils.dip2px(40);
                    }
                    // A view attached directly to a window only picks up changed WindowManager
                    // params through updateViewLayout.
                    windowManager.updateViewLayout(DataAnalyseBtnPanel.this, params);
                }
            }
        }
    };

    public DataAnalyseBtnPanel(Context context) {
        super(context);
        init(context);
    }

    public DataAnalyseBtnPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.prism_panel_data_analyse_btn, this);

        mBtnView = findViewById(R.id.tv_analyse_btn);
        mBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType is read at click time, so a setType call made after init still takes
                // effect.
                DataToolHandler.getInstance().showDataAnalysePanel(mType);
            }
        });

        // Animates layout changes of the inflated children.
        setLayoutTransition(new LayoutTransition());
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void show() {
        super.show();
        PrismToolManager.getInstance().addOnPositionChangeListener(mOnPositionChangeListener);
    }

    @Override
    public void hidden() {
        super.hidden();
        // Removing the listener stops later position updates from moving or relaying out a view
        // that is no longer shown.
        PrismToolManager.getInstance().removeOnPositionChangeListener(mOnPositionChangeListener);
    }
}
