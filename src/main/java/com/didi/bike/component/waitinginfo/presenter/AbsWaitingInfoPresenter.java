/*
 * Base for waiting-info presenters: one object both drives an IWaitingInfoView and receives its
 * question clicks.
 */
package com.didi.bike.component.waitinginfo.presenter;

import android.content.Context;

import com.didi.bike.component.waitinginfo.view.IWaitingInfoView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsWaitingInfoPresenter extends IPresenter<IWaitingInfoView>
        implements IWaitingInfoView.WaitingInfoViewListener {

    public AbsWaitingInfoPresenter(Context context) {
        super(context);
    }
}
