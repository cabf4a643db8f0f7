package com.didi.ride.component.unlock.presenter;

import androidx.fragment.app.Fragment;

import com.didi.bike.base.ViewModelGenerator;
import com.didi.ride.component.unlock.ScanResumeViewModel;
import com.didi.sdk.app.BusinessContext;

/**
 * The unlock presenter of the scan page (unlock mode 1): when the flow ends, the scan page stays
 * and scans again instead of being left.
 */
public class RideScanUnlockPresenter extends RideUnlockPresenter {

    public RideScanUnlockPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void finishPage() {
        dismissLoading();
        Fragment host = getHostFragment();
        if (host != null) {
            ScanResumeViewModel resumeModel = ViewModelGenerator.getViewModel(host, ScanResumeViewModel.class);
            if (resumeModel != null) {
                resumeModel.resumeLiveData.postValue(true);
            }
        }
    }
}
