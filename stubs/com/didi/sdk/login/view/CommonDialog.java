// Replacement for the login SDK's common dialog (its package came without files): a dialog with
// an icon, a title, lines of content and one or two buttons, which tells its listener which button
// was pressed. DialogHelper and LoadingDialogHelper are this dialog under the names their callers
// use, with the loading and message helpers beside it.
package com.didi.sdk.login.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    /** How many buttons the dialog has. */
    public enum ButtonType {
        ONE, TWO
    }

    /** The icon over the title. */
    public enum IconType {
        INFO, RIGHT
    }

    /**
     * Told what the user did. The positive button calls {@link #onPositive()}, the negative one
     * {@link #onNegative()}; each hands on to its other names, one after another, so that a
     * listener overrides whichever name it knows and is called once.
     */
    public abstract static class DialogListener {
        public void onPositive() {
            onSubmit();
        }

        public void onSubmit() {
            submit();
        }

        public void submit() {
            onConfirm();
        }

        public void onConfirm() {
            onFirstButtonClick();
        }

        public void onFirstButtonClick() {
            onFirstClick();
        }

        public void onFirstClick() {
            onSingleClick();
        }

        public void onSingleClick() {
            submitOnly();
        }

        public void submitOnly() {
        }

        public void onNegative() {
            onCancel();
        }

        public void onCancel() {
            cancel();
        }

        public void cancel() {
            onSecondButtonClick();
        }

        public void onSecondButtonClick() {
            onSecondClick();
        }

        public void onSecondClick() {
            onClose();
        }

        public void onClose() {
        }

        public void onThirdButtonClick() {
            onThirdClick();
        }

        public void onThirdClick() {
        }

        public void onShow() {
        }

        public void onHide() {
        }

        public void onDismiss() {
        }

        public void onBack() {
        }
    }

    private final TextView mTitle;
    private final LinearLayout mContent;
    private final ImageView mIcon;
    private final TextView mPositive;
    private final TextView mNegative;
    private DialogListener mListener;
    private ButtonType mButtonType = ButtonType.TWO;

    public CommonDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        mIcon = new ImageView(context);
        mIcon.setVisibility(View.GONE);
        root.addView(mIcon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF333333);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        buttonsParams.topMargin = (int) (16 * density);
        root.addView(buttons, buttonsParams);

        mNegative = button(context, android.R.string.cancel, 0xFFEEEEEE, 0xFF333333);
        mPositive = button(context, android.R.string.ok, 0xFFFC9153, Color.WHITE);
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout.LayoutParams positiveParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        positiveParams.leftMargin = (int) (10 * density);
        buttons.addView(mPositive, positiveParams);

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onPositive();
                }
            }
        });
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onNegative();
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setButtonType(ButtonType.TWO);
    }

    private static TextView button(Context context, int text, int color, int textColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(textColor);
        button.setBackgroundColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return button;
    }

    @Override
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onBack();
        }
        super.onBackPressed();
    }

    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }

    public void setButtonType(ButtonType type) {
        mButtonType = type == null ? ButtonType.TWO : type;
        mNegative.setVisibility(mButtonType == ButtonType.ONE ? View.GONE : View.VISIBLE);
    }

    public ButtonType getButtonType() {
        return mButtonType;
    }

    public void setIconType(IconType type) {
        if (type == null) {
            mIcon.setVisibility(View.GONE);
            return;
        }
        mIcon.setImageResource(type == IconType.RIGHT ? android.R.drawable.checkbox_on_background
                : android.R.drawable.ic_dialog_info);
        mIcon.setVisibility(View.VISIBLE);
    }

    /** The title (none when empty) and the lines of content, one a line. */
    public void setContent(String title, String... lines) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mContent.removeAllViews();
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            TextView text = new TextView(getContext());
            text.setText(line);
            text.setTextColor(0xFF666666);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            mContent.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTitleContent(String title, String... lines) {
        setContent(title, lines);
    }

    public void setTitleContents(String title, String... lines) {
        setContent(title, lines);
    }

    public void setContentLines(String title, String... lines) {
        setContent(title, lines);
    }

    public void setTitleAndLines(String title, String... lines) {
        setContent(title, lines);
    }

    public void setMessage(String title, String... lines) {
        setContent(title, lines);
    }

    /** The text of the positive button (the only one with {@link ButtonType#ONE}). */
    public void setPositiveText(String text) {
        mPositive.setText(text);
    }

    public void setNegativeText(String text) {
        mNegative.setText(text);
    }

    public void setConfirmText(String text) {
        setPositiveText(text);
    }

    public void setSubmitText(String text) {
        setPositiveText(text);
    }

    public void setButtonText(String text) {
        setPositiveText(text);
    }

    public void setFirstButtonText(String text) {
        setPositiveText(text);
    }

    public void setSubmitBtnText(String text) {
        setPositiveText(text);
    }

    public void setSingleBtnText(String text) {
        setPositiveText(text);
    }

    public void setPositiveButtonText(int resId) {
        mPositive.setText(resId);
    }

    public void setCancelText(String text) {
        setNegativeText(text);
    }

    public void setSecondButtonText(String text) {
        setNegativeText(text);
    }

    public void setCancelBtnText(String text) {
        setNegativeText(text);
    }
}
