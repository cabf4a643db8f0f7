/*
 * Builds the entrance component from one view implementation and a presenter picked from the
 * host's "key_biz_type" argument. "bike" and "ofo" get one of two presenters, depending on whether
 * RideBizUtil reports a riding order. "ebike" gets BHEndServiceEntrancePresenter, and any other
 * type gets no presenter. The onCreate hooks delegate to createView and createPresenter, so a
 * subclass can replace either one without touching the lifecycle hooks.
 */
package com.didi.ride.component.endserviceentrance;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.presenter.impl.BHEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.presenter.impl.HTEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.presenter.impl.SLEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceView;
import com.didi.ride.component.endserviceentrance.view.impl.EndServiceEntranceViewImpl;
import com.didi.ride.util.RideBizUtil;

public class EndServiceEntranceComponent extends AbsEndServiceEntranceComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return createView(host, container);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected EndServiceEntranceView createView(ComponentHost host, ViewGroup container) {
        // The view is built from the business context, not from the container. The container is
        // not used here.
        return new EndServiceEntranceViewImpl(host.businessContext.getContext());
    }

    protected AbsEndServiceEntrancePresenter createPresenter(ComponentHost host) {
        // Comparing against the literal first means a missing argument (null) matches no branch
        // without throwing, and it ends at the final return.
        String bizType = host.arguments.getString("key_biz_type");
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
           // host.status becomes the presenter's orderStatus, which later selects the trace event
           // id reported on a return-bike click.
           return createBikePresenter(host.status, host.businessContext.getContext());
        } else if ("ebike".equals(bizType)) {
            return createEbikePresenter(host.status, host.businessContext.getContext());
        }
        return null;
    }

    private AbsEndServiceEntrancePresenter createBikePresenter(int status, Context context) {
        // Example: biz type "ofo" while a riding order is reported gives
        // SLEndServiceEntrancePresenter. With no riding order it gives
        // HTEndServiceEntrancePresenter.
        if (RideBizUtil.hasRidingOrder()) {
            return new SLEndServiceEntrancePresenter(context, status);
        } else {
            return new HTEndServiceEntrancePresenter(context, status);
        }
    }

    private AbsEndServiceEntrancePresenter createEbikePresenter(int status, Context context) {
        return new BHEndServiceEntrancePresenter(context, status);
    }
}
