/*
 * Supplies the NFC icon widget's view and presenter to the component base. Each factory builds its
 * object from the business context's Android context.
 */
package com.didi.ride.component.nfcicon;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.nfcicon.presenter.AbsRideNfcIconPresenter;
import com.didi.ride.component.nfcicon.presenter.RideNfcIconPresenter;
import com.didi.ride.component.nfcicon.view.IRideNfcIconView;
import com.didi.ride.component.nfcicon.view.RideNfcIconView;

public class RideNfcIconComponent extends BaseComponent<IRideNfcIconView, AbsRideNfcIconPresenter> {
    /**
     * Empty, so this method adds no link between the view and the presenter.
     */
    @Override
    protected void bind(ComponentParams params, IRideNfcIconView view, AbsRideNfcIconPresenter presenter) {

    }

    @Override
    protected IRideNfcIconView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideNfcIconView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideNfcIconPresenter onCreatePresenter(ComponentParams params) {
        return new RideNfcIconPresenter(params.bizCtx.getContext());
    }
}
