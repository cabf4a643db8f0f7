/*
 * Shows a full-window loading dialog with a spinner and an optional message. The spinner drawable
 * comes from the shared dialog style when it defines one, and the message and cancelable flag must
 * be set before the view is built. onCreateView builds the view from those fields, show refuses
 * duplicate adds, and dismiss tolerates errors from a saved host state.
 */
package com.didi.payment.hummer.toast;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.didi.payment.hummer.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.BaseDialogFragment;
import com.didi.sdk.view.dialog.DialogStyleManager;

public class ProgressDialogFragment extends BaseDialogFragment {
    /**
     * Replaced in the constructor when the style's loading resource is non-zero, or later by
     * setProgressDrawable; it is read only in onCreateView, so a change after the view exists has
     * no effect.
     */
    private int progressDrawable = R.drawable.common_loading_progress_bar;
    private boolean keepScreenOn = false;
    private String message;

    public ProgressDialogFragment() {
        if (DialogStyleManager.getInstance().getStyle().getLoadingDrawableRes() != 0) {
            progressDrawable = DialogStyleManager.getInstance().getStyle().getLoadingDrawableRes();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window dialogWindow = getDialog().getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A dim amount of zero with FLAG_DIM_BEHIND set leaves the content behind the dialog
        // undimmed.
        lp.dimAmount = 0.0f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null or empty tag falls back to a fixed default, so the fragment always has a tag to
        // be found by.
        tag = TextUtils.isEmpty(tag) ? "__didi_ProgressDialogFragment" : tag;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 without committing when the fragment is already added, visible or being
        // removed, so a repeated show does not add it twice.
        if (isAdded() || isVisible() || isRemoving()) {
            return 0;
        }
        return super.show(transaction, tag);
    }

    public void setProgressDrawable(int drawable) {
        this.progressDrawable = drawable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dlg = getDialog();
        if (dlg == null) {
            return null;
        }
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (keepScreenOn) {
            dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View root =inflater.inflate(R.layout.common_loading, container);
        ProgressBar progBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        Drawable draw = getResources().getDrawable(progressDrawable);
        progBar.setIndeterminateDrawable(draw);
        // An empty message leaves the text view's content from the layout unchanged.
        if (!TextUtil.isEmpty(message)) {
            TextView tvMsg = (TextView) root.findViewById(R.id.tv_msg);
            tvMsg.setText(message);
        }
        return root;
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing with state loss allowed works after the host has saved its state, and any
            // exception is swallowed so dismiss does not crash the caller.
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
        }
    }

    public void setMessageAndCancelable(String message , boolean cancelable){
        this.message = message ;
        this.setCancelable(cancelable);
    }
}
