package com.didi.ride.component.operation.view;

import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.operation.model.OperationItem;

import java.util.List;

/**
 * Contract for the operation panel: the component pushes a whole item list or one replacement
 * item, registers a listener for item check taps, and drives tip dismissal, hiding and release.
 */
public interface OperationView extends ComponentView{

    void setListener(PanelEventListener listener);

    void setOnItemCheckedListener(CheckedListener listener);

    void showOperations(List<OperationItem> items);

    void update(OperationItem operationItem);

    /**
     * 关闭操作面版的提醒气泡
     */
    void dismissTips();

    /**
     * 隐藏操作面板
     */
    void hide();

    /**
     * 面板移除时释放：关闭提醒气泡，不再回调点击
     */
    void release();



    interface PanelEventListener {
    }

    interface SizeChangeListener {

        /**
         * 面板大小改变的回调接口
         */
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    interface CheckedListener {

        /**
         * isChecked is the cell checkbox state at tap time, which the grid implementation never
         * toggles itself.
         */
        void onItemChecked(OperationItem item, boolean isChecked);
    }
}
