/*
 * Base component for operation panels: the framework asks it for a view, which by default is a
 * grid view built from the host's business context, and then binds that view to the presenter.
 * Binding registers the presenter as both the item-checked listener and the panel-event listener
 * of the view.
 */
package com.didi.ride.component.operation;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.operation.presenter.AbsOperationPresenter;
import com.didi.ride.component.operation.view.OperationGridView;
import com.didi.ride.component.operation.view.OperationView;

public abstract class OperationBaseComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup container) {
        return createOperationView(componentHost, container);
    }

    @Override
    protected void onBind(ComponentHost componentHost, ComponentView view, IPresenter presenter) {
        // The casts assume the view and presenter made for this component are an OperationView and
        // an AbsOperationPresenter; anything else throws ClassCastException.
        bindView(componentHost, (OperationView) view, (AbsOperationPresenter) presenter);
    }

    protected void bindView(ComponentHost componentHost, OperationView operationView, AbsOperationPresenter presenter) {
        operationView.setOnItemCheckedListener(presenter);
        operationView.setListener(presenter);
    }

    protected OperationView createOperationView(ComponentHost componentHost, ViewGroup container) {
        return new OperationGridView(componentHost.businessContext, container);
    }
}
