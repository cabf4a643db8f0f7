/*
 * Abstract base that makes each lock-failure presenter both a component presenter for
 * ILockFailReportView and the listener that view calls back.
 */
package com.didi.bike.component.lockfailreport.presenter;

import android.content.Context;

import com.didi.bike.IComponentPresenter;
import com.didi.bike.component.lockfailreport.view.ILockFailReportView;

public abstract class AbsLockFailReportPresenter extends IComponentPresenter<ILockFailReportView> implements ILockFailReportView.LockFailReportViewListener {
    public AbsLockFailReportPresenter(Context context) {
        super(context);
    }
}
