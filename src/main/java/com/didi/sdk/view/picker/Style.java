/*
 * Holds display settings for a picker, filled through a chained builder whose setters each write
 * fields of one Style and return the builder, so calls may come in any order before build().
 */
package com.didi.sdk.view.picker;

public class Style {
    public int[] weight;
    public float[] weightFloat;
    public float[] offsetX;
    public String[] suffix;
    public String[] suffixScope;
    /**
     * Each int setting starts at -1, which stands for "not set" until a setter replaces it.
     */
    public int textColor = -1;
    public int lineColor = -1;
    public int backgroundResource = -1;
    public int paddingTop = -1;
    public int paddingBottom = -1;

    public static class Builder {

        private Style mStyle;

        public Builder() {
            mStyle = new Style();
        }

        public Builder setWeight(float... weight) {
            mStyle.weightFloat = weight;
            return this;
        }

        /**
         * The int and float overloads fill separate fields, weight and weightFloat, so setting one
         * leaves the other as it was.
         */
        public Builder setWeight(int... weight) {
            mStyle.weight = weight;
            return this;
        }

        public Builder setOffsetX(float... offsetX) {
            mStyle.offsetX = offsetX;
            return this;
        }

        public Builder setSuffix(String... suffix) {
            mStyle.suffix = suffix;
            return this;
        }

        public Builder setSuffixScope(String... scope) {
            mStyle.suffixScope = scope;
            return this;
        }

        public Builder setTextColor(int textColor) {
            mStyle.textColor = textColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            mStyle.lineColor = lineColor;
            return this;
        }

        public Builder setBackgroundResource(int backgroundResource) {
            mStyle.backgroundResource = backgroundResource;
            return this;
        }

        public Builder setPaddingVertical(int paddingTop, int paddingBottom) {
            mStyle.paddingTop = paddingTop;
            mStyle.paddingBottom = paddingBottom;
            return this;
        }

        /**
         * Returns the same instance the builder keeps editing, so setters called after build()
         * still change the returned Style.
         */
        public Style build() {
            return mStyle;
        }

    }
}
