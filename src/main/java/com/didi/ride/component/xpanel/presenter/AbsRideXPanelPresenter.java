/*
 * Shared presenter logic for the draggable panel. onAdd stores the saved state and subscribes to
 * the panel-show flag in RideXPanelViewModel. When the flag turns true, it measures the drag
 * container after layout and publishes an index height and, when needed, an enable flag back to
 * the same view model. Subclasses set the exposed height and call listenDragEvents after
 * super.onAdd, because expandPanel writes through the view model that onAdd fetches.
 */
package com.didi.ride.component.xpanel.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.viewmodel.RideXPanelViewModel;
import com.didi.ride.component.xpanel.view.XPanelView2;
import com.didi.ride.util.RideLog;

/**
 * 面板presenter基类
 */
public abstract class AbsRideXPanelPresenter extends IPresenter<XPanelView2> {

    protected Bundle savedBundle;
    private RideXPanelViewModel viewModel;

    public AbsRideXPanelPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Kept so subclasses can read arguments later; it is null when there was no saved state.
        savedBundle = savedInstanceState;
        observePanelShow();
    }

    private void observePanelShow() {
        viewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideXPanelViewModel.class);
        viewModel.getPanelShowData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show != null && show) {
                    // A null or false value is ignored, so hiding the panel leaves the published
                    // heights unchanged.
                    updatePanelHeight();
                }
            }
        });

    }

    private void updatePanelHeight() {
        // 等布局完成后再读取容器高度
        mView.getDragContainer().post(new Runnable() {
            @Override
            public void run() {
                int minHeight = mView.getDragContainer().getHeight();
                int exposedHeight = mView.getExposedHeight();
                // The published index is the smaller of the two heights. For example, a 1200 px
                // container with 900 px exposed enables dragging and publishes 900; a 600 px
                // container publishes 600 and leaves the enable flag as it was.
                if (minHeight > exposedHeight) {
                    viewModel.getPanelEnableData().setValue(true);
                    viewModel.getPanelIndexData().setValue(exposedHeight);
                } else {
                    viewModel.getPanelIndexData().setValue(minHeight);
                }
            }
        });
    }

    /**
     * Set on an upward drag, cleared only by event 5; it is not cleared after expanding.
     */
    private boolean isDraggingUp;

    /**
     * 拖拽监听，拖拽的像上
     */
    protected void listenDragEvents() {
        mView.setMotionListener(new XPanelView2.MotionListener() {
            @Override
            public void onMotionChanged(int event, int currentHeight, int absVec) {
                RideLog.d("AbsRideXPanelPresenter", "event: " + event
                        + ", offset: " + currentHeight
                        + ", dy: " + absVec);
                // Event 5 resets the flag; event 1 with a negative vector marks an upward drag;
                // event 2 expands only while the flag is set, so repeated event 2 calls can expand
                // more than once before a reset.
                if (event == 5) {
                    isDraggingUp = false;
                } else if (event == 1 && absVec < 0) {
                    isDraggingUp = true;
                } else if (event == 2 && isDraggingUp) {
                    expandPanel();
                }
            }
        });
    }

    /**
     * 面板展开
     */
    protected void expandPanel() {
        viewModel.getPanelCheckedData().setValue(true);
    }

    /**
     * 面板高度
     */
    public int getPanelHeight() {
        // Returns 0 before a view is attached instead of failing.
        return mView == null ? 0 : mView.getExposedHeight();
    }
}
