/*
 * Shows a titleless loading dialog with a transparent background, an indeterminate progress bar
 * and an optional message. The message, cancelable flag and icon are read when onCreateView builds
 * the view, so they must be set before the dialog is shown. Dismissing never lets an exception
 * escape.
 */
package com.didi.payment.wallet.china.signlist.view.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.payment.wallet.R;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.BaseDialogFragment;
import com.didi.sdk.view.dialog.DialogStyleManager;

public class WalletProgressDialogFragment extends BaseDialogFragment {

    private String message;

    private boolean keepScreenOn = false;
    private int     iconRes      = R.drawable.common_loading_progress_bar;

    public WalletProgressDialogFragment() {
        // A loading drawable id of 0 in the current dialog style means none is configured, so the
        // built-in progress drawable stays.
        if (DialogStyleManager.getInstance().getStyle().getLoadingDrawableRes() != 0) {
            iconRes = DialogStyleManager.getInstance().getStyle().getLoadingDrawableRes();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dim flag is set but with a zero dim amount, so whatever is behind the dialog is not
        // darkened.
        layoutParams.dimAmount = 0.f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        if (TextUtils.isEmpty(str)) {
            // A null or empty tag is replaced by a fixed tag before the base class shows the
            // dialog.
            str = "__didi_ProgressDialogFragment";
        }
        super.show(fragmentManager, str);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 without committing when this instance is already added, visible or being
        // removed, so the same fragment is not added twice through this overload.
        return (isAdded() || isVisible() || isRemoving()) ? 0 : super.show(transaction, tag);
    }

    public void setIconRes(int res) {
        this.iconRes = res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (null == dialog) {
            // Without a dialog there is no window to style, so no view is created.
            return null;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        if (keepScreenOn) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View rootView = inflater.inflate(R.layout.common_loading, container);

        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // iconRes is only read here, so calling setIconRes after the view exists does not change
        // the current dialog.
        progressBar.setIndeterminateDrawable(getResources().getDrawable(iconRes));

        // With a null or empty message, the layout's own text is left in place.
        if (!StringUtils.isEmpty(message)) {
            TextView tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
            tv_msg.setText(message);
        }
        return rootView;
    }

    @Override
    public void dismiss() {
        try {
            // dismissAllowingStateLoss also works after the host has saved its state; any
            // exception it throws is swallowed.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }

    }

    public void setMessage(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }
}
