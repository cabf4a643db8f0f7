/*
 * Specializes the Bluetooth return presenter for a page opened with a ready-made check result. It
 * is created with checkLocationFlag true, so the nearest-parking-spot link goes back to the
 * previous page. On create it rebuilds the location-check dialog from the serialized result in the
 * bundle and keeps that result for back-press tracking. Education data here only adds a banner
 * that opens the study-reduction page, and a true show-dialog signal resets the banner and runs
 * the service-end check again.
 */
package com.didi.ride.component.returnbike.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ebike.data.unlock.EducationProps;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.data.result.Resource;
import com.didi.ride.component.styleview.model.EduContent;
import com.didi.sdk.util.collection.CollectionUtils;

import java.io.Serializable;

public class RideBHPageReturnPresenter extends RideBHReturnPresenter {

    /**
     * Set only when the bundle carries a check result; back presses are tracked only while it is
     * set.
     */
    private RideServiceEndCheckResult readyReturnResult;

    public RideBHPageReturnPresenter(Context context) {
        super(context, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        observeShowDialog();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("key_ready_return_result");
            if (serializable instanceof RideServiceEndCheckResult) {
                RideServiceEndCheckResult checkResult = (RideServiceEndCheckResult) serializable;
                // A missing key or a value of another type leaves the page with no dialog and no
                // back-press tracking.
                getPayContent(checkResult, true);
                getBluetoothOrNot(checkResult);
                readyReturnResult = checkResult;
            }
        }
    }

    private void observeShowDialog() {
        pageViewModel.getShowDialog().addObserver(getFragment(), (isShow) -> onShowDialogChanged(isShow));
    }

    private void onShowDialogChanged(Boolean isShow) {
        if (isShow == null || !isShow) {
            return;
        }

        // Resets the education banner and shows a loading tip before submitting the return again,
        // now with the education reduction.
        mView.resetBanner();
        showTipDialogRes(R.string.ride_loading);

        returnViewModel2.checkServiceEnd();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        if (readyReturnResult != null) {
            RideReadyLockButton button = new RideReadyLockButton();
            button.action = -1;
            trackLockInterceptClick(readyReturnResult, true, button);
        }
        return super.onBackPressed(backType);
    }

    @Override
    protected void onEducationChanged(Resource<EducationProps> props) {
        if (props.isLoading()) {
            return;
        }

        final EducationProps educationProps = props.getData();
        if (educationProps != null && !CollectionUtils.isEmpty(educationProps.getEduPicList())) {
            EduContent eduContent = new EduContent();
            eduContent.title = educationProps.getBannerText();
            eduContent.content = educationProps.getEntranceText();
            eduContent.contentView = () -> openEducation(educationProps);
            mView.showBanner(eduContent);

            trackEducationEntranceShow();
        }
    }

    private void openEducation(EducationProps props) {
        RideRouter.openStudyReduction(getPageContext(), props);
        trackEducationEntranceClick();
    }

    private void trackEducationEntranceShow() {
        RideTrace.createEvent("qj_didi_lock_intercept_sw")
                .addParam("return_type", 2)
                .addParam("free_or_not", 5)
                .report();
    }

    private void trackEducationEntranceClick() {
        RideTrace.createEvent("qj_didi_lock_intercept_ck")
                .addParam("return_type", 2)
                .addParam("free_or_not", 5)
                .addParam("action", 5)
                .report();
    }
}
