/*
 * Creates the tips banner for a page, using the activity as the view's context and giving the
 * presenter the "key_biz_type" line type.
 */
package com.didi.ride.en.component.tips;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.en.component.tips.presenter.TipsPresenter;
import com.didi.ride.en.component.tips.view.TipsView;

public class EnTipsComponent extends BaseComponent<ITipsView, IPresenter> {

    @Override
    protected void bind(ComponentParams params, ITipsView view, IPresenter presenter) {

    }

    @Override
    protected ITipsView onCreateView(ComponentParams params, ViewGroup container) {
        return new TipsView(params.getActivity());
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        Bundle bundle = params.extras;
        //当前业务线
        String lineType = bundle.getString("key_biz_type");

        // Unlike the other components, there is no branch on the line type; the value, which may
        // be null, is passed straight to a single presenter class.
        return new TipsPresenter(params.getActivity(), lineType);
    }

}
