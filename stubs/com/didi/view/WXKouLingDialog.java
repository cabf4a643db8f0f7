// Replacement for the share SDK's "share text copied" dialog (com.didi.view): it shows the text
// that was put on the clipboard, and its confirm button runs the caller's action (opening WeChat).
package com.didi.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quavinex.blackhorse.R;

public class WXKouLingDialog extends DialogFragment {

    private View.OnClickListener confirmListener;
    private String commandText;
    private TextView commandView;

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    /** Older name of {@link #setOnConfirmClickListener}. */
    public void setShareClick(View.OnClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    /** The copied text; it may be set after show(), and then updates the dialog. */
    public void setCommandText(String text) {
        this.commandText = text;
        if (commandView != null) {
            commandView.setText(text);
        }
    }

    /** Older name of {@link #setCommandText}. */
    public void setContentText(String text) {
        setCommandText(text);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        commandView = new TextView(requireContext());
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        commandView.setPadding(padding, padding, padding, 0);
        commandView.setText(commandText);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.platform_kouling_copied)
                .setView(commandView)
                .setPositiveButton(R.string.platform_kouling_open_wechat, (dialog, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onClick(commandView);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onDestroyView() {
        commandView = null;
        super.onDestroyView();
    }
}
