/*
 * Drives unlocking from the scan page on top of RideUnlockPresenter. It does not start unlocking
 * when created. Instead it watches two results, a scanned string and a typed bike number with its
 * type. Each result is written into the shared bundle and passed to handleUnlockBundle. Events
 * coming back from the unlock handler either reopen code input, show a repair or theft-warning
 * dialog, or go to the redirect page with key_redirect_behave 2. With that value the next
 * presenter restores the handler state rather than resetting it. Finishing here leaves the page in
 * place, dismisses loading and posts a resume signal.
 */
package com.didi.bike.readyunlock.presenter;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.ScanResumeViewModel;
import com.didi.bike.readyunlock.data.RideCodeInputViewModel;
import com.didi.bike.readyunlock.data.RideInputCodeResult;
import com.didi.bike.readyunlock.data.RideScanResultViewModel;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.biz.base.ViewModelGenerator;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.ui.base.BHDialogHelper;
import com.quavinex.blackhorse.data.unlock.htw.UnlockConfirm;
import com.quavinex.blackhorse.data.unlock.htw.WarnBody;

public class RideScanUnlockPresenter extends RideUnlockPresenter {

    private static final int LOADING_DIALOG_ID = 256;
    private static final int REQUEST_CODE_INPUT = 1001;
    /**
     * Set in onCreate from the host fragment; the dispatchEvent paths rely on these being non-null
     * after creation.
     */
    private RideScanResultViewModel scanResultModel;
    private RideCodeInputViewModel codeInputModel;

    /**
     * Null or empty scan text is ignored. handleUnlockBundle checks the scan result before the
     * typed number, so a new scan wins even if an older typed number is still in the bundle.
     */
    private Observer<String> scanResultObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            Bundle bundle = getBundle();
            bundle.putString("key_scan_result", s); // 重置
            handleUnlockBundle(bundle);
        }
    };

    /**
     * The old scan result is removed first. Without this, handleUnlockBundle would take the scan
     * branch again and ignore the typed code. The result's message becomes the bike number and its
     * code becomes the bike type.
     */
    private Observer<RideInputCodeResult> inputCodeObserver = new Observer<RideInputCodeResult>() {
        @Override
        public void onChanged(@Nullable RideInputCodeResult o) {
            if (o == null) {
                return;
            }
            Bundle bundle = getBundle();
            bundle.remove("key_scan_result");
            bundle.putString("key_input_bicycle_no", o.message); // 重置
            bundle.putInt("key_input_bicycle_type", o.code);      // 重置
            handleUnlockBundle(bundle);
        }
    };

    public RideScanUnlockPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate is not called, so startUnlock never runs here. Unlocking begins only
        // when one of the observers below receives a value.
        this.bundle = savedInstanceState;
        subscribe("event_go_unlock", eventListener);

        codeInputModel = ViewModelGenerator.getViewModel(getHostFragment(), RideCodeInputViewModel.class);
        scanResultModel = ViewModelGenerator.getViewModel(getHostFragment(), RideScanResultViewModel.class);
        // Both observers are bound to getLifecycleOwner(), so LiveData delivers values only while
        // that owner is active.
        scanResultModel.resultText.observe(getLifecycleOwner(), scanResultObserver);
        scanResultModel.codeResult.observe(getLifecycleOwner(), inputCodeObserver);
    }

    /**
     * Receives events from the handler through the base callback's openPage and showDialog.
     */
    @Override
    protected void dispatchEvent(String data, Bundle eventData) {
        // Returns before finishCodeInput so the code input stays open for another attempt.
        if ("code_error".equals(data)) {
            notifyCodeError();
            return;
        }
        finishCodeInput();
        UnlockConfirm unlockConfirm = eventData == null ? null :
                (UnlockConfirm)eventData.getParcelable("key_confirm_result");
        // The repair dialog appears only when a confirm result is present, its status is one and
        // it does not allow changing to no bike. Any other repair event is redirected.
        if ("repair".equals(data)
                && unlockConfirm != null
                && unlockConfirm.isStatusOne()
                && !unlockConfirm.canChangeCarNone()) {
            showConfirmDialog(unlockConfirm);
        } else if ("warning".equals(data)
                && eventData != null
                && eventData.containsKey("key_warning_data")) {
            // 安全提醒
            WarnBody warnBody = eventData.getParcelable("key_warning_data");
            // If the warning key is present but holds null, the event falls through to the
            // redirect page.
            if (warnBody == null) {
                redirectWithBundle(data, eventData);
            } else {
                showWarning(warnBody);
            }
        } else {
            redirectWithBundle(data, eventData);
        }
    }

    /**
     * Both buttons return true and send the same click trace: type 1 for changing bike and type 2
     * for continuing. Changing bike calls finishPage, which here posts a resume instead of going
     * back. Continuing reports result (33, 1) to the handler.
     */
    private void showWarning(WarnBody warnBody) {
        DialogInfo dialogInfo = new DialogInfo.Builder(context).setTitle(warnBody.title)
                .setContent(warnBody.content).setCancellable(false)
                .setPositive(BikeResourceUtil.getString(context, R.string.htw_change_bike))
                .setNegative(BikeResourceUtil.getString(context, R.string.htw_continue_bike))
                .setListener(new SimpleDialogListener(){
                    @Override
                    public boolean onPositiveClick() {
                        BikeTrace.newBuilder("bike_steal_warn_ck")
                                .put("type", 1).send();
                        // finish unlock
                        RideScanUnlockPresenter.this.finishPage();
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        BikeTrace.newBuilder("bike_steal_warn_ck")
                                .put("type", 2).send();
                        RideScanUnlockPresenter.this.unlockHandler.onResult(33, 1);
                        return true;
                    }
                }).build();
        // The show trace is sent before the dialog is displayed.
        BikeTrace.newBuilder("bike_steal_warn_sw").send();
        // A shell dialog: shown through shell's dialog helper on the host page.
        new BHDialogHelper(context, getHostFragment().getFragmentManager()).showDialog(dialogInfo);
    }

    /**
     * Overrides the base back navigation. It closes the loading dialog and posts resumed = true so
     * the scan page can pick up again.
     */
    @Override
    protected void finishPage() {
        dismissLoading();
        ScanResumeViewModel resumeModel = com.didi.bike.base.ViewModelGenerator.getViewModel(getHostFragment(), ScanResumeViewModel.class);
        if (resumeModel != null) {
            com.didi.bike.base.ViewModelGenerator.getViewModel(getHostFragment(), ScanResumeViewModel.class).resumed.postValue(true);
        }
    }

    /**
     * Uses the loading dialog instead of the base view's "loading" state.
     */
    @Override
    protected void showLoading() {
        showLoadingDialog(R.string.bike_loading_with_ellipsis);
    }

    private void showConfirmDialog(UnlockConfirm status) {
        // Falls back to the built-in broken-bike text when the server title is empty. The only
        // button reports result (7, 1) to the handler.
        DialogInfo dialogInfo = new DialogInfo.Builder(context)
                .setTitle(TextUtils.isEmpty(status.title) ?
                        BikeResourceUtil.getString(context, R.string.htw_bike_broken) : status.title)
                .setContent(status.content)
                .setCancellable(false)
                .setPositive(context.getString(R.string.bike_i_know))
                .setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositiveClick() {
                        RideScanUnlockPresenter.this.unlockHandler.onResult(7, 1);
                        return true;
                    }
                }).build();
        // A shell dialog: shown through shell's dialog helper on the host page.
        new BHDialogHelper(context, getHostFragment().getFragmentManager()).showDialog(dialogInfo);
    }

    private void notifyCodeError() {
        // postValue hands the value to the main thread, so this may be called from any thread.
        codeInputModel.getInputVisible().postValue(true);
    }

    /**
     * Value 2 makes the receiving handleUnlockBundle call restoreState instead of showing loading
     * and releasing. The input keys are copied with the same defaults handleUnlockBundle reads
     * them with. For example, a typed-only flow sends scan "", type N and its number, so the
     * manual branch is taken again.
     */
    private void redirectWithBundle(String data, Bundle bundle) {
        Bundle nextBundle = new Bundle();
        nextBundle.putInt("key_redirect_behave", 2);
        nextBundle.putString("key_msg_type", data);
        nextBundle.putBundle("key_msg_data", bundle);
        nextBundle.putString("key_scan_result", getBundle().getString("key_scan_result", ""));
        nextBundle.putInt("key_input_bicycle_type", getBundle().getInt("key_input_bicycle_type", -1));
        nextBundle.putString("key_input_bicycle_no", getBundle().getString("key_input_bicycle_no", ""));
        BizRouter.getInstance().showRedirectPage(nextBundle);
    }

    private void finishCodeInput() {
        // Does nothing when the input view is already hidden, so no duplicate confirm trace is
        // sent.
        if (codeInputModel != null && codeInputModel.isViewVisible()) {
            BikeTrace.track("bike_enter_confirm_sw");
            codeInputModel.hideInput();
        }
    }
}
