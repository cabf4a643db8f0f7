/*
 * Base component for the red packet card. The framework hooks that create the view and the
 * presenter and bind them are routed to overridable methods. The view defaults to OfoRedPacketView
 * and subclasses supply the presenter.
 */
package com.didi.bike.components.oforedpacket;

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
    protected void bind(final ComponentParams params, final IView rootView, IPresenter presenter) {
        // Throws ClassCastException if createView or createPresenter returns anything other than
        // these red packet types.
        bindView(params, (IOfoRedPacketView) rootView, (AbsOfoRedPacketPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }

    protected IOfoRedPacketView createView(ComponentParams params, ViewGroup parentView) {
        IOfoRedPacketView view = new OfoRedPacketView(params.bizCtx.getContext());
        return view;
    }

    protected abstract AbsOfoRedPacketPresenter createPresenter(ComponentParams params);

    /**
     * Empty by default, because the presenter attaches its own listeners to the view in onCreate.
     */
    protected void bindView(ComponentParams params, final IOfoRedPacketView rootView, AbsOfoRedPacketPresenter presenter) {
    }


}
