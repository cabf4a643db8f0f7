/*
 * SpannableStringBuilder that finds regex matches in its stored text and makes each one larger and
 * bold. scaleNumbers supplies a number pattern to scaleMatches, which applies applySizeAndBold to
 * each match.
 */
package com.didi.unifiedPay.helper;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberSpanBuilder extends SpannableStringBuilder {
    public NumberSpanBuilder(CharSequence text) {
        super(text);
        this.text = text;
    }

    private CharSequence text;

    public NumberSpanBuilder(CharSequence text, int start, int end) {
        super(text, start, end);
        this.text = text;
    }

    /**
     * The size is relative, so 1.5 draws the range at one and a half times the surrounding text
     * size.
     */
    public NumberSpanBuilder applySizeAndBold(float size, int start, int end) {
        setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public NumberSpanBuilder scaleMatches(String regexp, float size) {
        Pattern pattern = Pattern.compile(regexp);
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            applySizeAndBold(size, start, end);
        }
        return this;
    }
    /**
     * 将文本中的数字按比例放大并加粗
     */
    public NumberSpanBuilder scaleNumbers(float size) {
        // Matches decimals such as "3.50" or "0.5" and runs of digits such as "007". Every
        // alternative needs at least one digit, so no match is empty, and a trailing dot as in
        // "12." is included.
        String numericMatchRegexp = "([1-9]\\d*\\.\\d*|0\\.\\d*|[0-9]+)";
        return scaleMatches(numericMatchRegexp, size);
    }
}
