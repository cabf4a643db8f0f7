/*
 * Picks the operation-panel presenter for a component host from its business name, sub-business
 * code and extras. For "ofo", it returns the end-of-ride presenter only when the extras carry the
 * HTW flag and subBiz is 1015. For "ebike", it returns the BH end-of-ride presenter when subBiz is
 * 1015. Any other combination yields null. A non-null presenter gets subBiz as its biz type before
 * it is returned.
 */
package com.didi.bike.components.operation;

import com.didi.bike.components.operation.presenter.impl.BHEndServiceOperationPanelPresenter;
import com.didi.bike.components.operation.presenter.impl.BikeEndServiceOperationPanelPresenter;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.operation.OperationBaseComponent;
import com.didi.ride.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.AbsOperationPresenter;
import com.didi.sdk.app.BusinessContext;

public class OperationPresenterFactory extends OperationBaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        // Delegating here lets a subclass override createPresenter and still have the component
        // use its result.
        return createPresenter(host);
    }

    /**
     * 创建业务Presenter
     */
    protected AbsOperationPresenter createPresenter(ComponentHost host) {
        // The literal's equals is called, so a null business matches neither branch and null is
        // returned without a NullPointerException.
        String business = host.business;
        BusinessContext businessContext = host.businessContext;
        int subBiz = host.subBiz;
        AbsCommonOperationPanelPresenter presenter = null;
        if ("ofo".equals(business)) {
            presenter = createOfoPresenter(businessContext, subBiz,
                    HtwHelper.isHtwFlag(host.extras));
        } else if ("ebike".equals(business)) {
            presenter = createEbikePresenter(businessContext, subBiz);
        }

        // Example: business "ebike" with subBiz 1015 gives a BHEndServiceOperationPanelPresenter
        // with biz type 1015. With subBiz 1016 the result is null and setBizType is skipped.
        if (presenter != null) {
            presenter.setBizType(subBiz);
        }
        return presenter;
    }

    /**
     * 创建ofo业务的Presenter
     */
    private AbsCommonOperationPanelPresenter createOfoPresenter(BusinessContext businessContext,
            int subBiz, boolean isHtwScene) {
        AbsCommonOperationPanelPresenter presenter = null;
        // Both conditions are required. The HTW flag with subBiz 1016 returns null, and so does
        // subBiz 1015 without the flag.
        if (isHtwScene && (1015 == subBiz)) {
            // 骑行结束页面
            presenter = new BikeEndServiceOperationPanelPresenter(businessContext);
        }
        return presenter;
    }

    /**
     * 创建ebike业务的Presenter
     */
    private AbsCommonOperationPanelPresenter createEbikePresenter(BusinessContext businessContext,
            int subBiz) {
        AbsCommonOperationPanelPresenter presenter = null;
        if (1015 == subBiz) {
            // 骑行结束页面
            presenter = new BHEndServiceOperationPanelPresenter(businessContext);
        }
        return presenter;
    }
}
