/*
 * Passes the business context's Android context up to the component presenter, keeps the business
 * context for subclasses, and declares itself the panel's click and red-dot listener.
 */
package com.didi.bike.component.operation.presenter;

import com.didi.bike.IComponentPresenter;
import com.didi.bike.component.operation.view.IOperationPanelView;
import com.didi.sdk.app.BusinessContext;

public abstract class AbsOperationPresenter extends IComponentPresenter<IOperationPanelView> implements IOperationPanelView.OnItemClickListener, IOperationPanelView.OnRedDotChangeListener {
    protected BusinessContext businessContext;

    public AbsOperationPresenter(BusinessContext context) {
        super(context.getContext());
        this.businessContext = context;
    }
}
