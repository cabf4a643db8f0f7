/*
 * Turns marked-up strings into styled text. Each method finds the marked ranges with a regex,
 * strips the markup characters and spans the inner text with color, click, bold, size or
 * strikethrough. The four brace methods share the pattern {text} and differ only in the spans they
 * add, while strikeThrough uses <del>text</del>. Every method pushes match positions onto a stack
 * and handles them last-first, so deleting markup in a later range never moves the offsets of
 * earlier ones still waiting.
 */
package com.quavinex.blackhorse.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlightUtils {

    public static CharSequence highlightWithClick(String source, int color, View.OnClickListener clickListener) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        // Braces do not nest: a match ends at the first '}', so in "{a{b}" the inner '{' stays as
        // text.
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(source);
        Stack<MarkupRange> ranges = new Stack<>();
        while (m.find()) {
            ranges.push(new MarkupRange(m.start(), m.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(source);
        while (ranges.size() > 0) {
            MarkupRange markupRange = ranges.pop();
            // Offsets refer to the original string. For "Pay {5} now" the match is 4..7: removing
            // '{' at 4 shifts the '}' from 6 to 5, which is end - 2, so the next delete removes it
            // and the span 4..5 covers "5". Empty braces leave a zero-length span.
            result.delete(markupRange.start, markupRange.start + 1);
            result.delete(markupRange.end - 2, markupRange.end - 1);
            result.setSpan(new ForegroundColorSpan(color), markupRange.start, markupRange.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(new ClickSpan(clickListener), markupRange.start, markupRange.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }


    public static CharSequence highlightColor(String source, int color) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(source);
        Stack<MarkupRange> ranges = new Stack<>();
        while (m.find()) {
            ranges.push(new MarkupRange(m.start(), m.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(source);
        while (ranges.size() > 0) {
            MarkupRange markupRange = ranges.pop();
            result.delete(markupRange.start, markupRange.start + 1);
            result.delete(markupRange.end - 2, markupRange.end - 1);
            result.setSpan(new ForegroundColorSpan(color), markupRange.start, markupRange.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    public static CharSequence highlightBold(String source, int color) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(source);
        Stack<MarkupRange> ranges = new Stack<>();
        while (m.find()) {
            ranges.push(new MarkupRange(m.start(), m.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(source);
        while (ranges.size() > 0) {
            MarkupRange markupRange = ranges.pop();
            result.delete(markupRange.start, markupRange.start + 1);
            result.delete(markupRange.end - 2, markupRange.end - 1);
            result.setSpan(new ForegroundColorSpan(color), markupRange.start, markupRange.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(new StyleSpan(Typeface.BOLD), markupRange.start, markupRange.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    public static CharSequence highlightSized(String source, int dp, int color) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(source);
        Stack<MarkupRange> ranges = new Stack<>();
        while (m.find()) {
            ranges.push(new MarkupRange(m.start(), m.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(source);
        while (ranges.size() > 0) {
            MarkupRange markupRange = ranges.pop();
            result.delete(markupRange.start, markupRange.start + 1);
            result.delete(markupRange.end - 2, markupRange.end - 1);
            // true makes the size count in density-independent pixels, matching the dp parameter.
            result.setSpan(new AbsoluteSizeSpan(dp, true), markupRange.start, markupRange.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(new StyleSpan(Typeface.BOLD), markupRange.start, markupRange.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(new ForegroundColorSpan(color), markupRange.start, markupRange.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    /**
     * Unlike the brace methods, this accepts any CharSequence and returns "" only for null, and
     * the builder keeps any spans already on source.
     */
    public static CharSequence strikeThrough(CharSequence source) {
        if (source == null) {
            return "";
        }

        // Matches <del>text</del> in any letter case. The inner text is matched reluctantly, so
        // it ends at the first closing tag.
        Matcher m = Pattern.compile("<[Dd][Ee][Ll]>[\\s\\S]+?<\\/[Dd][Ee][Ll]>").matcher(source);
        Stack<MarkupRange> ranges = new Stack<>();
        while (m.find()) {
            ranges.push(new MarkupRange(m.start(), m.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(source);
        while (ranges.size() > 0) {
            MarkupRange markupRange = ranges.pop();
            // The closing tag (6 chars) goes first so start stays valid, then the opening tag (5
            // chars), so the span ends at end - 11. For "a<del>bc</del>", matched at 1..14, this
            // leaves "abc" with 1..3 struck through.
            result.delete(markupRange.end - 6, markupRange.end);
            result.delete(markupRange.start, markupRange.start + 5);
            result.setSpan(new StrikethroughSpan(), markupRange.start, markupRange.end - 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Start (inclusive) and end (exclusive) of one match in the original text, as reported by
     * Matcher.
     */
    static class MarkupRange {
        public final int start;
        public final int end;

        public MarkupRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    static class ClickSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // A null listener leaves the span clickable but doing nothing.
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces ClickableSpan's default drawing, which would give the text the link color
            // and an underline; the color comes from the ForegroundColorSpan applied next to it.
            ds.setUnderlineText(false);
        }
    }

}
