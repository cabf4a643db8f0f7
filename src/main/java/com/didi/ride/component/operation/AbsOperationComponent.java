package com.didi.ride.component.operation;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.operation.presenter.AbsOperationPresenter;
import com.didi.ride.component.operation.view.OperationGridView;
import com.didi.ride.component.operation.view.OperationView;

/**
 * Base for operation panel components. It wires the presenter in as both the item-checked listener
 * and the panel event listener of the OperationView that its presenters drive.
 */
public abstract class AbsOperationComponent extends BaseComponent<OperationView, AbsOperationPresenter> {

    @Override
    protected void bind(ComponentParams params, OperationView view, AbsOperationPresenter presenter) {
        view.setOnItemCheckedListener(presenter);
        view.setListener(presenter);
    }

    @Override
    protected OperationView onCreateView(ComponentParams params, ViewGroup container) {
        // Default view is the grid panel built on the business context from the params.
        return new OperationGridView(params.bizCtx, container);
    }
}
