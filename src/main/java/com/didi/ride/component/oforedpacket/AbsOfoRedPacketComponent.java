/*
 * Wires an ofo red-packet view and presenter into the component base. The generic create hooks
 * delegate to typed hooks. The default view is built from the business context's Context, and
 * subclasses must supply the presenter. bind casts both objects to their red-packet types, then
 * calls bindView, which does nothing unless a subclass overrides it.
 */
package com.didi.ride.component.oforedpacket;

import android.view.ViewGroup;

import com.didi.bike.components.oforedpacket.presenter.AbsOfoRedPacketPresenter;
import com.didi.bike.components.oforedpacket.view.IOfoRedPacketView;
import com.didi.bike.components.oforedpacket.view.impl.OfoRedPacketView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public abstract class AbsOfoRedPacketComponent extends BaseComponent {

    @Override
    protected void bind(ComponentParams params, IView view, IPresenter presenter) {
        // A view or presenter of any other type makes these casts throw ClassCastException, so
        // overrides of createView and createPresenter must keep the red-packet types.
        bindView(params, (IOfoRedPacketView) view, (AbsOfoRedPacketPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected IOfoRedPacketView createView(ComponentParams params, ViewGroup container) {
        return new OfoRedPacketView(params.bizCtx.getContext());
    }

    protected abstract AbsOfoRedPacketPresenter createPresenter(ComponentParams params);

    protected void bindView(ComponentParams params, IOfoRedPacketView view, AbsOfoRedPacketPresenter presenter) {}
}
