/*
 * Builds styled text by coloring parts of a string. Brace-marked segments lose their braces and
 * take a color, or runs of digits and dots take a color and optional bold. Matches are collected
 * on a stack and applied from last to first, so removing characters later in the text never shifts
 * the offsets of earlier matches. A helper also fetches a component's root view.
 */
package com.didi.bike.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.ColorInt;

import com.didi.onecar.base.IComponent;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableTextUtils {

    /**
     * 根据{}格式将指定tag中的部分文字着色为默认色并格式化为文本
     */
    public static CharSequence highlightDefault(CharSequence text) {
        return highlightWithColorName(text, "#FF7F41");
    }

    public static CharSequence highlightWithColorName(CharSequence text, String colorName) {
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        return highlightWithColor(text, Color.parseColor(colorName));
    }

    /**
     * 将{}中的文字着色为指定颜色，并移除{}
     */
    public static CharSequence highlightWithColor(CharSequence text,
                                                  @ColorInt final int color) {
        if (StringUtils.isBlank(text)) return "";

        // Matches from an opening brace to the next closing brace; nested braces are not paired.
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(text);

        Stack<Range> list = new Stack<>();
        while (matcher.find()) {
            list.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        while (list.size() > 0) {
            Range range = list.pop();
            // Trace for "ab{cd}e" with range 2..6: deleting index 2 leaves "abcd}e", which puts
            // the closing brace at end-2=4. Deleting it leaves "abcde", and the color covers 2..4,
            // which is "cd".
            spannable.delete(range.start, range.start + 1);//移除{
            spannable.delete(range.end - 2, range.end - 1);//移除}
            //为剩余部分设置颜色
            spannable.setSpan(new ForegroundColorSpan(color),
                    range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    public static CharSequence highlightNumbers(String text,
                                                String numberColor,
                                                boolean numberBold) {
        if (text == null) return "";

        // Digits and dots form one run, so "3.5" and "1.2.3" each count as one number, and a lone
        // "." is colored too.
        Pattern pattern = Pattern.compile("[\\d.]+");
        Matcher matcher = pattern.matcher(text);

        Stack<Range> list = new Stack<>();
        while (matcher.find()) {
            list.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int color = Color.parseColor(numberColor);
        // No text is removed here, so the order of the ranges does not affect their offsets.
        while (list.size() > 0) {
            Range range = list.pop();
            spannable.setSpan(new ForegroundColorSpan(color),
                    range.start,
                    range.end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (numberBold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                        range.start,
                        range.end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spannable;
    }

    /**
     * Match offsets as Matcher reports them, with start inclusive and end exclusive.
     */
    public static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static View getViewFromComponent(IComponent component) {
        if (component == null) return null;
        // Null when the component or its view wrapper is missing.
        return component.getView() != null ? component.getView().getView() : null;
    }
}
