package com.didi.bike.component.operation.view;

import androidx.annotation.StringRes;
import android.view.View;

import com.didi.bike.component.operation.model.Operation;
import com.didi.onecar.base.IView;

import java.util.List;

/**
 * 侧栏UI
 */
public interface IOperationPanelView extends IView {

    /**
     * sets on item click listener.
     * @param listener the listener
     */
    void setOnItemClickListener(OnItemClickListener listener);

    /**
     * 下红点
     * @param listener the listener
     */
    void setOnRedDotChangeListener(OnRedDotChangeListener listener);

    /**
     * 监听大小
     * @param listener
     */
    void setOnSizeChangeListener(OnSizeChangeListener listener);

    /**
     * show the panel.
     */
    void show();

    /**
     * hide the panel.
     */
    void hide();


    /**
     * gets the height ratio.
     *
     * @return the height ratio.
     */
    float getHeightRatio();

    /**
     * get the tips height.
     *
     * @return the height.
     */
    int getTipsHeight();

    /**
     * update operations, reload the whole content.
     *
     * @param operations the operations.
     */
    void updateOperations(List<Operation> operations);

    /**
     * update specific operation.
     *
     * @param operation the operation you wanna update.
     */
    void updateOperation(Operation operation);

    /**
     * remove operation
     *
     * @param operation the operation you wanna remove.
     */
    void removeOperation(Operation operation);

    /**
     * remove operation by id
     *
     * @param operationId the operation id
     * @return remaining operation count.
     */
    int removeOperationById(int operationId);

    /**
     * insert operation
     *
     * @param operation the operation you want to add.
     * @param pos       the inserted position.
     * @return now number
     */
    int insertOperation(Operation operation, int pos);

    /**
     * 在指定的侧栏上方显示 Tips。
     * show tips above the special operation item view.
     *
     * @param operationId the operation view id which you want to show tips above.
     * @param tips        the tips you want to show.
     */
    void showTips(int operationId, String tips);

    /**
     * 在指定的侧栏上方显示 Tips。
     * show tips above the special operation item view.
     *
     * @param operationId the operation view id which you want to show tips above.
     * @param tips        the tips you want to show.
     */
    void showTipsRes(int operationId, @StringRes int tips);
    /**
     * dismiss tips.
     */
    void dismissTips();

    /**
     * show tips and set click listener.
     * 在指定的侧栏上方显示 Tips 并设置监听。
     *
     * @param operationId the operation view id which you want to show tips above.
     * @param tips        the tips you want to show.
     * @param listener    the click listener.
     */
    void showTipsWithListener(int operationId, String tips, View.OnClickListener listener);

    /**
     * On item click listener.
     */
    interface OnItemClickListener {

        /**
         * 每个Item的点击事件回调
         * on item click callback
         *
         * @param operation the operation item clicked
         * @param isChecked is checked if its type is operation_checkbox
         */
        void onItemClick(Operation operation, boolean isChecked);
    }

    /**
     * On size changed listener.
     */
    interface OnSizeChangeListener {
        /**
         * on size changed callback.
         *
         * @param w    the current width
         * @param h    the current height
         * @param oldw the old width
         * @param oldh the old height
         */
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * On red dot change listener.
     */
    interface OnRedDotChangeListener {
        /**
         * red dot visible.
         *
         * @return boolean True if the red dot is visible, false otherwise
         */
        boolean isRedDotVisible();
    }
}
