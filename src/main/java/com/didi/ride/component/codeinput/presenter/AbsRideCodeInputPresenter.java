/*
 * Base presenter for the code input screen that passes view-model state on to a RideCodeInputView.
 * When it is added, it looks up an Action service by the business id and gets the host's
 * RideCodeInputViewModel. It then watches two values. A ScanResult2 shows or hides the failure
 * popup, and a Boolean turns the confirm button on or off. Both observers are tied to the
 * presenter's lifecycle owner. On removal the scan state is set back to null.
 */
package com.didi.ride.component.codeinput.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.action.Action;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.ServiceUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideCodeInputViewModel;
import com.didi.ride.component.codeinput.model.ScanResult2;
import com.didi.ride.component.codeinput.view.RideCodeInputView;
import com.didi.sdk.app.BusinessContext;

public abstract class AbsRideCodeInputPresenter extends IPresenter<RideCodeInputView> {

    protected final String bizId;
    protected Action bikeManager;
    protected RideCodeInputViewModel viewModel;

    public AbsRideCodeInputPresenter(Context context, BusinessContext businessContext) {
        super(context);
        this.bizId = businessContext.getBusinessInfo().getBusinessId();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        bikeManager = ServiceUtils.getServiceByName(Action.class, bizId);
        viewModel = ViewModelHelper.getViewModel(getHost(), RideCodeInputViewModel.class);
        viewModel.getCodeInputState().addObserver(getLifecycleOwner(), scanResultObserver);
        viewModel.getCodeInputVisible().addObserver(getLifecycleOwner(), confirmObserver);
    }

    private Observer<ScanResult2> scanResultObserver = new Observer<ScanResult2>() {
        @Override
        public void onChanged(ScanResult2 scanResult) {
            handleScanResult(scanResult);
        }

        private void handleScanResult(ScanResult2 scanResult) {
            // A null result counts as not failed, so a null state hides the popup instead of
            // reading fields from a null object.
            boolean failed = scanResult != null && scanResult.failed;
            if (failed) {
                RideTrace.track("qj_scan_failedpopup_sw");
                mView.showFailurePopup(scanResult.message);
            } else {
                mView.hideFailurePopup();
            }
        }
    };

    private Observer<Boolean> confirmObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean enable) {
            handleEnterConfirm(enable);
        }

        private void handleEnterConfirm(Boolean enable) {
            // A null value is ignored and sends no trace; any non-null value, true or false, sends
            // the trace and updates the button.
            if (enable == null) {
                return;
            }
            Trace.TypeTrace.sendWithType("bike_enter_confirm_sw", 1);
            mView.setConfirmEnabled(enable);
        }
    };

    @Override
    protected void onRemove() {
        // Clearing the shared state to null means a later observer of this view model sees no
        // failure, not the last one that was posted.
        viewModel.getCodeInputState().setValue(null);
    }
}
