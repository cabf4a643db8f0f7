/*
 * Base presenter for an operation panel that keeps an integer business status and passes operation
 * lists through hook methods before they reach the view. On creation it runs the parent setup,
 * then the onPrepare hook, then hands the current status to the subclass's applyStatus, so a
 * status set before onCreate is the first one the subclass sees. Showing a list calls the filter
 * hook, the ready hook and the shown hook, and only then updates the view, all with the same list
 * instance. A click on a non-null operation records whether the interception hook rejected it.
 */
package com.didi.bike.component.operation.presenter;

import android.os.Bundle;

import com.didi.at.core.annotation.ATRegisterProvider;
import com.didi.bike.component.operation.model.Operation;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.app.BusinessContext;

import java.util.List;

public abstract class AbsCommonOperationPanelPresenter extends AbsOperationPresenter {
    private static final String TAG = "AbsCommonOperationPanelPresenter";
    //业务状态
    private int status;
    /**
     * Set on every click with a non-null operation; subclasses can read it after calling the
     * parent onItemClick.
     */
    protected boolean intercepted;

    protected abstract void applyStatus(int status);

    public AbsCommonOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @ATRegisterProvider(
            actions = {"di_show_cancel_order", "di_show_cancel_trip"},
            values = {"onItemClick", "onItemClick"}
    )
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepare(savedInstanceState);
        // Runs after onPrepare, so whatever onPrepare restores is in place before the status is
        // applied.
        applyStatus(getStatus());
    }

    protected void onPrepare(Bundle savedInstanceState) {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 展示operation，并触发显示回调
     */
    protected void showOperations(List<Operation> operations) {
        prepareOperations(operations);
        onOperationsShown(operations);
        view.updateOperations(operations);
    }

    protected void onOperationsShown(List<Operation> operations) {

    }

    /**
     * 过滤模块的operation，并获取模块在页面展示的operation
     */
    protected void prepareOperations(List<Operation> operations) {
        onOperationsFiltered(operations);
        onOperationsReady(operations);
    }

    /**
     * operation过滤后回调
     */
    protected void onOperationsFiltered(List<Operation> operations) {

    }

    public void onOperationsReady(List<Operation> operations) {

    }

    public void executeOperation(Operation operation) {
        view.updateOperation(operation);
    }

    @Override
    public boolean isRedDotVisible() {
        return false;
    }

    @Override
    public void onItemClick(Operation operation, boolean fromUser) {
        if (operation == null) {
            return;
        }

        intercepted = isInterceptedOperation(operation);
        if (intercepted) {
            LogUtil.i("OperationPanel onclick interception: " + operation.id);
            return;
        }
    }


    protected boolean isInterceptedOperation(Operation operation) {
        return false;
    }



    /**
     * Maps the status to a key, e.g. 1010 gives in_service; any other status, including the
     * default 0, gives an empty string.
     */
    public String getStatusKey() {
        switch (status) {
            case 1005:
                return "wait_service";
            case 1010:
                return "in_service";
            case 1015:
                return "end_service";
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        view.dismissTips();
    }
}
