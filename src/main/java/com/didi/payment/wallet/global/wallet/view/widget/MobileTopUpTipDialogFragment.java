/*
 * Confirm-or-cancel dialog for a mobile top-up tip: show writes a boolean preference and
 * shouldShowTopUpTip reads it, so callers can show the tip once. Each area dismisses the dialog,
 * then forwards the click to its listener. setContext must be called before show, as the flag is
 * written with that context.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.BaseDialogFragment;

public class MobileTopUpTipDialogFragment extends BaseDialogFragment {
    private LinearLayout confirmLayout;
    private LinearLayout cancelLayout;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private Context context;

    public MobileTopUpTipDialogFragment() {
        setStyle(STYLE_NORMAL, R.style.cornerdialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to come before the window's content is set, so the title bar is
        // dropped here while the view is still being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.wallet_global_dialog_mobile_topup_tip, null, false);
        confirmLayout = (LinearLayout) view.findViewById(R.id.ll_confirm);
        cancelLayout = (LinearLayout) view.findViewById(R.id.ll_cancel);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                // The listener gets the tapped layout as its view; a missing listener makes the
                // tap only dismiss.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The flag is set as soon as the dialog is shown, not on confirm, so a dialog dismissed
        // any way still counts as seen.
        PreferenceUtil.putBoolean(context, "MOBLIE_TOPUP_TIP_KEY", true);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static boolean shouldShowTopUpTip(Context context) {
        // Defaults to false, so it returns true until show has stored the flag once.
        return !PreferenceUtil.getBoolean(context, "MOBLIE_TOPUP_TIP_KEY", false);
    }
}
