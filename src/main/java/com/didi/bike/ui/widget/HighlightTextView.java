/*
 * Shows text in which each {…} segment is drawn without its braces in a highlight colour, and
 * makes those segments clickable once a listener is set. setText keeps the raw braced text in
 * rawText and displays what highlight returns. The listener setter runs setText on rawText again,
 * so the spans are rebuilt with or without click handling. The colour starts from a resource
 * default and is replaced by the highlight_color attribute when the view is inflated from XML.
 */
package com.didi.bike.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.didi.ride.R;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightTextView extends androidx.appcompat.widget.AppCompatTextView{
    /**
     * Matches a '{', any run of characters other than '}', and the next '}'; braces do not nest,
     * so in "{a{b}c}" only "{a{b}" matches and its inner '{' stays in the text.
     */
    private static final String REGEX = "\\{[^}]*\\}";

    private int highlightColor;

    /**
     * The text as it was set, braces included, so that the spans can be rebuilt when a listener
     * comes.
     */
    private CharSequence rawText;
    /**
     * When this is non-null at the time highlight runs, each segment also gets a ClickableSpan.
     */
    private OnClickHighlightTextListener highlightTextListener;

    /**
     * Told when a highlighted segment is clicked, with the segment's colour.
     */
    public interface OnClickHighlightTextListener {
        void onClick(int color);
    }

    public HighlightTextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        highlightColor = getResources().getColor(R.color.ride_color_FF7F41);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.HighlightTextView);
            highlightColor = a.getColor(R.styleable.HighlightTextView_highlight_color,
                    highlightColor);
            a.recycle();
        }
        // TextView's constructor already calls setText while highlightColor is still unset, so the
        // stored text is run through highlight again with the final colour.
        if (rawText != null) {
            setText(rawText);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        super.setText(highlight(text, highlightColor), type);
    }

    /**
     * Makes the highlighted segments clickable; a null listener makes them plain again.
     */
    public void setOnClickHighlightTextListener(OnClickHighlightTextListener listener) {
        highlightTextListener = listener;
        // ClickableSpan only receives touches when the movement method is LinkMovementMethod.
        setMovementMethod(listener == null ? null : LinkMovementMethod.getInstance());
        // Rebuilds the spans so that click handling is added or removed to match the new listener.
        setText(rawText);
    }

    private CharSequence highlight(CharSequence text, final int color) {
        // Null text, whitespace-only text and the literal word "null" (after trimming) all display
        // as empty.
        if (isEmptyText(text)) {
            return "";
        }

        Matcher m = Pattern.compile(REGEX).matcher(text);
        // Matches are pushed in order and popped last first, so deleting the braces of a later
        // segment never shifts the offsets of earlier ones.
        Stack<Range> ranges = new Stack<>();
        while (m.find()) {
            ranges.push(new Range(m.start(), m.end()));
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        while (ranges.size() > 0) {
            Range range = ranges.pop();
            // Worked case: for "a{bc}d", start is 1 and end is 5. Removing index 1 gives "abc}d"
            // and moves the closing brace from index 4 to 3 (end - 2). Removing it gives "abcd",
            // and the span from 1 to 3 covers "bc".
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (highlightTextListener != null) {
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (highlightTextListener != null) {
                            highlightTextListener.onClick(color);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                    }
                }, range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * Offsets of one match in the original text: start is at the '{' and end is just past the '}'.
     */
    static class Range {
        public final int start;
        public final int end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || isBlankText(text.toString());
    }

    static boolean isBlankText(String text) {
        if (text == null) {
            return true;
        }
        String strip = text.trim();
        return strip.length() == 0
                || strip.equals("null");
    }

}
