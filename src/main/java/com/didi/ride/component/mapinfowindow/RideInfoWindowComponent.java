/*
 * Chooses the map info-window presenter for the current ride page. onCreatePresenter derives an
 * isBike flag from the "key_biz_type" extra and passes it, with the page ID, to
 * createRidePresenter. That method maps page IDs 1005, 1010, 2014/2015 and 2016 to a presenter
 * type. Any other page ID yields a null presenter.
 */
package com.didi.ride.component.mapinfowindow;

import android.content.Context;

import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowComponent;
import com.didi.ride.component.mapinfowindow.base.AbsInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.onservice.RideOnServiceInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.presenter.RideBookInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.presenter.RideShowVehiclesInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.waitrsp.RideWaitRspInfoWindowPresenter;

/**
 * 骑行气泡管理大组件
 */
public class RideInfoWindowComponent extends AbsInfoWindowComponent {

    @Override
    protected AbsInfoWindowPresenter onCreatePresenter(ComponentParams params) {
        String bizType = params.extras.getString("key_biz_type");
        // isBike is true only for "bike" or "ofo"; a missing extra gives false.
        return createRidePresenter(params.bizCtx.getContext(), params.pageID,
                "bike".equals(bizType)
                        || "ofo".equals(bizType));
    }

    /**
     * 骑行各个页面
     * @param context
     * @param stateId
     * @param isBike 是否单车业务
     * @return
     */
    private AbsInfoWindowPresenter createRidePresenter(Context context, int stateId, boolean isBike) {
        AbsInfoWindowPresenter presenter = null;
        if (1005 == stateId) {
            //骑行等待响应页
            presenter = new RideWaitRspInfoWindowPresenter(context, isBike);
        } else if (1010 == stateId) {
            //骑行服务中页面
            presenter = new RideOnServiceInfoWindowPresenter(context, isBike);
        } else if (2014 == stateId
                || 2015 == stateId) {
            //预约解锁中 预约占用中
            presenter = new RideBookInfoWindowPresenter(context, isBike, 2015 == stateId);
        } else if (2016 == stateId) {
            presenter = new RideShowVehiclesInfoWindowPresenter(context, isBike);
        }
        // Stays null for any unmatched state ID.
        return presenter;
    }

}
