package com.didi.bike.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * Builds one text out of pieces, each in its own size and colour.
 */
public class TextBuilder {
    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public TextBuilder(Context context) {
        this.context = context;
    }

    /**
     * A piece of text with its size in pixels and its colour value.
     */
    public static class SubString {
        public CharSequence text;
        public int textSize;
        public int textColor;

        public SubString(CharSequence text, int textSize, int textColor) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
        }
    }

    public TextBuilder addText(SubString subString) {
        if (subString == null || subString.text == null || subString.text.length() == 0) {
            return this;
        }
        int start = builder.length();
        builder.append(subString.text);
        int end = builder.length();
        builder.setSpan(new AbsoluteSizeSpan(subString.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(subString.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Adds the text in the size and colour of the given resources.
     */
    public TextBuilder addText(CharSequence text, int sizeRes, int colorRes) {
        return addText(new SubString(text, context.getResources().getDimensionPixelSize(sizeRes),
                ContextCompat.getColor(context, colorRes)));
    }

    public TextBuilder addText(int textRes, int sizeRes, int colorRes) {
        return addText(context.getString(textRes), sizeRes, colorRes);
    }

    public TextBuilder append(int textRes, int sizeRes, int colorRes) {
        return addText(textRes, sizeRes, colorRes);
    }

    public CharSequence build() {
        return new SpannableStringBuilder(builder);
    }

    public void clear() {
        builder.clear();
        builder.clearSpans();
    }
}
