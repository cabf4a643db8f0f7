/*
 * Builds and shows two non-cancelable alert dialogs from inflated layouts: a camera permission
 * error with cancel and confirm buttons, and a scan result showing the card image and number. Each
 * button dismisses its dialog before calling the optional listener or ScanCallBack. The result
 * dialog also records Omega events when it is shown and when it is confirmed.
 */
package com.didi.cardscan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.cardscan.R;
import com.didi.cardscan.model.CardOcrResult;
import com.didi.cardscan.view.CardNumberContainer;

public class CardOcrDialogUtil {
    /**
     * Either listener may be null; the dialog still closes on both buttons.
     */
    public static void showPermissionError(Context context, final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_camera_permission_error, null);
        view.findViewById(R.id.dialog_permission_error_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        view.findViewById(R.id.dialog_permission_error_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        dialog.setView(view);
        // Neither the back key nor an outside touch closes it, so only the two buttons can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showCardScanResult(Context context, CardOcrResult result, final ScanCallBack callBack) {
        // A null result or empty number shows nothing and calls no callback, so the caller gets
        // neither scanResult nor onClose.
        if (result == null) {
            return;
        }
        if (TextUtils.isEmpty(result.cardNumber)) {
            return;
        }
        // Recorded only after the result has passed both checks.
        CardOcrOmegaUtil.getInstance().ocrBankCardResultShow();
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bank_scan_result, null);
        if (result.cardImage != null) {
            ImageView cardImage = view.findViewById(R.id.dialog_scan_result_image);
            cardImage.setImageBitmap(result.cardImage);
        }
        final CardNumberContainer container = view.findViewById(R.id.dialog_scan_result_container);
        container.setCardNumber(result.cardNumber.trim());
        view.findViewById(R.id.dialog_scan_result_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CardOcrOmegaUtil.getInstance().ocrBankCardResultConfirm();
                if (callBack != null) {
                    // Passes the number read back from the container at click time, not
                    // result.cardNumber itself.
                    callBack.scanResult(container.getCardNumber());
                }
            }
        });
        view.findViewById(R.id.dialog_scan_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onClose();
                }
            }
        });
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first back key event; together with setCancelable(false) the back
                // key never dismisses the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getRepeatCount() == 0;
            }
        });
        dialog.show();

    }

    /**
     * One method fires per dialog: scanResult on confirm or onClose on close, each after the
     * dialog is dismissed.
     */
    public interface ScanCallBack {
        /*当点击确定的时候返回*/
        public void scanResult(String cardNumber);

        /*当弹窗关闭的时候返回*/
        public void onClose();
    }
}
