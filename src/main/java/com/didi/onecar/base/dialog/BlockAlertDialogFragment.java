/*
 * Shows a blocking alert pinned to the bottom of the screen at full width, filling title,
 * subtitle, content, two buttons and an optional custom view from a BlockDialogInfo. setInfo, the
 * listener setters and setLayoutRes must be called before the view is created, because
 * createContentView and onViewCreated read them. updateInfo can later refresh the same views. Back
 * presses dismiss it only when the info is cancelable, and the close icon, where the layout has
 * one, always dismisses it.
 */
package com.didi.onecar.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onecar.base.R;
import com.didi.sdk.view.dialog.AlertDialogBase;

public class BlockAlertDialogFragment extends AlertDialogBase {

    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private BlockDialogInfo info;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Layout resource chosen by the builder; 0 means the default dialog_block layout is inflated.
     */
    private int layoutRes;

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        int layoutRes = this.layoutRes;
        if (layoutRes == 0) {
            layoutRes = R.layout.dialog_block;
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window settings are applied in onStart because the Dialog and its window exist by then;
        // the dismiss listener is set on the Dialog itself so its owner learns when it closes.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics mMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(mMetrics);
            int width = mMetrics.widthPixels;

            Window window = dialog.getWindow();
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BlockDialog;
            window.setAttributes(params);

            dialog.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain both button views, while the close icon is optional and checked
        // for null.
        view.findViewById(R.id.tv_negative_button).setOnClickListener(negativeListener);
        view.findViewById(R.id.tv_positive_button).setOnClickListener(positiveListener);
        View view1 = view.findViewById(R.id.iv_close);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Applies the info given through setInfo once the views exist.
        updateInfo(info);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses are ignored unless the info is cancelable; info must be set by then, as it
        // is read without a null check.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (info.cancelable) {
                    BlockAlertDialogFragment.this.dismiss();
                }
            }
        };
    }

    /**
     * Does nothing before the view exists. Each text is shown only when non-empty, and the button
     * row is hidden when both button texts are empty; for example, negativeText "" with
     * positiveText "OK" hides only the negative button.
     */
    public void updateInfo(BlockDialogInfo info) {
        View view = getView();
        if (view == null) {
            return;
        }

        showCloseButton(view, info);

        setTextOrHide((TextView) view.findViewById(R.id.dialog_title), info.title);
        setTextOrHide((TextView) view.findViewById(R.id.dialog_subtitle), info.subtitle);
        setTextOrHide((TextView) view.findViewById(R.id.dialog_content), info.content);

        setTextOrHide((TextView) view.findViewById(R.id.tv_negative_button), info.negativeText);
        setTextOrHide((TextView) view.findViewById(R.id.tv_positive_button), info.positiveText);

        boolean hideButtonContainer = TextUtils.isEmpty(info.negativeText) &&
                TextUtils.isEmpty(info.positiveText);
        view.findViewById(R.id.dialog_button_container).setVisibility(
                hideButtonContainer ? View.GONE : View.VISIBLE);

        showCustomContent(info, view);
    }

    private void showCustomContent(BlockDialogInfo info, View view) {
        LinearLayout llCustomContainer = (LinearLayout)view.findViewById(R.id.ll_custom_container);
        // Without a custom view, or in a layout lacking the container, any earlier custom content
        // stays as it was.
        if(info.customView == null || llCustomContainer == null) {
            return;
        }

        // Old children are removed first so repeated updates replace the custom view instead of
        // stacking copies.
        if(llCustomContainer.getChildCount() > 0) {
            llCustomContainer.removeAllViewsInLayout();
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llCustomContainer.addView(info.customView, lp);
    }

    /**
     * Reveals the close container only if the layout has one; any other style leaves its
     * visibility as inflated.
     */
    private void showCloseButton(View view, BlockDialogInfo info) {
        // style 1: close button, style 2: custom view
        if (info.style == 1 ||
                info.style == 2) {
            if (view.findViewById(R.id.ll_dialog_close_container) != null) {
                view.findViewById(R.id.ll_dialog_close_container).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A missing view is skipped; null or empty text hides the view, anything else shows it.
     */
    private void setTextOrHide(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setInfo(BlockDialogInfo info) {
        this.info = info;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
