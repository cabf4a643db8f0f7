/*
 * Builds the end-service entrance for a ride page, choosing the view and presenter from the
 * "key_biz_type" extra. "bike" and "ofo" share one branch, "ebike" has its own, and any other
 * value, including a missing key, yields null from both factory methods. The inherited bind then
 * passes button clicks from the view to whichever presenter was chosen. onCreateView and
 * onCreatePresenter repeat the same three-way branch, so a new line type must be added to both.
 */
package com.didi.ride.en.component.endserviceentrance;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentParams;
import com.didi.ride.en.component.endserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.ride.en.component.endserviceentrance.presenter.impl.BHEndServiceEntrancePresenter;
import com.didi.ride.en.component.endserviceentrance.presenter.impl.HTEndServiceEntrancePresenter;
import com.didi.ride.en.component.endserviceentrance.presenter.impl.SLEndServiceEntrancePresenter;
import com.didi.ride.en.component.endserviceentrance.view.IEndServiceEntranceView;
import com.didi.ride.en.component.endserviceentrance.view.impl.RideEndServiceEntranceView;
import com.didi.ride.util.RideBizUtil;

/**
 * des: 结束服务
 */
public class RideEndServiceEntranceComponent extends AbsEndServiceEntranceComponent {

    @Override
    protected IEndServiceEntranceView onCreateView(ComponentParams params, ViewGroup container) {
        Bundle bundle = params.extras;
        //当前业务线
        String lineType = bundle.getString("key_biz_type");

        // Compared with equals on the literal, so a null lineType falls through to the null branch
        // instead of throwing.
        if ("bike".equals(lineType) || "ofo".equals(lineType)) {
            return createHTWView(params.pageID, params.bizCtx.getContext());
        } else if ("ebike".equals(lineType)) {
            return createBHView(params.pageID, params.bizCtx.getContext());
        } else {
            // A null view is tolerated by the inherited bind, which skips listener wiring.
            return null;
        }
    }

    @Override
    protected AbsEndServiceEntrancePresenter onCreatePresenter(ComponentParams params) {
        Bundle bundle = params.extras;
        //当前业务线
        String lineType = bundle.getString("key_biz_type");

        // Must stay in step with the branch in onCreateView so that each created view gets a
        // matching presenter.
        if ("bike".equals(lineType) || "ofo".equals(lineType)) {
            return createHTWPresenter(params.pageID, params.bizCtx.getContext());
        } else if ("ebike".equals(lineType)) {
            return createBHPresenter(params.pageID, params.bizCtx.getContext());
        } else {
            return null;
        }
    }

    /**
     * Both view factories build the same view class, so the business line only changes which
     * presenter handles the click.
     */
    private IEndServiceEntranceView createHTWView(int pageId, Context context) {
        return new RideEndServiceEntranceView(context);
    }

    private IEndServiceEntranceView createBHView(int pageId, Context context) {
        return new RideEndServiceEntranceView(context);
    }

    private AbsEndServiceEntrancePresenter createHTWPresenter(int pageId, Context context) {
        // For the bike and ofo lines, the SL presenter is used when
        // RideBizUtil.isCloseLockUseAppFromOrder() returns true, and the HT presenter otherwise.
        if (RideBizUtil.isCloseLockUseAppFromOrder()) {
            return new SLEndServiceEntrancePresenter(context, pageId);
        } else {
            return new HTEndServiceEntrancePresenter(context, pageId);
        }
    }

    private AbsEndServiceEntrancePresenter createBHPresenter(int pageId, Context context) {
        return new BHEndServiceEntrancePresenter(context, pageId);
    }
}
