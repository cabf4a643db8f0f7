/*
 * A SpannableStringBuilder that shrinks or enlarges parts of its text with RelativeSizeSpan. A
 * chosen range, every match of a regex, or every number can be scaled. The builder methods return
 * this, so calls can be chained.
 */
package com.didi.bike.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelativeSizeStringBuilder extends SpannableStringBuilder {

    /**
     * A copy of the text content the regex runs over; match offsets are applied as span offsets on
     * this builder.
     */
    private CharSequence text;

    public RelativeSizeStringBuilder(CharSequence text) {
        super(text);
        this.text = text;
    }

    public RelativeSizeStringBuilder(CharSequence text, int start, int end) {
        // Keeps only the slice, so scaleMatches offsets refer to this builder.
        super(text, start, end);
        this.text = text.subSequence(start, end);
    }

    public RelativeSizeStringBuilder setRelativeSize(float scale, int startIndex, int endIndex) {
        // Exclusive on both ends, so text later inserted at either edge of the range is not
        // scaled.
        setSpan(new RelativeSizeSpan(scale), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RelativeSizeStringBuilder scaleMatches(String pattern, float scale) {
        Matcher matcher = Pattern.compile(pattern)
                .matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            setRelativeSize(scale, start, end);
        }
        return this;
    }

    public RelativeSizeStringBuilder scaleNumbers(float scale) {
        // Matches decimals such as "12.5", "0.5" or "3." and plain digit runs such as "007", so
        // "12.5km" scales only "12.5".
        return scaleMatches("([1-9]\\d*\\.\\d*|0\\.\\d*|[0-9]+)", scale);
    }
}
