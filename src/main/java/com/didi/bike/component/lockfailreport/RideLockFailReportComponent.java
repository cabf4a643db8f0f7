/*
 * Builds the lock-failure report screen from a presenter and a view, then registers the presenter
 * as the view's listener. Both factories read the same flow-type extra, falling back to the old
 * flow when it is missing. The protected factory and bind methods let subclasses substitute their
 * own presenter or view.
 */
package com.didi.bike.component.lockfailreport;

import android.view.ViewGroup;

import com.didi.bike.component.lockfailreport.presenter.AbsLockFailReportPresenter;
import com.didi.bike.component.lockfailreport.presenter.RideLockFailReportPresenter;
import com.didi.bike.component.lockfailreport.view.ILockFailReportView;
import com.didi.bike.component.lockfailreport.view.RideLockFailReportView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainResponse;

public class RideLockFailReportComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createView(componentParams, viewGroup);
    }

    @Override
    protected void onBind(ComponentParams componentParams, IView iView, IPresenter presenter) {
        // The casts require that createView and createPresenter, including any overrides, return
        // an ILockFailReportView and an AbsLockFailReportPresenter.
        bindPresenter(componentParams, (ILockFailReportView) iView, (AbsLockFailReportPresenter) presenter);
    }

    protected AbsLockFailReportPresenter createPresenter(ComponentParams componentParams) {
        // If the extra is absent, getInt returns the old flow's type, so callers that set nothing
        // get the old flow.
        int flowType = componentParams.extras.getInt("lock_fail_report_flowtype", LockFailReportCountRemainResponse.FlowType.FLOWTYPE_OLD.getType());
        return new RideLockFailReportPresenter(componentParams.bizCtx.getContext(), flowType);
    }

    protected ILockFailReportView createView(ComponentParams componentParams, ViewGroup container) {
        // This reads the same key and default as createPresenter, so the view and the presenter
        // work in the same flow.
        int flowType = componentParams.extras.getInt("lock_fail_report_flowtype", LockFailReportCountRemainResponse.FlowType.FLOWTYPE_OLD.getType());
        ILockFailReportView view = new RideLockFailReportView(componentParams.bizCtx.getContext(), container, flowType);
        return view;
    }

    protected void bindPresenter(ComponentParams componentParams, ILockFailReportView iView, AbsLockFailReportPresenter presenter) {
        // The presenter implements the view's listener interface, so user actions in the view
        // reach it through this link.
        iView.setViewListener(presenter);
    }
}
