/*
 * Picks the operation-panel presenter for a ride page from two host values: the scene string
 * stored under key_biz_type in the extras, and the page id. The bike scenes and the ebike scene
 * each map page ids to their own presenter classes, and any other scene or id yields no presenter.
 * The chosen presenter gets the page id as its biz type before it is returned. The view is always
 * a grid view.
 */
package com.didi.ride.component.operation;

import android.view.ViewGroup;

import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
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

public class RideOperationComponent extends OperationBaseComponent {
    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup container) {
        return createOperationView(componentHost, container);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost componentHost) {
        return createPresenter(componentHost);
    }

    @Override
    protected OperationView createOperationView(ComponentHost componentHost, ViewGroup container) {
        return new OperationGridView(componentHost.businessContext, container);
    }

    /**
     * Example: scene "ebike" with pageId 2015 builds a BHBookingOperationPanelPresenter and sets
     * its biz type to 2015. Scene "bike" with 2015 matches no branch in createBikePresenter and
     * returns null. A null scene also returns null, because equals is called on the literals.
     */
    protected AbsOperationPresenter createPresenter(ComponentHost componentHost) {
        BusinessContext bc = componentHost.businessContext;
        int bizType = componentHost.pageId;
        String bizScene = componentHost.extras.getString("key_biz_type");
        AbsCommonOperationPanelPresenter presenter = null;
        if ("bike".equals(bizScene) || "ofo".equals(bizScene)) {
            boolean isHtwFlag = HtwHelper.isHtwFlag(componentHost.extras);
            presenter = createBikePresenter(bc, bizType, isHtwFlag);
        } else if ("ebike".equals(bizScene)) {
            presenter = createBhPresenter(bc, bizType);
        }
        // The null check covers unknown scenes and page ids, which leave presenter null.
        // setBizType must run before the presenter is added, since the base onAdd passes
        // getBizType to onBizTypeChanged.
        if (presenter != null) {
            presenter.setBizType(bizType);
        }
        return presenter;
    }

    /**
     * Bike scenes support three page ids: 1005, 1010 and 1015 map to the wait-rsp, on-service and
     * end-service presenters. Any other id returns null.
     */
    private AbsCommonOperationPanelPresenter createBikePresenter(BusinessContext businessContext, int bizType, boolean isHtwFlag) {
        AbsCommonOperationPanelPresenter operationPanelPresenter = null;
        if (1005 == bizType) {
            operationPanelPresenter = new BikeWaitRspOperationPanelPresenter(businessContext);
        } else if (1010 == bizType) {
            operationPanelPresenter = new BikeOnServiceOperationPanelPresenter(businessContext);
        } else if (1015 == bizType) {
            operationPanelPresenter = new BikeEndServiceOperationPanelPresenter(businessContext);
        }
        return operationPanelPresenter;
    }

    private AbsCommonOperationPanelPresenter createBhPresenter(BusinessContext businessContext, int bizType) {
        AbsCommonOperationPanelPresenter beenPresenter;
        // These are the same three ids as the bike branch, plus 2015 for the booking panel;
        // unmatched ids give null.
        switch (bizType) {
            case 1005:
                beenPresenter = new BHWaitRspOperationPanelPresenter(businessContext);
                break;
            case 1010:
                beenPresenter = new BHOnServiceOperationPanelPresenter(businessContext);
                break;
            case 1015:
                beenPresenter = new BHEndServiceOperationPanelPresenter(businessContext);
                break;
            case 2015:
                beenPresenter = new BHBookingOperationPanelPresenter(businessContext);
                break;
            default:
                beenPresenter = null;
                break;
        }
        return beenPresenter;
    }
}
