/*
 * Builds the open-Bluetooth tips component from an OpenBluetoothTipsView created against the given
 * container and a RideOpenBluetoothTipsPresenter. The presenter is constructed from the whole
 * business context rather than just its Android Context. bind then registers the presenter as the
 * view's tips listener, which is the only link between the two in this component.
 */
package com.didi.ride.component.openbluetoothtips;

import android.view.ViewGroup;

import com.didi.bike.components.openbluetoothtips.presenter.AbsOpenBluetoothTipsPresenter;
import com.didi.bike.components.openbluetoothtips.view.IOpenBluetoothTipsView;
import com.didi.bike.components.openbluetoothtips.view.impl.OpenBluetoothTipsView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.openbluetoothtips.presenter.RideOpenBluetoothTipsPresenter;

public class RideOpenBluetoothTipsComponent extends BaseComponent<IOpenBluetoothTipsView, AbsOpenBluetoothTipsPresenter>{

    @Override
    protected IOpenBluetoothTipsView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        IOpenBluetoothTipsView view = new OpenBluetoothTipsView(componentParams.bizCtx.getContext(), viewGroup);
        return view;
    }

    @Override
    protected void bind(ComponentParams componentParams, IOpenBluetoothTipsView iOpenBluetoothTipsView, AbsOpenBluetoothTipsPresenter absOpenBluetoothTipsPresenter) {
        // The presenter type passed here must implement the listener type that
        // setOpenBluetoothTipsListener accepts, so tips interactions on the view reach the
        // presenter.
        iOpenBluetoothTipsView.setOpenBluetoothTipsListener(absOpenBluetoothTipsPresenter);
    }

    @Override
    protected AbsOpenBluetoothTipsPresenter onCreatePresenter(ComponentParams componentParams) {
        AbsOpenBluetoothTipsPresenter presenter = new RideOpenBluetoothTipsPresenter(componentParams.bizCtx);
        return presenter;
    }
}
