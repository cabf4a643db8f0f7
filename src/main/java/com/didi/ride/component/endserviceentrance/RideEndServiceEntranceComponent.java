/*
 * Builds the end-service entrance component. It always creates RideEndServiceEntranceView and
 * picks a presenter from the biz type in the extras, so bike and ofo share one path and ebike
 * takes another. For bike and ofo, a RideBizUtil flag then decides between the SL and HT
 * presenters.
 */
package com.didi.ride.component.endserviceentrance;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.presenter.impl.BHEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.presenter.impl.HTEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.presenter.impl.SLEndServiceEntrancePresenter;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceView;
import com.didi.ride.component.endserviceentrance.view.impl.RideEndServiceEntranceView;
import com.didi.ride.util.RideBizUtil;

public class RideEndServiceEntranceComponent extends AbsEndServiceEntranceComponent {
    @Override
    protected EndServiceEntranceView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideEndServiceEntranceView(params.bizCtx.getContext());
    }

    @Override
    protected AbsEndServiceEntrancePresenter onCreatePresenter(ComponentParams params) {
        // A missing extra or key gives null, which matches neither branch.
        String bizType = params.extras.getString("key_biz_type");
        // Comparing from the literal side keeps a null bizType from throwing.
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            return createHTWPresenter(params.pageID, params.bizCtx.getContext());
        } else if ("ebike".equals(bizType)) {
            return createBHPresenter(params.pageID, params.bizCtx.getContext());
        }
        // Any other biz type gets no presenter at all.
        return null;
    }

    private AbsEndServiceEntrancePresenter createHTWPresenter(int pageID, Context context) {
        // true gives SLEndServiceEntrancePresenter; false gives HTEndServiceEntrancePresenter.
        if (RideBizUtil.isCloseLockUseAppFromOrder()) {
            return new SLEndServiceEntrancePresenter(context, pageID);
        } else {
            return new HTEndServiceEntrancePresenter(context, pageID);
        }
    }

    private AbsEndServiceEntrancePresenter createBHPresenter(int pageID, Context context) {
        return new BHEndServiceEntrancePresenter(context, pageID);
    }
}
