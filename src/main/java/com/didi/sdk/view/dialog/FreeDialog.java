/*
 * Builds a dialog from a Params object that Builder fills. The content is either a caller's whole
 * content view, or a stack of a close mark, an icon, a title, a subtitle, a message and a custom
 * view; after it come a line and a bar of buttons. onCreate applies cancelable. onCreateDialog
 * builds the view, applies the touch-outside and back-key rules, and sizes the window from the
 * optional window config or from four-fifths of the screen width. Each button click goes to that
 * button's listener; a button with no listener closes the dialog when autoDismiss is set.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of a title, a message, an icon or a custom view, and a row of buttons, built with
 * {@link Builder} and shown as a DialogFragment.
 */
public class FreeDialog extends DialogFragment {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int HIGHLIGHT_COLOR = 0xFFFC9153;
    private static final int LINE_COLOR = 0xFFE5E5E5;

    /**
     * Set only by Builder.build, never from saved state.
     */
    private Params mParams;

    public FreeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mParams == null) {
            // Restored by the system without its builder: there is nothing to show.
            mParams = new Params(getContext());
            dismissAllowingStateLoss();
        }
        // Set here, before the dialog exists, so the fragment's handling of cancel follows the
        // builder.
        setCancelable(mParams.cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView(context));
        // An outside touch cancels only when the dialog is cancelable and the builder allowed it.
        dialog.setCanceledOnTouchOutside(mParams.cancelable && mParams.canceledOnTouchOutside);
        // The back key is blocked only when the dialog is cancelable but back is not. Returning
        // true for every back event consumes it, so back never cancels; other keys go through as
        // usual. A dialog that is not cancelable already ignores back.
        if (mParams.cancelable && !mParams.backCancelable) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // A caller's background replaces the white rounded one entirely.
            window.setBackgroundDrawable(mParams.background != null ? mParams.background : roundBackground(context));
            FreeDialogParam.WindowConfig config = mParams.windowConfig;
            WindowManager.LayoutParams lp = window.getAttributes();
            // A gravity or width of 0 in the config means unset, so the window keeps its own
            // gravity, and the width falls back to four-fifths of the screen.
            if (config != null && config.gravity != 0) {
                lp.gravity = config.gravity;
            }
            if (config != null && config.width != 0) {
                lp.width = config.width;
            } else {
                // Example: a screen 1440 px wide gives 1440 * 4 / 5 = 1152 px.
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            }
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // cancelListener is told only of a cancel by back or outside touch; the close mark and the
        // buttons dismiss without calling it.
        if (mParams != null && mParams.cancelListener != null) {
            mParams.cancelListener.onCancel(this);
        }
    }

    private Drawable roundBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // 12 dp gives 24 px at a density of 2.
        drawable.setCornerRadius(dp(context, 12));
        return drawable;
    }

    private View createView(Context context) {
        // The content view is first taken out of any earlier parent, since addView throws for a
        // view that has one. With no buttons the content view itself becomes the dialog's content,
        // with no wrapper, close mark or padding.
        if (mParams.contentView != null) {
            detach(mParams.contentView);
            if (mParams.buttons.isEmpty()) {
                return mParams.contentView;
            }
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 20);

        // The close mark sits at the top end and dismisses without going through onCancel.
        if (mParams.closeVisible) {
            TextView close = new TextView(context);
            close.setText("\u00D7");
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            close.setTextColor(0xFF999999);
            close.setPadding(pad, pad / 2, pad, 0);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            root.addView(close, lp);
        }
        // With a content view, the icon, the texts and the custom view are all left out; only the
        // close mark and the buttons are added around it.
        if (mParams.contentView != null) {
            root.addView(mParams.contentView);
        } else {
            if (mParams.icon != null) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(mParams.icon.resId);
                // Keeps the image's aspect ratio when FILL stretches it to the full width.
                icon.setAdjustViewBounds(true);
                // A FILL icon spans the width with no top margin; any other style is centred, with
                // a top margin of pad.
                boolean fill = mParams.icon.style == FreeDialogParam.IconStyle.FILL;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = fill ? 0 : pad;
                root.addView(icon, lp);
            }
            // addText adds nothing for a null or empty text, so any of the three can be missing.
            addText(root, mParams.title, 18, true, pad);
            addText(root, mParams.subTitle, 15, false, pad);
            addText(root, mParams.message, 14, false, pad);
            if (mParams.customView != null) {
                detach(mParams.customView);
                root.addView(mParams.customView);
            }
        }
        if (!mParams.buttons.isEmpty()) {
            // A 1 px line, pad below the content, parts the content from the buttons.
            if (mParams.buttonLineVisible) {
                View line = new View(context);
                line.setBackgroundColor(LINE_COLOR);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lp.topMargin = pad;
                root.addView(line, lp);
            }
            // More than two buttons are always stacked vertically, whatever the orientation.
            // Horizontal buttons get width 0 and weight 1, so they share the row equally; vertical
            // ones each take the full width. Every button is 50 dp tall.
            boolean vertical = mParams.orientation == FreeDialogParam.Orientation.VERTICAL || mParams.buttons.size() > 2;
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            for (FreeDialogParam.Button button : mParams.buttons) {
                bar.addView(createButton(context, button), vertical
                        ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50))
                        : new LinearLayout.LayoutParams(0, dp(context, 50), 1));
            }
            root.addView(bar);
        }
        return root;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void addText(LinearLayout root, FreeDialogParam.FreeText text, float defaultSize, boolean bold, int pad) {
        // A null FreeText, null text or empty text adds no view at all, so it takes no space.
        if (text == null || text.text == null || text.text.length() == 0) {
            return;
        }
        Context context = root.getContext();
        TextView view = new TextView(context);
        view.setText(text.text);
        view.setGravity(Gravity.CENTER);
        // A size above 0 overrides the default size; colorRes is a colour resource id, and 0 means
        // the built-in text colour.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.size > 0 ? text.size : defaultSize);
        view.setTextColor(text.colorRes != 0 ? ContextCompat.getColor(context, text.colorRes) : TEXT_COLOR);
        // An explicit typeface wins over the bold flag, so a title given a typeface is not made
        // bold.
        if (text.typeface != null) {
            view.setTypeface(text.typeface);
        } else if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (text.maxLines > 0) {
            view.setMaxLines(text.maxLines);
        }
        // The first child gets the full pad on top, and later ones half of it. Example: at density
        // 2, pad is 40 px, so a title that comes first gets 40 px and the message under it 20 px.
        view.setPadding(pad, root.getChildCount() == 0 ? pad : pad / 2, pad, 0);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View createButton(Context context, final FreeDialogParam.Button button) {
        TextView view = new TextView(context);
        view.setText(button.text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.textSize > 0 ? button.textSize : 16);
        if (button.highlight) {
            // textColor here is a colour value used as it is, not a resource id like
            // FreeText.colorRes; 0 means the built-in colour.
            view.setTextColor(button.textColor != 0 ? button.textColor : HIGHLIGHT_COLOR);
            view.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            view.setTextColor(button.textColor != 0 ? button.textColor : TEXT_COLOR);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes the click instead of the close. With no listener and
                // autoDismiss off, the click does nothing.
                if (button.listener != null) {
                    button.listener.onClick(FreeDialog.this, v);
                } else if (mParams.autoDismiss) {
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel rather than down: 20 dp at density 1.33 is 26.6,
        // which gives 27, not 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Everything the dialog shows. build hands the builder's own Params object to each dialog it
     * makes, so dialogs from one builder share it.
     */
    static class Params {
        final Context context;
        FreeDialogParam.FreeText title;
        FreeDialogParam.FreeText subTitle;
        FreeDialogParam.FreeText message;
        FreeDialogParam.Icon icon;
        View contentView;
        View customView;
        Drawable background;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        /**
         * Used only while cancelable is true.
         */
        boolean backCancelable = true;
        boolean closeVisible = true;
        boolean autoDismiss = true;
        boolean buttonLineVisible = true;
        FreeDialogParam.Orientation orientation = FreeDialogParam.Orientation.HORIZONTAL;
        FreeDialogParam.WindowConfig windowConfig;
        FreeDialogParam.OnCancelListener cancelListener;
        /**
         * The order of this list is the order of the buttons, from left to right or from top to
         * bottom.
         */
        final List<FreeDialogParam.Button> buttons = new ArrayList<>();

        Params(Context context) {
            this.context = context;
        }
    }

    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public Builder setTitle(CharSequence title) {
            return setTitle(new FreeDialogParam.FreeText.Builder(title).build());
        }

        public Builder setTitle(FreeDialogParam.FreeText title) {
            params.title = title;
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            params.subTitle = new FreeDialogParam.FreeText.Builder(subTitle).build();
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setMessage(new FreeDialogParam.FreeText.Builder(message).build());
        }

        public Builder setMessage(FreeDialogParam.FreeText message) {
            params.message = message;
            return this;
        }

        public Builder setIcon(int resId) {
            // Keeps the style of an icon set earlier; the first icon is FLOAT.
            FreeDialogParam.IconStyle style = params.icon != null ? params.icon.style : FreeDialogParam.IconStyle.FLOAT;
            return setIcon(new FreeDialogParam.Icon.Builder(resId).setStyle(style).build());
        }

        public Builder setIcon(FreeDialogParam.Icon icon) {
            params.icon = icon;
            return this;
        }

        /**
         * Changes only an icon already set; called before any icon, it does nothing.
         */
        public Builder setIconStyle(FreeDialogParam.IconStyle style) {
            if (params.icon != null) {
                params.icon.style = style;
            }
            return this;
        }

        public Builder setBackground(Drawable background) {
            params.background = background;
            return this;
        }

        /** The whole content of the dialog: no title, message or close button is added to it. */
        public Builder setContentView(View view) {
            // A later call replaces the view; setContent and setView lead here too.
            params.contentView = view;
            return this;
        }

        public Builder setContent(View view) {
            return setContentView(view);
        }

        public Builder setView(View view) {
            return setContentView(view);
        }

        /** A view shown below the message, above the buttons. */
        public Builder setCustomView(View view) {
            params.customView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            params.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setBackCancelable(boolean cancelable) {
            params.backCancelable = cancelable;
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            params.closeVisible = visible;
            return this;
        }

        /** Whether a button without a listener closes the dialog. */
        public Builder setAutoDismiss(boolean autoDismiss) {
            params.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setButtonLineVisible(boolean visible) {
            params.buttonLineVisible = visible;
            return this;
        }

        public Builder setButtonOrientation(FreeDialogParam.Orientation orientation) {
            params.orientation = orientation;
            return this;
        }

        public Builder setWindow(FreeDialogParam.Window window) {
            params.windowConfig = window;
            return this;
        }

        public Builder setWindowConfig(FreeDialogParam.WindowConfig config) {
            params.windowConfig = config;
            return this;
        }

        public Builder setOnCancelListener(FreeDialogParam.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        public Builder addButton(FreeDialogParam.Button button) {
            params.buttons.add(button);
            return this;
        }

        public Builder addButton(CharSequence text, FreeDialogParam.OnClickListener listener) {
            return addButton(text, false, listener);
        }

        public Builder addButton(CharSequence text, boolean highlight, FreeDialogParam.OnClickListener listener) {
            FreeDialogParam.Button.Builder builder = new FreeDialogParam.Button.Builder(text).setClickListener(listener);
            if (highlight) {
                builder.setHighLight();
            }
            return addButton(builder.build());
        }

        public Builder addActionButton(CharSequence text, boolean highlight, FreeDialogParam.OnClickListener listener) {
            return addButton(text, highlight, listener);
        }

        public Builder addTextButton(CharSequence text, FreeDialogParam.OnClickListener listener) {
            return addButton(text, false, listener);
        }

        public Builder addCustomButton(FreeDialogParam.Button button) {
            return addButton(button);
        }

        /** A plain button placed before the others. */
        public Builder setNegativeButton(CharSequence text, FreeDialogParam.OnClickListener listener) {
            // Inserted at index 0, so it comes first whatever the call order; calling it twice
            // puts the later button first.
            params.buttons.add(0, new FreeDialogParam.Button.Builder(text).setClickListener(listener).build());
            return this;
        }

        public Builder setCancelButton(CharSequence text, FreeDialogParam.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        /** A highlighted button placed after the others. */
        public Builder setPositiveButton(FreeDialogParam.Button button) {
            // Marks the given button object itself as highlighted, then appends it; buttons added
            // after this call still come after it.
            button.highlight = true;
            return addButton(button);
        }

        public FreeDialog build() {
            FreeDialog dialog = new FreeDialog();
            // The builder's Params object is handed over as it is, so changes made through the
            // builder after build still reach this dialog.
            dialog.mParams = params;
            return dialog;
        }
    }
}
