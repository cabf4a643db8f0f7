package com.didi.ride.component.operation.presenter;

import android.os.Bundle;

import com.didi.onecar.utils.DebugLog;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.sdk.app.BusinessContext;

/**
 * Panel presenter that keeps a biz type and runs an optional click intercept hook.
 */
public abstract class AbsCommonOperationPanelPresenter extends AbsOperationPresenter {


    protected boolean intercepted;

    public AbsCommonOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        onArgumentsParsed(bundle);
        onBizTypeChanged(getBizType());
    }

    protected void onArgumentsParsed(Bundle bundle) {

    }

    private int bizType;

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBizType() {
        return bizType;
    }

    /**
     * 拦截方法实现
     */
    protected boolean shouldIntercept(OperationItem item) {
        return false;
    }


    @Override
    public void onItemChecked(OperationItem item, boolean isChecked) {
        onItemClick(item, isChecked);
    }

    public void onItemClick(OperationItem checkedItem, boolean isCheckbox) {
        // Null clicks are dropped before intercept state is touched.
        if (checkedItem == null) {
            return;
        }
        // Subclasses should read intercepted after calling super to decide whether to skip their
        // own handling.
        intercepted = shouldIntercept(checkedItem);
        if (intercepted) {
            DebugLog.log("OperationPanel onclick interception: " + checkedItem.itemId);
        } else {
            onOperationItemClick(checkedItem, isCheckbox);
        }
    }

    /**
     * A click that no intercept took; panels that don't handle onItemClick themselves handle it here.
     */
    public void onOperationItemClick(OperationItem operationItem, boolean isChecked) {
    }

    /**
     * A button of a panel's dialog was pressed: the dialog's id is the operation it belongs to.
     */
    @Override
    protected void onDialogAction(int dialogType, int action) {
        super.onDialogAction(dialogType, action);
        onOperationResult(dialogType, action);
    }

    protected void onOperationResult(int operationType, int resultCode) {
    }

    /**
     * Ends the waiting state shown by the panel's dialog with this id (the loading dialog, the
     * lock-fail dialog) by taking that dialog off the page.
     */
    protected void setLoadingState(int dialogId) {
        dismissDialog(dialogId);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Releases view resources when the presenter is removed.
        view.release();
    }

    protected abstract void onBizTypeChanged(int bizType);
}
