/*
 * Value objects that describe a dialog: texts, buttons, an icon and window settings. Code outside
 * this package creates them through their nested Builders, because the constructors are
 * package-private. Each Builder makes one instance up front, and every setter writes into that
 * instance and returns the builder, so calls can be chained. build() hands back that same
 * instance, so setter calls made after build() still change the object already returned. The
 * fields are package-private and are read by code in this package. The two listener interfaces
 * pass the dialog along with the event.
 */
package com.didi.sdk.view.dialog;

import android.graphics.Typeface;
import android.view.View;

/**
 * The parts a {@link FreeDialog} is built from: texts, buttons, icon, window settings and the
 * listeners.
 */
public class FreeDialogParam {

    /**
     * Receives the dialog together with the view that was clicked.
     */
    public interface OnClickListener {
        void onClick(FreeDialog dialog, View v);
    }

    public interface OnCancelListener {
        void onCancel(FreeDialog dialog);
    }

    public enum IconStyle {
        FILL, FLOAT
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** A text with its look; a size of 0 or a colour of 0 keeps the default. */
    public static class FreeText {
        /**
         * The text is fixed by the constructor. Until a builder setter runs, the other fields keep
         * Java defaults: a null typeface, 0 max lines, size 0f and colour 0.
         */
        final CharSequence text;
        Typeface typeface;
        int maxLines;
        float size;
        int colorRes;

        FreeText(CharSequence text) {
            this.text = text;
        }

        public static class Builder {
            /**
             * Wraps the single FreeText created in the constructor, which every setter mutates.
             */
            private final FreeText freeText;

            public Builder(CharSequence text) {
                freeText = new FreeText(text);
            }

            public Builder setTypeface(Typeface typeface) {
                freeText.typeface = typeface;
                return this;
            }

            public Builder setMaxLines(int maxLines) {
                freeText.maxLines = maxLines;
                return this;
            }

            public Builder setSize(float size) {
                freeText.size = size;
                return this;
            }

            public Builder setColorRes(int colorRes) {
                freeText.colorRes = colorRes;
                return this;
            }

            /**
             * Returns the same instance on every call, not a copy.
             */
            public FreeText build() {
                return freeText;
            }
        }
    }

    /** A button: its text and look, whether it is highlighted, and what a click does. */
    public static class Button {
        final CharSequence text;
        /**
         * textColor and textSize stay 0 and 0f, highlight stays false and listener stays null
         * unless a builder sets them.
         */
        int textColor;
        float textSize;
        boolean highlight;
        OnClickListener listener;

        Button(CharSequence text) {
            this.text = text;
        }

        public static class Builder {
            private final Button button;

            public Builder(CharSequence text) {
                button = new Button(text);
            }

            public Builder setTextColor(int color) {
                button.textColor = color;
                return this;
            }

            public Builder setTextSize(float size) {
                button.textSize = size;
                return this;
            }

            public Builder setClickListener(OnClickListener listener) {
                button.listener = listener;
                return this;
            }

            /**
             * Same as setClickListener: both write one field, so the last call wins.
             */
            public Builder setOnClickListener(OnClickListener listener) {
                return setClickListener(listener);
            }

            /**
             * No setter clears the flag, so once set on this builder it stays true.
             */
            public Builder setHighLight() {
                button.highlight = true;
                return this;
            }

            public Builder highlight() {
                return setHighLight();
            }

            public Button build() {
                return button;
            }
        }
    }

    /** A button made from a server's button description. */
    public static class ButtonParam extends Button {

        /**
         * Its Builder sets only the listener and the highlight flag, so textColor and textSize
         * keep their 0 defaults.
         */
        ButtonParam(CharSequence text) {
            super(text);
        }

        public static class Builder {
            private final ButtonParam button;

            public Builder(CharSequence text) {
                button = new ButtonParam(text);
            }

            public Builder setClickListener(OnClickListener listener) {
                button.listener = listener;
                return this;
            }

            public Builder highlight() {
                button.highlight = true;
                return this;
            }

            public ButtonParam build() {
                return button;
            }
        }
    }

    public static class Icon {
        final int resId;
        /**
         * FLOAT unless setStyle is called; setStyle stores whatever it is given, null included.
         */
        IconStyle style = IconStyle.FLOAT;

        Icon(int resId) {
            this.resId = resId;
        }

        public static class Builder {
            private final Icon icon;

            public Builder(int resId) {
                icon = new Icon(resId);
            }

            public Builder setStyle(IconStyle style) {
                icon.style = style;
                return this;
            }

            public Icon build() {
                return icon;
            }
        }
    }

    /** Where the dialog's window sits: a gravity, and a width in px (-1 fills the screen, 0 keeps the default). */
    public static class WindowConfig {
        /**
         * Gravity is 0 unless the builder sets it.
         */
        int gravity;
        int width;

        public static class Builder {
            private final WindowConfig config = new WindowConfig();

            public Builder setGravity(int gravity) {
                config.gravity = gravity;
                return this;
            }

            public Builder setWidth(int width) {
                config.width = width;
                return this;
            }

            public WindowConfig build() {
                return config;
            }
        }
    }

    /**
     * Its Builder sets only gravity, so width stays 0, which keeps the default width.
     */
    public static class Window extends WindowConfig {

        public static class Builder {
            private final Window window = new Window();

            public Builder setGravity(int gravity) {
                window.gravity = gravity;
                return this;
            }

            public Window build() {
                return window;
            }
        }
    }
}
