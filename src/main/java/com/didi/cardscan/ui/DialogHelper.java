/*
 * Builds and shows two modal AlertDialogs from inflated layouts: one reporting a camera permission
 * error, and one asking the user to confirm a scanned card number. In both, each button first
 * dismisses the dialog and then forwards to an optional caller callback, which may be null. The
 * scan-result dialog loads the number into a CardNumberContainer and records analytics events
 * through OmegaTracker on show and on confirm. Both dialogs can only be closed by their buttons.
 */
package com.didi.cardscan.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.cardscan.R;
import com.didi.cardscan.model.ScanResult2;
import com.didi.cardscan.view.CardNumberContainer;

public class DialogHelper {

    public static void showPermissionErrorDialog(
            Context context,
            final View.OnClickListener onCancelClickListener,
            final View.OnClickListener onGoToSettingsClickLister
    ) {
        // The dialog is created before its view so the click listeners below can capture it and
        // dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_camera_permission_error, null);
        rootView.findViewById(R.id.dialog_permission_error_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already gone when the caller
                // starts its own work, such as opening settings.
                alertDialog.dismiss();

                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
            }
        });
        rootView.findViewById(R.id.dialog_permission_error_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                if (onGoToSettingsClickLister != null) {
                    onGoToSettingsClickLister.onClick(v);
                }
            }
        });
        alertDialog.setView(rootView);
        // Together with the next line, this blocks the back key and outside touches from closing
        // the dialog, so the user must pick one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Receives the user's choice from the scan-result dialog: the confirmed number, or a close
     * without one.
     */
    public interface ScanResultCallback {

        void onConfirm(String number);

        void onClose();

    }

    public static void showScanResultDialog(
            Context context,
            ScanResult2 result,
            final ScanResultCallback callback
    ) {
        // A null result or an empty number shows nothing and calls neither callback method.
        if (result == null || TextUtils.isEmpty(result.number)) {
            return;
        }

        // The show event is recorded only after the guard, so skipped dialogs are not counted.
        OmegaTracker.getInstance().trackShowOcrModal();

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_bank_scan_result, null);

        // Without an image the image view keeps whatever the layout defines.
        if (result.image != null) {
            ImageView imageView = rootView.findViewById(R.id.dialog_scan_result_image);
            imageView.setImageBitmap(result.image);
        }

        final CardNumberContainer container = rootView.findViewById(R.id.dialog_scan_result_container);
        // Leading and trailing whitespace is trimmed from the number before display.
        container.setCardNumber(result.number.trim());

        rootView.findViewById(R.id.dialog_scan_result_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                OmegaTracker.getInstance().trackConfirmClick();

                if (callback != null) {
                    // The number sent back is read from the container at click time, not taken
                    // from result.number.
                    callback.onConfirm(container.getCardNumber());
                }
            }
        });
        rootView.findViewById(R.id.dialog_scan_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        alertDialog.setView(rootView);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes the key. Only the first back event (repeat count 0) is consumed,
        // so auto-repeated back events return false.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 禁用返回键
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        alertDialog.show();
    }

}
