/*
 * Turns text with {…} markers into styled text. Each method finds every brace pair with the same
 * regex and pushes the match ranges on a stack. It then pops them so that the last match is edited
 * first. Popping from the end means deleting braces never shifts the offsets of matches still to
 * be handled. Each handled group loses its braces, and spans of the chosen colour, size or weight
 * are set on the inner text.
 */
package com.didi.unifiedPay.helper;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BraceSpanHelper {
    /**
     * 将text中{}包裹的文案，文字颜色变为橙色，且除去花括号
     */
    public static CharSequence highlightBraces(String text){
        //匹配{}包裹的内容
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        // The pattern ends each group at the first "}", so "{a}{b}" gives two matches and braces
        // do not nest.
        Matcher matcher = pattern.matcher(text);
        //记录位置
        Stack<Range> stack = new Stack<>();
        //找到匹配{}的位置
        while (matcher.find()) {
            stack.push(new Range(matcher.start(), matcher.end()));
        }
        //使用SpannableStringBuilder 将text转换为带style的字符串
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int orangeColor = Color.parseColor("#FC9153");
        // Working from the last match backwards keeps earlier start and end offsets valid while
        // characters are deleted behind them.
        while (stack.size() > 0) {
            Range range = stack.pop();
            //删除花括号
            builder.delete(range.start, range.start + 1);
            // Once "{" is gone, "}" has moved one place left, to end-2. For example, "a{bc}d" has
            // start 1 and end 5. Deleting index 1 leaves "abc}d", deleting index 3 leaves "abcd",
            // and the span [1,3) covers "bc". Empty braces "{}" leave a zero-length span.
            builder.delete(range.end - 2, range.end - 1);
            //改变文字颜色
            builder.setSpan(new ForegroundColorSpan(orangeColor), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 将text中{}包裹的文案，文字颜色变为指定颜色，且除去花括号
     */
    public static CharSequence highlightWithColors(String text, int contextColor, int highlightColor) {
        // Set up a pattern for matching
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(text);

        // Create a stack to push the found ranges
        Stack<Range> ranges = new Stack<Range>();
        // Search for all occurrences
        while (matcher.find())
        {
            ranges.push(new Range(matcher.start(), matcher.end()));
        }

        // We will build it with a nice SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // Pop the last range and apply styles
        if (ranges.size() > 0)
        {
            // Only the last match is popped and styled. The text before it and the text after it
            // get contextColor.
            Range range = ranges.pop();

            // Remove the brackets
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);

            // Apply a color
            ssb.setSpan(new ForegroundColorSpan(highlightColor), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            //前置内容颜色
            ssb.setSpan(new ForegroundColorSpan(contextColor), 0, range.start,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //后置内容颜色
            ssb.setSpan(new ForegroundColorSpan(contextColor),
                    range.end - 2, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }


    /**
     * 将text中{}包裹的文案，文字颜色变为指定颜色，字体变大加粗且变色
     */
    public static CharSequence highlightStyled(String text, int contextColor, int highlightColor, int size, boolean bold) {
        // Set up a pattern for matching
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(text);

        // Create a stack to push the found ranges
        Stack<Range> ranges = new Stack<Range>();
        // Search for all occurrences
        while (matcher.find())
        {
            ranges.push(new Range(matcher.start(), matcher.end()));
        }

        // We will build it with a nice SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // Pop ranges and apply styles
        boolean tailColored = false;
        while (ranges.size() > 0)
        {
            Range range = ranges.pop();

            // Remove the brackets
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);

            // Apply a color
            ssb.setSpan(new ForegroundColorSpan(highlightColor), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // The size is in dip because of the true flag. Zero or a negative size adds no size
            // span.
            if (size > 0) {
                ssb.setSpan(new AbsoluteSizeSpan(size, true), range.start, range.end - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //加粗
            if (bold) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            //前置内容颜色
            ssb.setSpan(new ForegroundColorSpan(contextColor), 0, range.start,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //后置内容颜色
            if (!tailColored) {
                // The tail span is added once, for the first group popped, which is the last group
                // in the text. It runs from that group's end to the end of the builder. Each
                // group's prefix span covers everything before it, including earlier groups.
                ssb.setSpan(new ForegroundColorSpan(contextColor),
                        range.end - 2, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tailColored = true;
            }
        }

        return ssb;
    }



    /**
     * Offsets of one whole match in the original text, braces included. start is inclusive and end
     * is exclusive.
     */
    static class Range
    {
        public final int start;
        public final int end;
        public Range(int start, int end)
        {
            this.start = start;
            this.end = end;
        }
    }

}
