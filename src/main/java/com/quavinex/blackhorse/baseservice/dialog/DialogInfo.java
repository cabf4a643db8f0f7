/*
 * Dialog model built through the nested Builder. Callers set the title, content and button texts
 * either directly or as string resource ids. The int overloads resolve these ids through the
 * Builder's Context at the moment they are called. build() passes everything except the corner
 * radius to the private constructor and then assigns cornerRadius itself, because that field is
 * not a constructor argument. contentLineSpacing, cornerRadius and listener stay mutable after
 * building; the other fields are final.
 */
package com.quavinex.blackhorse.baseservice.dialog;

import android.content.Context;

/**
 * 弹窗模型对象
 */
public class DialogInfo {

    /**
     * Stays 0 when setIcon is never called on the Builder; image behaves the same way.
     */
    public final int icon; // 显示在标题前面的图标

    public final int image; // 显示在content上面的大图

    public final CharSequence title; // 标题,可以为null,不为null时显示

    public final CharSequence content; // 内容描述

    public final int contentGravity; // 内容描述显示位置

    public final CharSequence negative; // 取消按钮,可以为null,不为null时显示

    public final CharSequence positive; // 确定按钮,可以为null,不为null时显示

    /**
     * The Builder defaults this to false, so a built dialog is not cancellable unless
     * setCancellable(true) is called.
     */
    public final boolean cancellable;

    /**
     * Not final, unlike the fields above, so it can be changed after build(); it is 0 when never
     * set.
     */
    public float contentLineSpacing;

    /**
     * Corner radius of the dialog card in pixels; 0 keeps the layout's own background.
     */
    public float cornerRadius;

    /**
     * May be null when the Builder had no listener, so readers must null-check it.
     */
    public DialogListener listener;

    /**
     * Private, so instances come only from Builder.build(). cornerRadius is not a parameter here
     * and is filled in afterwards.
     */
    private DialogInfo(int icon, int image, CharSequence title, CharSequence content, int contentGravity,
                       float contentLineSpacing,
                       CharSequence negative, CharSequence positive, boolean cancellable, DialogListener listener) {
        this.icon = icon;
        this.image = image;
        this.title = title;
        this.content = content;
        this.contentGravity = contentGravity;
        this.contentLineSpacing = contentLineSpacing;
        this.negative = negative;
        this.positive = positive;
        this.cancellable = cancellable;
        this.listener = listener;
    }

    public static class Builder {

        private int icon;

        private int image;

        private CharSequence title;

        private CharSequence content;

        private int contentGravity;

        private CharSequence negative;

        private CharSequence positive;

        private boolean cancellable = false;

        private DialogListener listener;

        private float contentLineSpacing;

        private float cornerRadius;

        /**
         * Read only by the int overloads, which call getString immediately, so a resource id is
         * turned into text at set time rather than at build().
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The last setter wins: a later setTitle(CharSequence) replaces the text resolved here,
         * and the reverse also holds.
         */
        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setImage(int image) {
            this.image = image;
            return this;
        }

        public Builder setContent(int content) {
            this.content = context.getString(content);
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            this.contentGravity = contentGravity;
            return this;
        }

        public Builder setNegative(int negative) {
            this.negative = context.getString(negative);
            return this;
        }

        public Builder setContentLineSpacing(float contentLineSpacing) {
            this.contentLineSpacing = contentLineSpacing;
            return this;
        }

        public Builder setNegative(CharSequence negative) {
            this.negative = negative;
            return this;
        }

        public Builder setPositive(int positive) {
            this.positive = context.getString(positive);
            return this;
        }

        public Builder setPositive(CharSequence positive) {
            this.positive = positive;
            return this;
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public DialogInfo build() {
            DialogInfo info = new DialogInfo(icon, image, title, content, contentGravity, contentLineSpacing, negative,
                    positive, cancellable, listener);
            // The constructor has no cornerRadius parameter, so without this line every built
            // dialog would keep the value 0.
            info.cornerRadius = cornerRadius;
            return info;
        }
    }
}
