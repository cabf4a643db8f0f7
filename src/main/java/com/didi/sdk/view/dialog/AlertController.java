/*
 * Keeps an alert's content in package fields that AlertDialogFragment.Builder fills. createView
 * builds a vertical layout from them: an icon or a coloured mark, the title, the message, a custom
 * view and a row of buttons. createView keeps the title and message views, so setTitle and
 * setMessage can change an alert that is already shown. clearViews drops these views when the
 * fragment's view goes away; after that the setters only store the text for the next createView.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Holds what an {@link AlertDialogFragment} shows (icon, title, message, custom view, buttons) and
 * builds its views; title and message can still be changed while it is shown.
 */
public class AlertController {

    /** The kind of icon above the title; each is drawn as a plain coloured mark. */
    public enum IconType {
        /**
         * Each constant gives the colour of the filled circle and the mark that is drawn on it in
         * white.
         */
        INFO(0xFFFC9153, "!"),
        RIGHT(0xFF2DB46B, "\u2713"),
        WHITECORRECT(0xFF2DB46B, "\u2713");

        final int color;
        final String mark;

        IconType(int color, String mark) {
            this.color = color;
            this.mark = mark;
        }
    }

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_BUTTON_COLOR = 0xFFFC9153;

    CharSequence title;
    CharSequence message;
    Drawable icon;
    int iconRes;
    IconType iconType;
    /**
     * Hides the drawable icon and the mark alike when false.
     */
    boolean iconVisible = true;
    View contentView;
    boolean fullScreen;
    final ButtonInfo positive = new ButtonInfo();
    final ButtonInfo negative = new ButtonInfo();
    final ButtonInfo neutral = new ButtonInfo();
    /**
     * Both are colour resource ids, not colour values; 0 means unset, so the built-in colours are
     * used.
     */
    int buttonTextColor;
    int defaultButtonTextColor;

    private TextView mTitleView;
    private TextView mMessageView;

    static class ButtonInfo {
        CharSequence text;
        AlertDialogFragment.OnClickListener listener;
        boolean isDefault;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        bind(mTitleView, title);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        bind(mMessageView, message);
    }

    /**
     * Null or empty text sets the view to GONE, so a missing title or message takes no space; a
     * null view means nothing is shown yet, and only the field keeps the text.
     */
    private static void bind(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    View createView(final AlertDialogFragment fragment, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // A full-screen alert has square corners.
        background.setCornerRadius(fullScreen ? 0 : 12 * density);
        root.setBackground(background);

        // A drawable or resource icon comes before iconType, and a drawable comes before a
        // resource id; the mark is drawn only when neither is set.
        if (iconVisible && (icon != null || iconRes != 0)) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon != null ? icon : ContextCompat.getDrawable(context, iconRes));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(iconView, lp);
        } else if (iconVisible && iconType != null) {
            TextView mark = new TextView(context);
            mark.setText(iconType.mark);
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(iconType.color);
            mark.setBackground(circle);
            int size = (int) (44 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(mark, lp);
        }

        // The title and message views are always created, even when their text is empty, so a
        // later setTitle or setMessage can show them; bind keeps them hidden until then.
        mTitleView = text(context, 18, pad);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(mTitleView);
        bind(mTitleView, title);
        mMessageView = text(context, 14, pad);
        root.addView(mMessageView);
        bind(mMessageView, message);

        if (contentView != null) {
            // A view can have only one parent, and addView throws if it already has one; so the
            // view is first taken out of any earlier parent, for example when the view is built a
            // second time.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            root.addView(contentView);
        }

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(0, pad / 2, 0, 0);
        // The order is fixed as negative, neutral, positive, from left to right. A button with
        // null text is left out. Each button shown gets weight 1 and width 0, so two buttons split
        // the bar in halves and three in thirds.
        for (ButtonInfo info : new ButtonInfo[]{negative, neutral, positive}) {
            if (info.text == null) {
                continue;
            }
            bar.addView(button(fragment, context, info), new LinearLayout.LayoutParams(0, (int) (50 * density), 1));
        }
        // With no buttons the bar is not added at all.
        if (bar.getChildCount() > 0) {
            root.addView(bar);
        }
        return root;
    }

    private TextView text(Context context, float size, int pad) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setPadding(pad, pad / 2, pad, 0);
        return view;
    }

    private View button(final AlertDialogFragment fragment, Context context, final ButtonInfo info) {
        TextView view = new TextView(context);
        view.setText(info.text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int color = TEXT_COLOR;
        // buttonTextColor applies to every button; the default button then takes
        // defaultButtonTextColor, or the built-in highlight colour.
        if (buttonTextColor != 0) {
            color = ContextCompat.getColor(context, buttonTextColor);
        }
        if (info.isDefault) {
            color = defaultButtonTextColor != 0 ? ContextCompat.getColor(context, defaultButtonTextColor) : DEFAULT_BUTTON_COLOR;
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        view.setTextColor(color);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default close, so a listener that wants the alert closed
                // must dismiss it itself.
                if (info.listener != null) {
                    info.listener.onClick(fragment, v);
                } else {
                    fragment.dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }

    /**
     * Called from AlertDialogFragment.onDestroyView, so the setters stop writing to views that are
     * no longer shown.
     */
    void clearViews() {
        mTitleView = null;
        mMessageView = null;
    }
}
