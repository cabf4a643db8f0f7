/*
 * Builds the education card for a host page. The view is always a RideEducationInfoView, while the
 * presenter depends on the page id and, on page 1010, on the biz type extra. bindView then makes
 * that presenter the button's click listener. Only the four page ids handled here return a
 * presenter.
 */
package com.didi.ride.component.educationinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.educationinfo.presenter.AbsEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.BHEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.HTWEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.RideBookEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.RideBookingEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.RideShowVehiclesEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.SLEducationInfoPresenter;
import com.didi.ride.component.educationinfo.view.EducationInfoView;
import com.didi.ride.component.educationinfo.view.RideEducationInfoView;
import com.didi.ride.util.RideBizUtil;

/**
 * 车辆教育信息卡片组件（ComponentHost 形式）：同一个卡片 View，presenter 按页面 id 选择，
 * 与 RideEducationInfoComponent 的选择相同。
 */
public class EducationInfoComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        return new RideEducationInfoView(host.businessContext.getContext(), parent);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        // Example: page 1010 with "bike" or "ofo" gets HTW while isCloseLockUseAppFromOrder is
        // false and SL once it is true; "ebike" gets BH; any other type falls through to null.
        if (host.pageId == 1010) {
            // Page 1010 needs host.extras set, since getString is called on it directly.
            String bikeType = host.extras.getString("key_biz_type");
            if ("bike".equals(bikeType) || "ofo".equals(bikeType)) {
                if (!RideBizUtil.isCloseLockUseAppFromOrder()) {
                    return new HTWEducationInfoPresenter(host.businessContext.getContext());
                }
                return new SLEducationInfoPresenter(host.businessContext.getContext());
            } else if ("ebike".equals(bikeType)) {
                return new BHEducationInfoPresenter(host.businessContext.getContext());
            }
        } else if (host.pageId == 2015) {
            return new RideBookingEducationInfoPresenter(host.businessContext.getContext());
        } else if (host.pageId == 2014) {
            return new RideBookEducationInfoPresenter(host.businessContext.getContext());
        } else if (host.pageId == 2016) {
            return new RideShowVehiclesEducationInfoPresenter(host.businessContext.getContext());
        }
        // Reached for any other page id or an unmatched type on page 1010.
        return null;
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
        // An unknown page gives no presenter, and the button then has no listener.
        ((EducationInfoView) view).setClickListener((AbsEducationInfoPresenter) presenter);
    }
}
