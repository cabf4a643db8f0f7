/*
 * Adapts the panel widget from the layout to both panel interfaces. Each call is null-checked and
 * passed on to the inner XPanelView, and the XPanelView2 methods reuse the IRideXPanelView ones.
 * The exposed size uses one of two modes, percent or height, and the setter called last decides
 * which one.
 */
package com.didi.ride.component.xpanel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.IView;
import com.didi.ride.R;
import com.didi.ride.ui.widget.xpanel.XPanelDragMotionDetection;
import com.didi.ride.ui.widget.xpanel.XPanelView;

/**
 * Wraps the inflated XPanelView and forwards its drag events to the single listener set through
 * setOnXPanelViewEventListener. The panel presenters drive it through XPanelView2, whose calls map
 * onto the same panel.
 */
public class RideXPanelView implements IRideXPanelView, XPanelView2 {
    private static final String TAG = "RideXPanelView";

    private final View mRootView;
    private final XPanelView mXPanelView;
    private OnXPanelViewEventListener mOnXPanelViewEventListener;

    public RideXPanelView(Context context, ViewGroup parentView) {
        // attachToRoot is false, so the caller must add getView() to the parent itself; the parent
        // only supplies the layout params.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_x_panel_view, parentView, false);

        mXPanelView = mRootView.findViewById(R.id.x_panel);

        // Percent mode is the starting mode and stays on until setExposedHeight switches it off.
        mXPanelView.setExposedPercentMode(true);

        mXPanelView.setOnXPanelMotionListener(new XPanelDragMotionDetection.OnXPanelEventListener() {
            @Override
            public void onDrag(int event, int y2, int y1) {
                // The listener field is read at each event, so it can be set or replaced after
                // construction; while it is null, drags are dropped. Ceiling changes are ignored.
                if (mOnXPanelViewEventListener != null) {
                    mOnXPanelViewEventListener.onDrag(event, y2, y1);
                }
            }

            @Override
            public void onCeiling(boolean toCeiling) {

            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public ViewGroup getDragViewGroup() {
        return mXPanelView.getDragViewGroup();
    }

    @Override
    public void setHeaderView(View headerView) {
        if (headerView == null) return;
        mXPanelView.setHeaderLayout(headerView);
    }

    @Override
    public void addView(View view) {
        if (view == null) return;
        mXPanelView.addView(view);
    }

    @Override
    public void addComponentView(IView view) {
        // Views whose getView() returns null are skipped, so a null view is never handed to the
        // panel.
        if (view == null || view.getView() == null) return;
        mXPanelView.addView(view.getView());
    }

    @Override
    public void removeComponentView(IView view) {
        if (view == null) return;
        mXPanelView.removeView(view.getView());
    }

    /**
     * 设置面板露出屏幕的百分比 0-1
     */
    @Override
    public void setExposedPercent(float percent) {
        // Percent mode is turned back on first, because setExposedHeight turns it off.
        mXPanelView.setExposedPercentMode(true);
        mXPanelView.setExposedPercent(percent);
    }

    @Override
    public int getExposedHeight() {
        return mXPanelView.getExposedHeight();
    }

    @Override
    public void setExposedHeight(int height) {
        // Switches to pixel mode; a later setExposedPercent call switches back to percent mode.
        mXPanelView.setExposedPercentMode(false);
        mXPanelView.setExposedHeight(height);
    }

    @Override
    public void scrollBackToBottom() {
        mXPanelView.scrollBackToBottom();
    }

    @Override
    public void setOnXPanelViewEventListener(OnXPanelViewEventListener l) {
        mOnXPanelViewEventListener = l;
    }

    @Override
    public ViewGroup getDragContainer() {
        // The XPanelView2 methods here call their IRideXPanelView counterparts, so both paths
        // share the same null checks.
        return getDragViewGroup();
    }

    @Override
    public void addContentView(View contentView) {
        addView(contentView);
    }

    @Override
    public void addComponent(IView componentView) {
        addComponentView(componentView);
    }

    /**
     * The panel's drag events (event, current height, velocity) go to the listener, as in
     * XPanelViewImpl; the drag listener set through setOnXPanelViewEventListener stays.
     */
    @Override
    public void setMotionListener(final MotionListener l) {
        mXPanelView.setOnXPanelMotionListener(new XPanelDragMotionDetection.XPanelDragListener() {
            @Override
            public void onStateChanged(boolean toOpen) {
            }

            @Override
            public void onDragEvent(int event, int currentHeight, int absVec) {
                if (l != null) {
                    l.onMotionChanged(event, currentHeight, absVec);
                }
            }
        });
    }
}
