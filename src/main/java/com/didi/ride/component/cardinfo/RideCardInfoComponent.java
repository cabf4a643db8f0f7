/*
 * Builds the card-info component. It always uses the same view, built from the host type, and
 * picks a presenter by that host type: one for type 2021, one for 2011, and an on-service
 * presenter for 1010. The on-service presenter gets an order type derived from the host extras.
 * Any other type gets no presenter, and bind is left empty.
 */
package com.didi.ride.component.cardinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.cardinfo.presenter.RideBHCardInfoPresenter;
import com.didi.ride.component.cardinfo.presenter.RideHTCardInfoPresenter;
import com.didi.ride.component.cardinfo.presenter.onservice.RideOnServiceCardInfoPresenter;
import com.didi.ride.component.cardinfo.view.CardInfoView2;
import com.didi.ride.component.cardinfo.view.CardInfoViewImpl;

public class RideCardInfoComponent extends BaseComponent<CardInfoView2, BaseComponentPresenter<CardInfoView2>> {

    @Override
    protected CardInfoView2 onCreateView(ComponentHost host, ViewGroup container) {
        return new CardInfoViewImpl(host.businessContext.getContext(), container, host.type);
    }

    @Override
    protected BaseComponentPresenter<CardInfoView2> onCreatePresenter(ComponentHost host) {
        if (host.type == 2021){
            return new RideHTCardInfoPresenter(host.businessContext.getContext());
        }else if (host.type == 2011){
            return new RideBHCardInfoPresenter(host.businessContext.getContext());
        } else if (host.type == 1010){
            // Maps the business-type string to an order type: "bike" or "ofo" give 1, "ebike"
            // gives 2, and anything else, including a missing value, stays 0. Comparing from the
            // literal side avoids a NullPointerException when the extra is absent.
            String bizType = host.extras.getString("key_biz_type");
            int orderType = 0;
            if("bike".equals(bizType) || "ofo".equals(bizType)){
                orderType = 1;
            }else if("ebike".equals(bizType)){
                orderType = 2;
            }
            return new RideOnServiceCardInfoPresenter(host.businessContext.getContext(), orderType);
        } else {
            // Returns null for host types outside 2021, 2011 and 1010.
            return null;
        }
    }

    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

}
