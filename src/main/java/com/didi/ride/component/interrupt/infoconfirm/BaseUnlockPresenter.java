/*
 * Shared unlock flow for the info-confirm presenters. onAdd reads the vehicle number, input code
 * and ReadyUnlockModel from the bundle. checkOverWeightAndUnlock then either shows a two-button
 * over-weight dialog, or shows a loading message and starts the unlock through an UnlockViewModel
 * scoped to the host fragment. Three LiveData observers handle the result. Success routes to the
 * unlock page, while a request error or an unavailable vehicle pops this page and reopens the
 * redirect page with an error bundle. The show and dismiss calls must share the dialog ids 17
 * (over-weight dialog) and 256 (loading message).
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.unlock.UnlockViewModel;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.biz.unlock.model.UnlockMessage;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.result.Result2;
import com.didi.bike.ebike.data.unlock.UnlockRequestInfo;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public abstract class BaseUnlockPresenter<V extends ComponentView> extends IPresenter<V> {
    /**
     * Null if the bundle lacks key_bundle_unlock_data; checkOverWeightAndUnlock and the result
     * handlers dereference it, so it must be present before an unlock starts.
     */
    protected ReadyUnlockModel unlockModel;
    /**
     * This and inputCode default to an empty string and are passed back to the redirect page on
     * either kind of failure.
     */
    private String number;
    private String inputCode;
    private UnlockViewModel unlockViewModel;

    public BaseUnlockPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        number = bundle.getString("key_number", "");
        inputCode = bundle.getString("key_input_code", "");
        unlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");
        // The view model is restored from the same bundle before readArguments, so subclasses run
        // after it is set up.
        getUnlockViewModel().restoreArguments(bundle);
        readArguments(bundle);
    }

    /**
     * Called once the page's arguments are read, for subclasses that set themselves up from them.
     */
    protected void readArguments(Bundle arguments) {
    }

    protected void checkOverWeightAndUnlock() {
        // 超重二次弹窗
        if (unlockModel.overWeightWindow != null) {
            // The dialog title depends on whether the app environment is INDEPENDENT_APP.
            String title = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP
                    ? context.getString(R.string.ride_ebike_over_weight_dialog_title_qingju)
                    : context.getString(R.string.ride_ebike_over_weight_dialog_title_didi);

            // Not cancelable, so one of the two buttons must be picked. The left one goes to
            // handleOverWeightDialogClick; the right one records scenario key 1, shows loading and
            // starts the unlock.
            FreeDialog overweightDialog = new FreeDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(context.getString(R.string.ride_ebike_over_weight_dialog_content))
                    .setCancelable(false)
                    .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_ebike_over_weight_dialog_button_left))
                            .setClickListener((dialog, view) -> handleOverWeightDialogClick(dialog, view))
                            .build())
                    .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_ebike_over_weight_dialog_button_right))
                            .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                            .setClickListener(new FreeDialogParam.OnClickListener() {
                                @Override
                                public void onClick(FreeDialog dialog, View view) {
                                    dismissDialog(17);
                                    unlockModel.addScenarioKey(1);
                                    // 显示 loading
                                    showLoadingText();
                                    observeUnlockResult();
                                }
                            })
                            .build())
                    .build();
            FreeDialogInfo freeDialogInfo = new FreeDialogInfo(17, overweightDialog);
            showDialog(freeDialogInfo);
            // Returning here leaves the unlock to the dialog buttons. overWeightWindow is not
            // cleared, so calling this again shows the dialog again.
            return;
        }

        // 显示 loading
        showLoadingText();
        // 开锁请求
        observeUnlockResult();
    }

    private void handleOverWeightDialogClick(FreeDialog dialog, View view) {
        dismissDialog(17);
        // Type 1 opens ride_unlock_intercept, the alias of EBikeOverWeightConfirmFragment, with
        // the host's own arguments bundle, to which it adds BUNDLE_KEY_TRASACTION_ADD. Type 2
        // shows an error toast with the popup content. Any other type only closes the dialog.
        if (unlockModel.overWeightWindow.type == 1) {
            // Without a host fragment or its arguments there is nothing to forward, so the dialog
            // just closes.
            if (getHostFragment() == null || getHostFragment().getArguments() == null) {
                return;
            }
            Bundle intentBundle = getHostFragment().getArguments();
            intentBundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            RideRouter.getInstance().startPage(getBusinessContext(), "ride_unlock_intercept", intentBundle);
        } else if (unlockModel.overWeightWindow.type == 2) {
            showToast(new ToastHandler.ToastInfo().setType(ToastHandler.ToastType.ERROR).setText(unlockModel.overWeightWindow.popupWindow.content).setDuration(1));
        }
    }

    private void observeUnlockResult() {
        final UnlockViewModel unlockViewModel = getUnlockViewModel();
        // The observers are tied to the host fragment's lifecycle and are registered before
        // startUnlock so they are in place when a result is posted.
        unlockViewModel.getUnlockSuccess().observe(getHostFragment(), unlockRequestInfo -> onUnlockSuccess(unlockRequestInfo));
        unlockViewModel.getUnlockFailure().observe(getHostFragment(), result2 -> onUnlockRequestError(result2));
        unlockViewModel.getErrorTip().observe(getHostFragment(), unlockMessage -> onUnlockUnavailable(unlockMessage));
        unlockViewModel.startUnlock(context, unlockModel);
    }

    private void onUnlockSuccess(UnlockRequestInfo unlockRequestInfo) {
        // Loading is dismissed even for a null result, in which case the user stays on this page.
        dismissLoading();
        if (unlockRequestInfo != null) {
            BHOrderManager.getInstance().setCityExtId(unlockModel.cityExtId);
            TechServices.getLogService().info("BaseUnlockPresenter", "unlock request success");

            HtwHelper.setLastOrderType("ebike", context);
            RideOrderManager.getInstance().setBizType(2);

            // The unlock page receives the company fields, the whole unlock model and the vehicle
            // id.
            Bundle bundle = new Bundle();
            if (unlockModel != null) {
                bundle.putString("company_name", unlockModel.companyName);
                bundle.putInt("company_id", unlockModel.companyId);
                bundle.putBoolean("company_is_join", unlockModel.isJoinCompany);
                bundle.putSerializable("key_bundle_unlock_data", unlockModel);
                bundle.putString("key_vehicle_id", unlockModel.bikeId);
            }
            RideRouter.getInstance().startPage(getBusinessContext(), "ride_unlock", bundle);
        }
    }

    private void onUnlockRequestError(Result2 result2) {
        Bundle bundle = new Bundle();
        // Error type 2 carries the server code and message; onUnlockUnavailable instead uses type
        // 1 with the status title and description.
        bundle.putInt("key_error_type", 2);
        bundle.putInt("key_error_result_code", result2.code);
        bundle.putString("key_error_result_msg", result2.message);
        // The current page is popped first, then the redirect page opens with the number and input
        // code read in onAdd.
        RideRouter.popBackStack(getBusinessContext());
        HtwHelper.openRideRedirect(getBusinessContext(), number, inputCode, bundle);
    }

    private void onUnlockUnavailable(UnlockMessage unlockMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_error_type", 1);
        bundle.putString("key_unavailable_describe", unlockMessage.statusDesc);
        bundle.putString("key_unavailable_title", unlockMessage.statusTitle);
        RideRouter.popBackStack(getBusinessContext());
        HtwHelper.openRideRedirect(getBusinessContext(), number, inputCode, bundle);
    }

    protected void showLoadingText() {
        // Loading is a MessageDialogInfo under id 256, so dismissLoading closes it. Any other
        // showToastById message shares that id and is closed by dismissLoading too.
        showToastById(R.string.ride_loading_txt);
    }

    protected void dismissLoading() {
        dismissDialog(256);
    }

    protected void showToastById(int stringResId) {
        MessageDialogInfo toastInfo = new MessageDialogInfo(256);
        toastInfo.setMessage(context.getString(stringResId));
        showDialog(toastInfo);
    }

    protected UnlockViewModel getUnlockViewModel() {
        if (unlockViewModel == null) {
            // Created on first use and cached, scoped to the host fragment, so getHostFragment()
            // must be available on that first call.
            unlockViewModel = ViewModelHelper.getViewModel(getHostFragment(), UnlockViewModel.class);
        }
        return unlockViewModel;
    }
}
