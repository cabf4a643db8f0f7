/*
 * Wires the member-level badge: the view is inflated with the business context's Context, and the
 * presenter gets the key_biz_type extra along with that same Context. bind adds no wiring.
 */
package com.didi.ride.component.memberlevel;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideMemberLevelComponent extends BaseComponent<RideMemberLevelView, RideMemberLevelPresenter> {

    @Override
    protected RideMemberLevelView onCreateView(ComponentParams param, ViewGroup parent) {
        return new RideMemberLevelView(param.bizCtx.getContext(), parent);
    }

    @Override
    protected void bind(ComponentParams param, RideMemberLevelView view, RideMemberLevelPresenter presenter) {
    }

    @Override
    protected RideMemberLevelPresenter onCreatePresenter(ComponentParams param) {
        // bizType is null when the extra is absent, and it is passed to the presenter unchecked.
        String bizType = param.extras.getString("key_biz_type");
        return new RideMemberLevelPresenter(bizType, param.bizCtx.getContext());
    }

}
