/*
 * Drives the unlock panel for an order held as a BHOrder. On being added it restores the panel
 * from the order's current state, sets up the company entry, and starts a Bluetooth unlock through
 * UnlockingViewModel with status polling and a city-configured timeout. Three LiveData streams set
 * flags: a successful status sets unlockSucceeded, a failed unlock result sets unlockFailed, and
 * any loading change sets infoReady. tryShowResult shows a panel only when infoReady and an
 * outcome flag are both set, and it runs again on page resume. Removal stops polling and clears
 * the timeout.
 */
package com.didi.ride.en.component.unlockpanel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.biz.unlock.UnlockingViewModel;
import com.didi.bike.ebike.biz.unlock.model.IntWrapper;
import com.didi.bike.ebike.biz.unlock.model.LockFailedState;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ToastHandler;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.timing.ElapsedTimer;

public class BHUnlockPanelPresenter extends AbsUnlockPanelPresenter {

    /**
     * Created in onAdd, and onRemove uses it directly, so onAdd must have run first.
     */
    private UnlockingViewModel unlockingViewModel;

    private String companyName;
    private int companyId;
    /**
     * Set by any change of the loading data, whether the value is true or false.
     */
    private boolean infoReady;
    /**
     * Both outcome flags can end up true, and tryShowResult then prefers the fail panel.
     */
    private boolean unlockFailed;
    private boolean unlockSucceeded;
    private boolean successShown;

    /**
     * A missing or zero company id becomes -1, so null gives -1 and 7 stays 7; the result builds
     * the passenger page link.
     */
    public BHUnlockPanelPresenter(ComponentHost host) {
        super(host.bizContext.getContext());
        companyName = (String) host.getExtra("company_name");
        Integer companyId = (Integer) host.getExtra("company_id");
        if (companyId == null || companyId == 0) {
            this.companyId = -1;
        } else {
            this.companyId = companyId.intValue();
        }
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The bluetooth param is 1 if Bluetooth is enabled when the component is added, else 0.
        EbikeTrace.create("ebike_p_unlocking_sw")
                .addParam("bluetooth", EasyBle.isBluetoothEnabled() ? 1 : 0)
                .report(mContext);

        // 处理服务状态同步
        BHOrder order = RideOrderManager.getInstance().getEbikeOrder();
        if (order != null) {
            // Unlocking shows the unlocking panel, Timeout and Closed show the fail panel, and
            // Pay, Paid, Locking, TempLock and Riding show the success panel plus a riding info
            // request; other states leave the panel as is, all before the Bluetooth unlock below
            // starts.
            switch (order.toBhState()) {
                case Unlocking:
                    startUnlocking(false);
                    break;
                case Timeout:
                case Closed:
                    onUnlockFail(false);
                    break;
                case Pay:
                case Paid:
                case Locking:
                case TempLock:
                case Riding:
                    onUnlockSuccess(false);
                    requestRidingInfo();
                    break;
            }
        }

        // Loading is cleared unconditionally before the unlock flow is wired.
        mView.setLoading(false);
        // Falls back to the ride_default_company string when no company name came with the host; a
        // tap reports a trace and opens the passenger page for companyId in a web view.
        mView.setCompanyEntry(TextUtils.isEmpty(companyName) ? mContext.getString(R.string.ride_default_company) : companyName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EbikeTrace.create("ebike_p_scanul_license_ck").report(mContext);
                        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                        params.url = EbikeUrls.passengerUrl(companyId);
                        BizServices.getWebView().open(mContext, params);
                    }
                });

        unlockingViewModel = ViewModelHelper.getViewModel(getHost(), UnlockingViewModel.class);
        unlockingViewModel.getStatusData().observe(getLifecycleOwner(), new Observer<Result2<Void>>() {
            @Override
            public void onChanged(Result2<Void> voidResult2) {
                TechServices.getLocationService().log("unlockState", "getUnlockResult onChange");
                // Only a non-null successful status counts here; failure arrives through the
                // unlock result observer instead.
                if (voidResult2 != null && voidResult2.isSuccess()) {
                    onUnlockSucceeded();
                }
            }
        });

        // The timeout comes from the city config for this context, and onRemove clears it.
        unlockingViewModel.scheduleTimeout(BikeConfigManager.getInstance().getCityConfig(mContext).unlockTimeout);
        unlockingViewModel.getUnlockResult().observe(getLifecycleOwner(), new Observer<LockFailedState>() {
            @Override
            public void onChanged(LockFailedState lockFailedState) {
                if (lockFailedState == null) {
                    return;
                }
                // A failed result marks failure; a non-failed one stops regular polling and runs a
                // single status query with true passed.
                if (lockFailedState.failed) {
                    onUnlockFailed();
                } else {
                    unlockingViewModel.stopStatusPolling();
                    unlockingViewModel.queryUnlockStatus(true);
                }
            }
        });
        // Polling starts after both observers are attached and is stopped by onUnlockSucceeded, by
        // a non-failed unlock result, or by onRemove.
        unlockingViewModel.startStatusPolling();

        unlockingViewModel.getDialogData().observe(getLifecycleOwner(), new Observer<IntWrapper>() {
            @Override
            public void onChanged(IntWrapper intWrapper) {
                int value = intWrapper.value;
            }
        });

        unlockingViewModel.getLoadingData().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                infoReady = true;
                tryShowResult();
            }
        });

        // The Bluetooth unlock starts last, after every observer and the timeout are in place.
        unlockingViewModel.startBluetoothUnlock(mContext);
    }

    /**
     * Publishes the failure title and shows an error toast with duration 0 at once; the fail panel
     * itself waits in tryShowResult for infoReady.
     */
    private void onUnlockFailed() {
        EbikeTrace.create("ebike_p_unlockFail_fail_sw").report(mContext);
        publishEvent("htw_unlocking_title_change", mContext.getString(R.string.ride_bike_unlock_failed));
        unlockFailed = true;
        showToast(new ToastHandler.ToastInfo().setType(ToastHandler.ToastType.ERROR).setMessage(ResourceUtils.getString(mContext, R.string.ride_unlock_error_toast)).setDuration(0));
        tryShowResult();
    }

    /**
     * Stops polling first so no further status checks run, then publishes the success title; the
     * success panel waits for infoReady.
     */
    private void onUnlockSucceeded() {
        unlockingViewModel.stopStatusPolling();
        publishEvent("htw_unlocking_title_change", mContext.getString(R.string.ride_unlock_succeed));
        unlockSucceeded = true;
        tryShowResult();
    }

    /**
     * Success panel plus the riding info request that schedules the on-service page.
     */
    private void showUnlockSuccessPanel() {
        onUnlockSuccess(false);
        requestRidingInfo();
    }

    private void showUnlockFailPanel() {
        onUnlockFail(false);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unlockingViewModel.stopStatusPolling();
        unlockingViewModel.clearTimeout();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Re-checks the flags whenever the page resumes.
        tryShowResult();
    }

    private void tryShowResult() {
        // Can run more than once; the success path is shown only once, so riding info is
        // requested and the service page is scheduled a single time.
        if (infoReady && (unlockSucceeded || unlockFailed)) {
            // Failure wins when both flags are set, and unlike success the fail panel is shown
            // again on every call, for example on each resume.
            if (unlockFailed) {
                showUnlockFailPanel();
            } else if (!successShown) {
                successShown = true;
                showUnlockSuccessPanel();
            }
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void trackEvent(String type) {
        // Adds ebike attributes, the second mark recorded by startUnlocking, and the source mapped
        // from the from type.
        RideTrace.createEvent(type).addEbikeAttrs()
                .addParam("time", ElapsedTimer.getInstance().getSecondMark())
                .addParam("source", mapBizType(getFromType()))
                .report();
    }

    @Override
    protected int getBizType() {
        return 2;
    }
}
