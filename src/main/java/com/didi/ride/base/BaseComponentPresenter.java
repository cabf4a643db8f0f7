/*
 * Gives component presenters shared prompt helpers: tip, bluetooth and location dialogs shown
 * through the inherited dialog mechanism, and short toasts of info, complete or error type sent to
 * postToast. Each dialog helper builds its dialog, wraps it in a dialog info carrying a fixed id,
 * and calls showDialog; its buttons dismiss by that same id, so show and dismiss calls must use
 * matching ids. The location dialog's settings button hands off to private helpers that start a
 * settings screen and, if starting fails, log and send a trace event instead of throwing.
 */
package com.didi.ride.base;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.base.intent.IntentHelper;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.utils.BleUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.util.RideLog;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

public abstract class BaseComponentPresenter<V extends ComponentView> extends IPresenter<V> {

    /**
     * Simple name of the concrete subclass, so logs from settings launch failures name the actual
     * presenter rather than this base class.
     */
    protected final String tag = getClass().getSimpleName();

    public BaseComponentPresenter(Context context) {
        super(context);
    }

    /**
     * Forwards unchanged to the parent; every dialog helper in this class shows its dialog through
     * this method.
     */
    @Override
    public void showDialog(DialogInfo dialogInfo) {
        super.showDialog(dialogInfo);
    }

    @Override
    public void dismissDialog(int id) {
        super.dismissDialog(id);
    }

    /**
     * The activity of the host page; null once the page has left.
     */
    protected FragmentActivity getActivity() {
        // Reaches the activity through the host fragment; when getHost returns null the result is
        // null, so callers must check before use.
        Fragment host = getHost();
        return host != null ? host.getActivity() : null;
    }

    protected FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Resolves the resource with the presenter's context before showing it; an unknown id makes
     * getString throw.
     */
    protected void showTipDialogRes(int msgId) {
        showTipDialog(context.getString(msgId));
    }

    protected void showTipDialog(String msg) {
        // All tip dialogs share this id, which dismissTipDialog passes to close them.
        MessageDialogInfo dialogInfo = new MessageDialogInfo(26214);
        dialogInfo.setMessage(msg);
        showDialog(dialogInfo);
    }

    protected void dismissTipDialog() {
        dismissDialog(26214);
    }

    protected void showInfoToast(int msgId) {
        showToast(ToastHandler.ToastType.INFO, msgId);
    }

    protected void showInfoToast(String msg) {
        showToast(ToastHandler.ToastType.INFO, msg);
    }

    protected void showCompleteToast(int msgId) {
        showToast(ToastHandler.ToastType.COMPLETE, msgId);
    }

    protected void showCompleteToast(String msg) {
        showToast(ToastHandler.ToastType.COMPLETE, msg);
    }

    protected void showErrorToast(int msgId) {
        showToast(ToastHandler.ToastType.ERROR, msgId);
    }

    protected void showErrorToast(String msg) {
        showToast(ToastHandler.ToastType.ERROR, msg);
    }

    /**
     * Both showToast overloads build the same short-duration toast info and differ only in taking
     * the text from a resource id or as given; the typed helpers above only pick the type.
     */
    protected void showToast(ToastHandler.ToastType type, int msgId) {
        ToastHandler.ToastInfo toast = new ToastHandler.ToastInfo();
        toast.setType(type);
        toast.setText(context.getString(msgId));
        toast.setDuration(Toast.LENGTH_SHORT);
        postToast(toast);
    }

    protected void showToast(ToastHandler.ToastType type, String msg) {
        ToastHandler.ToastInfo toast = new ToastHandler.ToastInfo();
        toast.setType(type);
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        postToast(toast);
    }

    protected void showBluetoothCloseDialog() {
        // Neither back press nor an outside touch closes it, so the user must pick a button; both
        // buttons dismiss by the dialog's id before doing anything else.
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(context.getString(R.string.ride_intercept_bluetooth_close_title))
                .setMessage(context.getString(R.string.ride_intercept_bluetooth_close_content))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(context.getString(R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog freeDialog, View view) {
                        BaseComponentPresenter.this.dismissDialog(26215);
                    }
                })
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_intercept_bluetooth_open))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog freeDialog, View view) {
                                BaseComponentPresenter.this.dismissDialog(26215);
                                BleUtils.enableBluetooth(context);
                            }
                        }).build()).build();
        FreeDialogInfo freeDialogInfo = new FreeDialogInfo(26215, dialog);
        showDialog(freeDialogInfo);
    }

    // location 2: the location service is off; otherwise the location permission is missing
    protected void showLocationServiceDialog(final int location) {
        // For example, location 2 gives the service title and the settings button opens location
        // settings; 0, 1 or any other value gives the permission title and opens the app's
        // settings page.
        String title = location == 2
                ? context.getString(R.string.ride_dialog_location_service_tips)
                : context.getString(R.string.ride_dialog_location_permission_tips);
        // The body text depends only on the app environment: INDEPENDENT_APP gets its own string,
        // every other environment the default one.
        String contentText = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP
                ? context.getString(R.string.ride_dialog_open_location_service_tips_qing_ju)
                : context.getString(R.string.ride_dialog_open_location_service_tips);
        FreeDialog dialog = new FreeDialog.Builder(context)
                .setTitle(title)
                .setMessage(contentText)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(context.getString(R.string.ride_bike_cancel), new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog freeDialog, View view) {
                        dismissDialog(26216);
                    }
                })
                .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_settings))
                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog freeDialog, View view) {
                                dismissDialog(26216);
                                // The listener captures the final parameter, so the branch follows
                                // the value passed when the dialog was built.
                                if (location == 2) {
                                    openLocationServiceSettings();
                                } else {
                                    openLocationPermissionSettings(context);
                                }
                            }
                        }).build()).build();
        FreeDialogInfo dialogInfo = new FreeDialogInfo(26216, dialog);
        showDialog(dialogInfo);
    }

    /**
     * If starting the settings activity throws, for example when no activity handles the intent,
     * the exception is logged under tag and reported as a trace event; the dialog stays dismissed.
     */
    private void openLocationServiceSettings() {
        try {
            startActivity(IntentHelper.locationSettingsIntent());
        } catch (Exception e) {
            RideLog.d(tag, e.toString());
            Trace.send("bike_exception_start_location_service_activity");
        }
    }

    /**
     * Same catch, log and trace handling as the location service helper, with its own event name.
     */
    private void openLocationPermissionSettings(Context context) {
        try {
            startActivity(IntentHelper.appSettingsIntent(context));
        } catch (Exception e) {
            RideLog.d(tag, e.toString());
            Trace.send("bike_exception_start_location_permission_activity");
        }
    }
}
