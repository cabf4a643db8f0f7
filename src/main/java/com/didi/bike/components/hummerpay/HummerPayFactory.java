/*
 * Component that creates the hummer payment presenter for the host's business type. It builds no
 * view (onCreateView returns null) and bind does nothing, so the chosen presenter drives payment
 * by itself.
 */
package com.didi.bike.components.hummerpay;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.bike.components.hummerpay.presenter.impl.BHHummerPayPresent;
import com.didi.bike.components.hummerpay.presenter.impl.BaseHummerPayPresent;
import com.didi.bike.components.hummerpay.presenter.impl.BikeHummerPayPresent;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class HummerPayFactory extends BaseComponent<ComponentView, IPresenter> {


    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        String bizType = host.bizType;
        Fragment fragment = host.getFragment();
        BaseHummerPayPresent baseHummerPayPresent = null;
        // "ofo" gets a BikeHummerPayPresent only when the host extras carry the htw flag, and
        // otherwise gets null. "ebike" always gets a BHHummerPayPresent. Any other business type
        // returns a null presenter.
        if ("ofo".equals(bizType)) {
            if (HtwHelper.isHtwFlag(host.extras)) {
                baseHummerPayPresent = new BikeHummerPayPresent(fragment);
            }
        } else if ("ebike".equals(bizType)) {
                baseHummerPayPresent = new BHHummerPayPresent(fragment);
        }
        return baseHummerPayPresent;
    }

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return null;
    }

    @Override
    protected void bind(ComponentHost host, ComponentView componentView, IPresenter presenter) {
    }
}
