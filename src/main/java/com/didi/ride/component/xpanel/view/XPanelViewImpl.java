/*
 * Adapts the XPanelView widget, inflated from a layout, to the XPanelView2 contract. The widget
 * starts in percent mode, and any pixel height set through setExposedHeight switches it to fixed
 * mode. Drag events from the widget are relayed to the single motion listener that is currently
 * set.
 */
package com.didi.ride.component.xpanel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IView;
import com.didi.ride.R;
import com.didi.ride.ui.widget.xpanel.XPanelDragMotionDetection;
import com.didi.ride.ui.widget.xpanel.XPanelView;

/**
 * 面板View
 */
public class XPanelViewImpl implements XPanelView2 {

    private final View rootView;
    private final XPanelView panelView;

    /**
     * Replaced by each setMotionListener call; events that arrive while it is null are dropped.
     */
    private MotionListener motionListener;

    public XPanelViewImpl(Context context, ViewGroup parent) {
        // Inflated without attaching, so the component framework adds getView() to the parent
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_x_panel_view, parent, false);
        panelView = (XPanelView) rootView.findViewById(R.id.x_panel);
        panelView.setExposedPercentMode(true);
        panelView.setOnXPanelMotionListener(new XPanelDragMotionDetection.XPanelDragListener() {
            @Override
            public void onStateChanged(boolean toOpen) {

            }

            @Override
            public void onDragEvent(int event, int currentHeight, int absVec) {
                if (motionListener != null) {
                    motionListener.onMotionChanged(event, currentHeight, absVec);
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public ViewGroup getDragContainer() {
        return panelView.getDragViewGroup();
    }

    @Override
    public void setHeaderView(View headerView) {
        if (headerView == null) {
            return;
        }
        // A null header is ignored, so any existing header is kept.
        panelView.setHeaderLayout(headerView);
    }

    @Override
    public void addContentView(View contentView) {
        if (contentView == null) {
            return;
        }
        panelView.addView(contentView);
    }

    @Override
    public void addComponent(IView componentView) {
        // A component without a view is skipped rather than adding a null child.
        if (componentView != null && componentView.getView() != null) {
            panelView.addView(componentView.getView());
        }
    }

    @Override
    public int getExposedHeight() {
        return panelView.getExposedHeight();
    }

    @Override
    public void setExposedHeight(int exposedHeight) {
        // Percent mode must be turned off first, or the pixel value would not be taken as a fixed
        // height.
        panelView.setExposedPercentMode(false);
        panelView.setExposedHeight(exposedHeight);
    }

    @Override
    public void setMotionListener(MotionListener l) {
        motionListener = l;
    }
}
