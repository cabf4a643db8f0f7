/*
 * Picks the operation panel presenter for a ride page from the business type in the extras and the
 * page ID, and shows it in an OperationGridView. The bicycle types ("bike" and "ofo") and the
 * electric type ("ebike") each have a factory method that maps a page ID to a presenter class. Any
 * other type or page leaves the result null.
 */
package com.didi.ride.component.operation;

import android.view.ViewGroup;

import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.AbsOperationPresenter;
import com.didi.ride.component.operation.presenter.BHBookingOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.BHEndServiceOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.BHOnServiceOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.BHWaitRspOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.BikeEndServiceOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.BikeOnServiceOperationPanelPresenter;
import com.didi.ride.component.operation.presenter.BikeWaitRspOperationPanelPresenter;
import com.didi.ride.component.operation.view.OperationGridView;
import com.didi.ride.component.operation.view.OperationView;
import com.didi.sdk.app.BusinessContext;

public class RideOperationPanelComponent extends AbsOperationComponent {


    /**
     * Builds the same grid view as the base class, bound to the business context from the params.
     */
    @Override
    protected OperationView onCreateView(ComponentParams params, ViewGroup container) {
        return new OperationGridView(params.bizCtx, container);
    }

    @Override
    protected AbsOperationPresenter onCreatePresenter(ComponentParams params) {
        BusinessContext bcontext = params.bizCtx;
        final int pageId = params.pageID;
        // A missing extra gives a null bizType. That matches none of the checks below, because
        // equals is called on the string literals.
        final String bizType = params.extras.getString("key_biz_type");

        AbsCommonOperationPanelPresenter presenter = null;
        if ("bike".equals(bizType)
                || "ofo".equals(bizType)) {
            // "bike" and "ofo" share one factory, so both types get the same presenter for the
            // same page.
            presenter = createOfoPresenter(bcontext, pageId, HTWBizUtil.isHTWBiz(params.extras));
        } else if ("ebike".equals(bizType)) {
            presenter = createEbikePresenter(bcontext, pageId);
        }

        // The page ID, not the bizType string, is what gets passed to setBizType. The null check
        // covers unmatched types and pages.
        if (presenter != null) {
            presenter.setBizType(pageId);
        }

        // May return null. For example, bizType "ebike" with page 1020 falls through every case of
        // the switch.
        return presenter;
    }

    /**
     * 创建Ofo页面的Presenter
     */
    private AbsCommonOperationPanelPresenter createOfoPresenter(BusinessContext bcontext,
                                                                int pageID, boolean isBike) {
        AbsCommonOperationPanelPresenter presenter = null;
        // Only 1005, 1010 and 1015 are handled here; any other page ID returns null.
        if (1005 == pageID) {
            //等待应答
            presenter = new BikeWaitRspOperationPanelPresenter(bcontext);
        } else if (1010 == pageID) {
            //服务中
            presenter = new BikeOnServiceOperationPanelPresenter(bcontext);
        } else if (1015 == pageID) {
            //结束用车
            presenter = new BikeEndServiceOperationPanelPresenter(bcontext);
        }

        return presenter;
    }

    /**
     * 创建电单车的operation
     */
    private AbsCommonOperationPanelPresenter createEbikePresenter(
            BusinessContext bcontext, int pageID) {
        AbsCommonOperationPanelPresenter presenter = null;

        // Uses the same three page IDs as the bicycle factory, plus 2015, which only this electric
        // factory maps, to the booking presenter.
        switch (pageID) {
            case 1005:
                presenter = new BHWaitRspOperationPanelPresenter(bcontext);
                break;
            case 1010:
                presenter = new BHOnServiceOperationPanelPresenter(bcontext);
                break;
            case 1015:
                presenter = new BHEndServiceOperationPanelPresenter(bcontext);
                break;
            case 2015:
                presenter = new BHBookingOperationPanelPresenter(bcontext);
                break;
        }
        return presenter;
    }

}
