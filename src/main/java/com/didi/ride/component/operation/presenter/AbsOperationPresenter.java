/*
 * Root presenter for operation panels. It keeps the business context and passes that context's
 * Android context to the base presenter. It also implements the view's item-checked and
 * panel-event listener interfaces, so a component can register it directly on the view.
 */
package com.didi.ride.component.operation.presenter;

import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.operation.view.OperationView;
import com.didi.sdk.app.BusinessContext;

public abstract class AbsOperationPresenter extends IPresenter<OperationView> implements OperationView.CheckedListener, OperationView.PanelEventListener {

    protected BusinessContext businessContext;

    /** The panel view, under the name the panel presenters use. */
    protected OperationView operationView;

    public AbsOperationPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    public void setIView(OperationView v) {
        super.setIView(v);
        operationView = v;
    }
}
