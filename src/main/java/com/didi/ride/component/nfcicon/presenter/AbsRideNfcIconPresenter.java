/*
 * Base type that binds NFC icon presenters to NfcIconView; it adds nothing beyond the component
 * presenter.
 */
package com.didi.ride.component.nfcicon.presenter;

import android.content.Context;

import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.component.nfcicon.view.NfcIconView;

public abstract class AbsRideNfcIconPresenter extends BaseComponentPresenter<NfcIconView> {

    public AbsRideNfcIconPresenter(Context context) {
        super(context);
    }
}
