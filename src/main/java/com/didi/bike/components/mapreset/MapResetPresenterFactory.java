/*
 * Builds the reset-map view and presenter for a component host, choosing by the business type in
 * the host extras and by the host's state code. Bike and ofo delegate presenter creation to
 * ResetMapPresenterFactory with an HTW flag read from the extras, while ebike uses
 * createPresenterForCode, which maps state codes to BH presenters and falls back to a common one.
 * On the view side, state codes 1001 and 2011 get home and refresh preset views, and all other
 * codes use the base component's view.
 */
package com.didi.bike.components.mapreset;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHCommonResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHEndServiceResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHHomeResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHNewInfoConfirmResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHOnServiceResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHSearchResultResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHUnlockOutOfAreaGuideResetMapPresenter;
import com.didi.bike.components.mapreset.presenter.impl.bh.BHWaitRspResetMapPresenter;
import com.didi.bike.components.mapreset.presets.HomeResetMapPresenter;
import com.didi.bike.components.mapreset.presets.RefreshResetMapPresenter;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.mapreset.factory.ResetMapPresenterFactory;
import com.didi.ride.component.mapreset.base.AbsResetMapComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.mapreset.base.ResetMapView;

public class MapResetPresenterFactory extends AbsResetMapComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup viewGroup) {
        // Routing through createResetMapView means the override below decides every view this
        // component builds.
        return createResetMapView(host, viewGroup);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    /**
     * 创建Presenter
     * 兼容多种业务代码
     */
    protected AbsResetMapPresenter createPresenter(ComponentHost host) {
        final String businessId = host.extras.getString("key_biz_type");
        final Context context = host.businessContext.getContext();
        // With the literal on the left, a missing business type does not throw here.
        if ("bike".equals(businessId)
                || "ofo".equals(businessId)) {
            return new ResetMapPresenterFactory(HtwHelper.isHtwFlag(host.extras))
                    .createPresenter(context, host.stateCode);
        } else if (TextUtils.equals(businessId, "ebike")) {
            // TextUtils.equals also accepts null, so a null business type reaches the final
            // return.
            return createPresenterForCode(context, host.stateCode);
        }
        // Any other or missing business type gets no presenter.
        return null;
    }

    /**
     * 根据状态码创建Presenter
     */
    public AbsResetMapPresenter createPresenterForCode(Context context, int stateCode) {
        // For example, stateCode 1005 yields BHWaitRspResetMapPresenter, while an unlisted code
        // such as 1020 falls to BHCommonResetMapPresenter, so this method never returns null.
        switch (stateCode) {
            case 1001:
                return new BHHomeResetMapPresenter(context);
            case 1005:
                return new BHWaitRspResetMapPresenter(context);
            case 1010:
                return new BHOnServiceResetMapPresenter(context);
            case 1015:
                return new BHEndServiceResetMapPresenter(context);
            case 2013:
                return new BHUnlockOutOfAreaGuideResetMapPresenter(context);
            case 2012:
                return new BHSearchResultResetMapPresenter(context);
            case 2011:
                return new BHNewInfoConfirmResetMapPresenter(context);
            default:
                return new BHCommonResetMapPresenter(context);
        }
    }

    @Override
    protected ResetMapView createResetMapView(ComponentHost host, ViewGroup viewGroup) {
        // Checked on state code alone, so these preset views are used for any business type. Both
        // take the user's map toggle and map from BizServices.
        if (host.stateCode == 1001) {
            return new HomeResetMapPresenter(host.businessContext.getContext(), BizServices.getUser().getToggle(), BizServices.getUser().getMap());
        } else if (host.stateCode == 2011) {
            return new RefreshResetMapPresenter(host.businessContext.getContext(), BizServices.getUser().getToggle(), BizServices.getUser().getMap());
        }
        return super.createResetMapView(host, viewGroup);
    }
}
