/*
 * Operation panel component whose only added work is choosing the presenter; view creation and
 * listener wiring come from its base class.
 */
package com.didi.bike.component.operation;

import com.didi.bike.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.bike.component.operation.presenter.AbsOperationPresenter;
import com.didi.bike.component.operation.presenter.BikeOnServiceOperationPanelPresenter;
import com.didi.bike.component.operation.presenter.BikeWaitRspOperationPanelPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.sdk.app.BusinessContext;

/**
 * Picks the operation panel presenter from the page id given in the component params (the
 * status the presenter is made for).
 */
public class RideOperationPanelComponent extends AbsOperationComponent
{

    @Override
    protected AbsOperationPresenter onCreatePresenter(ComponentParams params)
    {
        BusinessContext businessContext = params.bizCtx;
        int status = params.pageID;
        AbsCommonOperationPanelPresenter commonOperationPanel = createCommonPresenter(businessContext, status);
        // Only page ids 1005 and 1010 map to a presenter. Any other id yields null, which skips
        // setStatus and is returned unchanged.
        if (commonOperationPanel != null) {
            commonOperationPanel.setStatus(status);
        }
        return commonOperationPanel;
    }

    private AbsCommonOperationPanelPresenter createCommonPresenter(BusinessContext businessContext, int status)
    {
        AbsCommonOperationPanelPresenter panel = null;
        // For example, pageID 1010 builds the on-service presenter, which then receives
        // setStatus(1010); pageID 1005 builds the wait-response presenter instead.
        if (1005 == status) {
            panel = new BikeWaitRspOperationPanelPresenter(businessContext);

        }
        else if (1010 == status) {
            panel = new BikeOnServiceOperationPanelPresenter(businessContext);

        }
        return panel;
    }
}
