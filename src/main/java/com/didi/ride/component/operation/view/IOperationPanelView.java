/*
 * Declares the contract for an operation panel view. Presenters push operations and tips in
 * through its methods. The view reports back through the three nested listener interfaces, for
 * item clicks, red-dot queries and size changes.
 */
package com.didi.ride.component.operation.view;

import android.view.View;

import com.didi.onecar.base.IView;
import com.didi.ride.component.operation.model.Operation;

import java.util.List;

/**
 * 操作面板的view
 */
public interface IOperationPanelView extends IView {

    /**
     * 显示面板
     */
    void show();

    /**
     * Counterpart of show.
     */
    void hide();

    /**
     * Supplies the whole list of operations to display, while addOperation and removeOperation
     * change one position at a time.
     */
    void setOperations(List<Operation> operations);

    /**
     * 操作项点击监听器
     */
    interface OnItemClickListener {
        /**
         * Receives the clicked operation together with whether it had a red dot.
         */
        void onItemClick(Operation op, boolean hasDot);
    }

    /**
     * 操作项是否有红点
     */
    interface OnRedDotChangeListener {
        /**
         * Lets the listener's owner answer whether a red dot should appear.
         */
        boolean hasRedDot();
    }

    interface OnSizeChangeListener {
        /**
         * Reports the width and height the panel expects, along with its x and y offsets.
         */
        void onSizeChanged(int expectWidth, int expectHeight, int offsetX, int offsetY);
    }

    /**
     * 设置操作项点击监听器
     */
    void setOnItemClickListener(OnItemClickListener l);

    /**
     * 设置操作项是否有红点的监听器
     */
    void setRedDotChangeListener(OnRedDotChangeListener listener);

    /**
     * 设置操作区域尺寸监听器
     */
    void setOnSizeChangeListener(OnSizeChangeListener l);

    /**
     * 更新某一项
     */
    void update(Operation operation);

    /**
     * 更新operation的内容
     */
    void updateOperation(Operation operation);

    /**
     * 在指定位置添加操作项
     */
    int addOperation(Operation operation, int index);

    /**
     * 删除指定位置的操作项
     */
    int removeOperation(int index);

    /**
     * 显示tip
     */
    void showPopupHelper(int resId, int tipResId);

    /**
     * Same as the resource-ID overload, but the tip text is passed as a String.
     */
    void showPopupHelper(int resId, String tip);

    /**
     * Like the String overload, but also takes a click listener for the tip.
     */
    void showPopupHelper(int resId, String tip, View.OnClickListener clickListener);

    /**
     * 关闭tip
     */
    void dismissPopupHelper();

    /**
     * tip容器的高度
     */
    int getTipContainerHeight();

    /**
     * 获取小车的方向
     */
    float getCarDirection();
}
