/*
 * Shared base for operation panel components. It builds a grid view from the business context and
 * parent view group, and wires the view's item-click and red-dot listeners to the presenter.
 * Subclasses choose the presenter.
 */
package com.didi.bike.component.operation;

import android.view.ViewGroup;

import com.didi.bike.component.operation.presenter.AbsOperationPresenter;
import com.didi.bike.component.operation.view.IOperationPanelView;
import com.didi.bike.component.operation.view.OperationPanelGridView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public abstract class AbsOperationComponent extends BaseComponent<IOperationPanelView,AbsOperationPresenter>
{
    @Override
    protected void bind(ComponentParams componentParams, IOperationPanelView iOperationPanelView, AbsOperationPresenter absOperationPresenter) {
        // The presenter must implement both listener interfaces, since these casts throw
        // ClassCastException otherwise.
        iOperationPanelView.setOnItemClickListener((IOperationPanelView.OnItemClickListener) absOperationPresenter);
        iOperationPanelView.setOnRedDotChangeListener((IOperationPanelView.OnRedDotChangeListener) absOperationPresenter);
    }

    @Override
    protected IOperationPanelView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new OperationPanelGridView(componentParams.bizCtx, viewGroup);
    }
}
