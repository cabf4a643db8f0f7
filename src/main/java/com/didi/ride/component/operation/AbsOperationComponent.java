package com.didi.ride.component.operation;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.operation.presenter.AbsOperationPresenter;
import com.didi.ride.component.operation.view.IOperationPanelView;
import com.didi.ride.component.operation.view.OperationPanelGridView;

/**
 * Base for operation panel components. It wires the presenter in as both the click listener and
 * the red-dot source, so any presenter used here must implement both view listener interfaces.
 */
public abstract class AbsOperationComponent extends BaseComponent<IOperationPanelView, AbsOperationPresenter> {

    @Override
    protected void bind(ComponentParams params, IOperationPanelView view, AbsOperationPresenter presenter) {
        view.setOnItemClickListener(presenter);
        view.setRedDotChangeListener(presenter);
    }

    @Override
    protected IOperationPanelView onCreateView(ComponentParams params, ViewGroup container) {
        // Default view is the grid panel built on the business context from the params.
        return new OperationPanelGridView(params.bizCtx, container);
    }
}
