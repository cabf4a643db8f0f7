/*
 * Settings bundle for a dialog. It can only be made through the nested builder, because the
 * constructor is private. The builder collects the title, message, button texts, icon, type,
 * listener and cancel flag. Its resource setters resolve ids to strings with its context as each
 * setter runs, and build copies the current values into a new DialogConfig.
 */
package com.quavinex.blackhorse.baseservice.dialog;

import android.content.Context;

public class DialogConfig {
    public final CharSequence title;
    public final int gravity;
    public final int type;
    public final CharSequence message;
    public final int iconRes;
    /**
     * Unlike most fields, dimAmount and listener are not final, so they can be reassigned on a
     * config that has already been built.
     */
    public float dimAmount;
    public final CharSequence positiveText;
    public final CharSequence negativeText;
    public final boolean cancelable;
    public DialogListener listener;

    private DialogConfig(int type, int gravity, CharSequence title, CharSequence message, int iconRes, float dimAmount, CharSequence positiveText, CharSequence negativeText, boolean cancelable, DialogListener dialogListener) {
        this.type = type;
        this.gravity = gravity;
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.dimAmount = dimAmount;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
        this.listener = dialogListener;
    }

    public static class DialogConfigBuilder {
        /**
         * Used only to resolve string resources in the setters that take resource ids.
         */
        private Context context;
        private int type;
        private int gravity;
        private CharSequence title;
        private CharSequence message;
        private int iconRes;
        private float dimAmount;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogListener listener;
        /**
         * Dialogs built without calling setCancelable are not cancelable.
         */
        private boolean cancelable = false;

        public DialogConfigBuilder(Context context) {
            this.context = context;
        }

        /**
         * The string is resolved at once, so a later setTitle call replaces it, and the reverse is
         * also true. An unknown id throws Resources.NotFoundException from getString.
         */
        public DialogConfigBuilder setTitleRes(int titleRes) {
            this.title = context.getString(titleRes);
            return this;
        }

        public DialogConfigBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public DialogConfigBuilder setMessageRes(int messageRes) {
            this.message = context.getString(messageRes);
            return this;
        }

        public DialogConfigBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogConfigBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }


        public DialogConfigBuilder setPositiveRes(int posRes) {
            this.positiveText = context.getString(posRes);
            return this;
        }

        public DialogConfigBuilder setPositive(CharSequence posT) {
            this.positiveText = posT;
            return this;
        }

        public DialogConfigBuilder setNegativeRes(int negRes) {
            this.negativeText = context.getString(negRes);
            return this;
        }

        public DialogConfigBuilder setNegative(CharSequence negT) {
            this.negativeText = negT;
            return this;
        }


        public DialogConfigBuilder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogConfigBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public DialogConfig build() {
            return new DialogConfig(type, gravity, title, message, iconRes, dimAmount, positiveText, negativeText, cancelable, listener);
        }
    }
}
