/*
 * Base presenter for an IRidingInfoView that also serves as that view's listener; subclasses
 * implement the listener callbacks.
 */
package com.didi.bike.component.ridinginfo.presenter;

import android.content.Context;

import com.didi.bike.component.ridinginfo.view.IRidingInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsRidingInfoPresenter extends IPresenter<IRidingInfoView> implements IRidingInfoView.RidingInfoViewListener {
    public AbsRidingInfoPresenter(Context context) {
        super(context);
    }
}
