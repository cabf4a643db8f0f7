/*
 * Shows a small dialog built in code: a spinning indeterminate progress bar and an optional
 * message, in a horizontal row on a white card with rounded corners. All sizes are scaled by the
 * display density. The setters store values in fields that onCreateDialog reads, so the drawable
 * and the cancel flag must be set before the dialog is created. setContent also updates the live
 * message view while one exists. Cancelling the dialog runs the fragment's own handling first,
 * then the optional listener.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

/**
 * A small dialog of a spinning progress bar and a message.
 */
public class ProgressDialogFragment extends DialogFragment {

    private String mContent;
    /**
     * Defaults to true, so the dialog can be closed unless setContent passes false.
     */
    private boolean mCancelable = true;
    /**
     * 0 keeps the progress bar's own spinner drawable; any other value is loaded as a drawable
     * resource when the dialog is built.
     */
    private int mIndeterminateDrawable;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private TextView mContentView;

    /** Sets the message and whether back or a touch outside may close the dialog. */
    public void setContent(String content, boolean cancelable) {
        mContent = content;
        mCancelable = cancelable;
        // Also stores the flag on the DialogFragment, which governs whether back-press cancels.
        setCancelable(cancelable);
        // The view exists only between onCreateDialog and onDestroyView; at other times the text
        // is only stored for the next creation.
        if (mContentView != null) {
            mContentView.setText(content);
            // A null or empty message hides the text view, so the spinner is shown alone.
            mContentView.setVisibility(TextUtils.isEmpty(content) ? TextView.GONE : TextView.VISIBLE);
        }
    }

    public void setIndeterminateDrawable(int resId) {
        mIndeterminateDrawable = resId;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 20dp to px; for example, density 2.0 gives 40 px of padding on each side.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        if (mIndeterminateDrawable != 0) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, mIndeterminateDrawable));
        }
        // The spinner is a 36dp square, for example 108 px at density 3.
        root.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setTextColor(0xFF333333);
        // Half the padding is used as the gap between spinner and text, for example 20 px at
        // density 2.
        mContentView.setPadding(pad / 2, 0, 0, 0);
        mContentView.setText(mContent);
        mContentView.setVisibility(TextUtils.isEmpty(mContent) ? TextView.GONE : TextView.VISIBLE);
        root.addView(mContentView);

        Dialog dialog = new Dialog(context);
        // Without a title the built row fills the whole dialog content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(mCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // A GradientDrawable with no colour replaces the window's default background, so only
            // the rounded white card is seen.
            window.setBackgroundDrawable(new GradientDrawable());
        }
        // Applies the same flag that the touch-outside setting above uses.
        setCancelable(mCancelable);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The fragment's own cancel handling runs before the listener is told.
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropped so a later setContent does not write into the view of a destroyed dialog.
        mContentView = null;
        super.onDestroyView();
    }
}
