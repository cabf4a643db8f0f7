/*
 * Static helpers that show two cashier prompts, neither keeping state between calls. One is an
 * AlertDialogFragment shown through the caller's FragmentManager under the caller's tag. The other
 * is a one-button dialog built through DialogHelper.
 */
package com.didi.sdk.pay.cashier.util;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * 常用UI的帮助类
 */
@Deprecated
public class UIHelper {


    public static void showAlipayNotInstallDialog(Context mContext, FragmentManager fm,
                                                  String tag) {
        // A null context returns before any string lookup, so nothing is built or shown; fm and
        // tag are not checked.
        if (mContext == null) return;
        final AlertDialogFragment dialogFragment = new AlertDialogFragment.Builder(mContext)
                .setMessage(mContext.getString(R.string.one_payment_dialog_alipay_not_install_content))
                .setPositiveButton(mContext.getString(R.string.one_payment_to_download),
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View listButton) {
                                // Each button's handler only dismisses the dialog, so both buttons
                                // close it in the same way.
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(mContext.getString(R.string.cancel),
                        new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment dialog, View listButton) {
                                dialog.dismiss();
                            }
                        })
                .setIcon(R.drawable.common_dialog_icon_info)
                .create();
        // The caller-supplied tag is recorded by the FragmentManager for this fragment.
        dialogFragment.show(fm, tag);
    }

    public static void showOneButtonDialog(Context mContext, String content) {
        DialogHelper helper = new DialogHelper(mContext);
        // The title is passed as null, so only the content is given. The single confirm button
        // gets a null listener.
        helper.setTitleContent(null,content);
        helper.setSubmitBtnText(mContext.getResources().getString(R.string.confirm));
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        helper.setListener(null);
        helper.show();
    }
}
