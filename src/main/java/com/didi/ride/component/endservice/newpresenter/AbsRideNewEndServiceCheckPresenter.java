/*
 * Base presenter for the end-service check component. It hides the view's loading state when
 * created and gives subclasses toast helpers, which all pass through one builder with either a
 * COMPLETE or an ERROR type. It also maps a check result to the popup-type code that is used in
 * tracing.
 */
package com.didi.ride.component.endservice.newpresenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.ride.R;
import com.didi.ride.biz.data.lock.RideReturnCheckResult;
import com.didi.ride.component.endservice.view2.EndServiceView;

public class AbsRideNewEndServiceCheckPresenter extends IPresenter<EndServiceView> {

    public AbsRideNewEndServiceCheckPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The component therefore starts without a loading indicator until a subclass shows one.
        view.hideLoading();
    }

    protected void showDefaultError() {
        showErrorToast(R.string.ride_return_bike_fail_please_retry);
    }

    protected void showToast(int resId) {
        showToastMessage(ToastHandler.ToastType.COMPLETE, resId);
    }

    protected void showErrorToast(int resId) {
        showToastMessage(ToastHandler.ToastType.ERROR, resId);
    }

    private void showToastMessage(ToastHandler.ToastType type, int resId) {
        ToastHandler.Builder builder = new ToastHandler.Builder();
        builder.setType(type);
        builder.setMessage(context.getString(resId));
        builder.setDuration(0);
        showToast(builder);
    }

    /**
     * A free return always gives 3, whatever showLock is; otherwise showLock true gives 1 and
     * false gives 2, and a null checkResult gives 1 or 2 in the same way.
     */
    protected int resolvePopupType(RideReturnCheckResult checkResult, boolean showLock) {
        if (checkResult != null && checkResult.isFreeReturn) {
            return 3;
        }
        return showLock ? 1 : 2;
    }
}
