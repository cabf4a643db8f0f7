/*
 * View-less component that picks a pay presenter from the product id in psid. "ofo" gives
 * BikeHummerPayPresent only when HTWBizUtil finds the HTW business in the extras, and "ebike"
 * gives BHHummerPayPresent. Any other id, or ofo outside HTW, gives null. bind does nothing.
 */
package com.didi.bike.components.hummerpay;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.bike.components.hummerpay.presenter.impl.BHHummerPayPresent;
import com.didi.bike.components.hummerpay.presenter.impl.BikeHummerPayPresent;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/**
 * 用于初始化hummerpay实现类的component
 */
public class HummerPayComponent extends BaseComponent<IView, IPresenter> {
    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup parent) {
        return null;
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        IPresenter iPresenter = null;

        String psid = params.psid;
        Fragment fragment = params.getFragment();
        // Calling equals on the literal means a null psid does not throw; it falls through and the
        // method returns null.
        if ("ofo".equals(psid)) {
            if (HTWBizUtil.isHTWBiz(params.extras)) {
                iPresenter = new BikeHummerPayPresent(fragment);
            }
        } else if ("ebike".equals(psid)) {
            iPresenter = new BHHummerPayPresent(fragment);
        }

        return iPresenter;
    }

    @Override
    protected void bind(ComponentParams params, IView universalViewProxy, IPresenter presenter) {

    }
}
