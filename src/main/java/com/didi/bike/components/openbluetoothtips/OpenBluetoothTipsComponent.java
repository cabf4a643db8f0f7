/*
 * Component for the open-Bluetooth tips: it builds the tips view inside the parent group, creates
 * a presenter chosen by the params' psid, and then attaches that presenter to the view. A
 * presenter exists only for the "ebike" psid.
 */
package com.didi.bike.components.openbluetoothtips;

import android.view.ViewGroup;

import com.didi.bike.components.openbluetoothtips.presenter.AbsOpenBluetoothTipsPresenter;
import com.didi.bike.components.openbluetoothtips.presenter.impl.BHOpenBluetoothTipsPresenter;
import com.didi.bike.components.openbluetoothtips.view.IOpenBluetoothTipsView;
import com.didi.bike.components.openbluetoothtips.view.impl.OpenBluetoothTipsView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class OpenBluetoothTipsComponent extends BaseComponent<IOpenBluetoothTipsView, AbsOpenBluetoothTipsPresenter, ComponentParams> {

    @Override
    protected void bindView(ComponentParams params, IOpenBluetoothTipsView dockingTipsView, AbsOpenBluetoothTipsPresenter absDockingTipsPresenter) {
        // The view receives whatever createPresenter returned, so for any psid other than "ebike"
        // it is given null.
        dockingTipsView.setPresenter(absDockingTipsPresenter);
    }

    @Override
    protected IOpenBluetoothTipsView createView(ComponentParams params, ViewGroup parentViewGroup) {
        return new OpenBluetoothTipsView(params.bizCtx.getContext(), parentViewGroup);
    }

    @Override
    protected AbsOpenBluetoothTipsPresenter createPresenter(ComponentParams params) {
        AbsOpenBluetoothTipsPresenter presenter = null;
        // Only the exact string "ebike" matches; any other psid, including null, leaves presenter
        // null, since equals is called on the literal.
        if ("ebike".equals(params.psid)) {
            presenter = new BHOpenBluetoothTipsPresenter(params.bizCtx);
        }
        return presenter;
    }
}
