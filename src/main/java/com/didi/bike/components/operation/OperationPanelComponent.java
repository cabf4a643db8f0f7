/*
 * Picks the operation-panel presenter from the params' psid, page id and extras. Only page 1015
 * gets a presenter: "ofo" when the HTW check passes, and "ebike" always. Every other combination
 * returns null. A presenter that is created also receives the page id as its biz type.
 */
package com.didi.bike.components.operation;

import com.didi.bike.components.operation.presenter.impl.BHEndServiceOperationPanelPresenter;
import com.didi.bike.components.operation.presenter.impl.BikeEndServiceOperationPanelPresenter;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.operation.AbsOperationComponent;
import com.didi.ride.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.AbsOperationPresenter;
import com.didi.sdk.app.BusinessContext;

public class OperationPanelComponent extends AbsOperationComponent {
    @Override
    protected AbsOperationPresenter onCreatePresenter(ComponentParams params) {
        AbsCommonOperationPanelPresenter presenter = null;
        String psid = params.psid;
        BusinessContext bcontext = params.bizCtx;
        int pageId = params.pageID;
        if ("ofo".equals(psid)) {
            presenter = createOfoPresenter(bcontext, pageId, HTWBizUtil.isHTWBiz(params.extras));
        } else if ("ebike".equals(psid)) {
            presenter = createEbikePresenter(bcontext, pageId);
        }
        // Guards the null case so that combinations with no presenter still return null without
        // failing.
        if (presenter != null) {
            // The page id doubles as the biz type, so page 1015 gives biz type 1015.
            presenter.setBizType(pageId);
        }
        return presenter;
    }


    private AbsCommonOperationPanelPresenter createOfoPresenter(BusinessContext context, int pageID, boolean isBike) {
        AbsCommonOperationPanelPresenter presenter = null;
        // Both conditions must hold. For example, "ofo" with HTW extras on page 1015 gets the bike
        // presenter, while the same ride on any other page gets null.
        if (isBike && 1015 == pageID) {
            presenter = new BikeEndServiceOperationPanelPresenter(context);
        }
        return presenter;
    }

    private AbsCommonOperationPanelPresenter createEbikePresenter(BusinessContext context, int pageId) {
        AbsCommonOperationPanelPresenter presenter = null;
        // Unlike "ofo", "ebike" needs no extras check; only the page id decides.
        if (pageId == 1015) {
            presenter = new BHEndServiceOperationPanelPresenter(context);
        }
        return presenter;
    }
}
