/*
 * Turns inline markup into styled text. Text in braces loses the braces and gains a color, click,
 * bold or relative-size span, depending on the method. Text between <del> tags in any letter case
 * loses the tags and gains a strikethrough. The first 《…》 pair becomes one colored clickable span.
 * The brace and tag methods push every match range onto a Stack in forward order, then pop them,
 * so the last match is edited first and earlier indices stay valid. SpanRange carries those
 * ranges, and ListenerClickSpan is a click span drawn without underline.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.ride.R;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtils {

    /**
     * Only null returns "". An empty or brace-free string comes back as a builder with no spans.
     * Every marked range shares the same listener.
     */
    public static CharSequence applyColorAndClick(String str, int color, View.OnClickListener listener) {
        if (str == null) {
            return "";
        }
        // Braces do not nest, because [^}]* may contain "{". So "{a{b}" matches as a whole and
        // keeps the inner "{". A "{" with no later "}" stays plain text.
        String regex = "\\{[^}]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        Stack<SpanRange> rangeStack = new Stack<>();
        // 按正序保存所有匹配项
        while (matcher.find()) {
            rangeStack.push(new SpanRange(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(str);

        // 遍历匹配项，从后往前遍历可以避免删除括号后影响其他匹配项的位置
        while (rangeStack.size() > 0) {
            SpanRange spanRange = rangeStack.pop();
            result.delete(spanRange.start, spanRange.start + 1); // 删除第一个"{"
            // Once the "{" is deleted, the "}" sits at end - 2. For "ab{cd}e" (start 2, end 6),
            // the first delete gives "abcd}e" and the second gives "abcde". The span then covers 2
            // to 4, which is "cd".
            result.delete(spanRange.end - 2, spanRange.end - 1); // 删除最后一个"}"，end是范围的最后一个字符的下一位

            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    color);
            // INCLUSIVE_INCLUSIVE means text inserted later at either edge of the range also takes
            // the color.
            result.setSpan(colorSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // 设置点击事件
            ListenerClickSpan listenerClickSpan = new TextSpanUtils.ListenerClickSpan(listener);
            result.setSpan(listenerClickSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    public static CharSequence applyDefaultColor(Context context, CharSequence str) {
        // Resolves the fixed color resource through ContextCompat and then applies it the same way
        // applyColor does.
        return applyColor(str, ContextCompat.getColor(context, R.color.ride_color_FC9153));
    }

    public static CharSequence applyColor(CharSequence str, int color) {
        // Null and empty both give "". Because the input is a CharSequence, any spans it already
        // carries are copied into the builder and kept.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String regex = "\\{[^}]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        Stack<SpanRange> rangeStack = new Stack<>();
        // 按正序保存所有匹配项
        while (matcher.find()) {
            rangeStack.push(new SpanRange(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(str);
        while (rangeStack.size() > 0) {
            SpanRange spanRange = rangeStack.pop();
            result.delete(spanRange.start, spanRange.start + 1); // 删除第一个"{"
            result.delete(spanRange.end - 2, spanRange.end - 1); // 删除最后一个"}"，end是范围的最后一个字符的下一位

            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            result.setSpan(colorSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    public static CharSequence applyColorBold(String str, int color) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String regex = "\\{[^}]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        Stack<SpanRange> rangeStack = new Stack<>();
        // 按正序保存所有匹配项
        while (matcher.find()) {
            rangeStack.push(new SpanRange(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(str);
        while (rangeStack.size() > 0) {
            SpanRange spanRange = rangeStack.pop();
            result.delete(spanRange.start, spanRange.start + 1); // 删除第一个"{"
            result.delete(spanRange.end - 2, spanRange.end - 1); // 删除最后一个"}"，end是范围的最后一个字符的下一位

            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    color);
            result.setSpan(colorSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // 设置粗体
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Bold is a separate span over the same range as the color.
            result.setSpan(styleSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    public static CharSequence applySizeBold(String str, float size) {
        if (str == null) {
            return "";
        }
        String regex = "\\{[^}]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        Stack<SpanRange> rangeStack = new Stack<>();
        // 按正序保存所有匹配项
        while (matcher.find()) {
            rangeStack.push(new SpanRange(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(str);
        while (rangeStack.size() > 0) {
            SpanRange spanRange = rangeStack.pop();
            result.delete(spanRange.start, spanRange.start + 1); // 删除第一个"{"
            result.delete(spanRange.end - 2, spanRange.end - 1); // 删除最后一个"}"，end是范围的最后一个字符的下一位

            // RelativeSizeSpan scales the current text size, so a size of 1.5f draws the marked
            // text at one and a half times that size.
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(size);
            result.setSpan(relativeSizeSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            result.setSpan(styleSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }


    public static CharSequence applyBold(String str) {
        // Only null returns "". An empty string yields an empty builder.
        if (str == null) {
            return "";
        }
        String regex = "\\{[^}]*\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        Stack<SpanRange> rangeStack = new Stack<>();
        // 按正序保存所有匹配项
        while (matcher.find()) {
            rangeStack.push(new SpanRange(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(str);
        while (rangeStack.size() > 0) {
            SpanRange spanRange = rangeStack.pop();
            result.delete(spanRange.start, spanRange.start + 1); // 删除第一个"{"
            result.delete(spanRange.end - 2, spanRange.end - 1); // 删除最后一个"}"，end是范围的最后一个字符的下一位

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            result.setSpan(styleSpan, spanRange.start, spanRange.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    public static CharSequence applyStrikethrough(CharSequence cs) {
        if (cs == null) {
            return "";
        }
        // The inner text is matched reluctantly, so it ends at the first closing tag; it must be
        // at least one character, or the segment is left unchanged.
        String regex = "<[Dd][Ee][Ll]>[\\s\\S]+?<\\/[Dd][Ee][Ll]>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(cs);

        Stack<SpanRange> rangeStack = new Stack<>();
        // 按正序保存所有匹配项
        while (matcher.find()) {
            rangeStack.push(new SpanRange(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder result = new SpannableStringBuilder(cs);
        while (rangeStack.size() > 0) {
            SpanRange spanRange = rangeStack.pop();
            // The closing tag is deleted first so the opening tag's index is still valid. The tags
            // are 6 and 5 characters whatever their case. For "a<del>bc</del>d" (start 1, end 14),
            // the deletes give "a<del>bcd" and then "abcd". The span covers 1 to 3 (14 - 11),
            // which is "bc".
            result.delete(spanRange.end - 6, spanRange.end); // 删除"</del>"
            result.delete(spanRange.start, spanRange.start + 5); // 删除"<del>"

            StrikethroughSpan styleSpan = new StrikethroughSpan();
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from being struck
            // through. The range is never empty because the pattern needs at least one inner
            // character.
            result.setSpan(styleSpan, spanRange.start, spanRange.end - 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Match bounds as the Matcher reports them: start inclusive, end exclusive, in indices of the
     * original string.
     */
    static class SpanRange {
        public final int start;
        public final int end;

        public SpanRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Forwards clicks to an optional listener. A null listener makes clicks do nothing.
     */
    static class ListenerClickSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public ListenerClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View view) {
            if (this.listener != null) {
                this.listener.onClick(view);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Not calling super skips ClickableSpan's default link color and underline. The text
            // keeps the color set by other spans and shows no underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * 将《》标注的地方显示为一个可点击的按钮
     */
    public static CharSequence applyLinkSpan(Context context, String content, int color, View.OnClickListener listener) {
        // Only the first 《 and the first 》 are used. content must be non-null. If there is no 《
        // before a 》, content is returned unchanged.
        int first = content.indexOf("《");
        int last = content.indexOf("》");
        if (first == -1 || last == -1 || first > last) {
            return content;
        }
        // Every 《 and 》 is removed, though only the first pair becomes clickable.
        String text = content.replaceAll("《", "").replaceAll("》", "");
        // Removing the 《 shifts the 》 one place left, so the marked words run from first to last -
        // 1. For "请阅读《协议》", first is 3 and last is 6, the text becomes "请阅读协议", and clickedText is
        // "协议".
        String clickedText = text.substring(first, last-1);

        SpannableString spannableString = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies ClickableSpan's default link color and underline. Both are then
                // overridden with the given color and no underline.
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        };

        setSpanByText(spannableString, clickedText, clickableSpan);
        return spannableString;
    }

    private static void setSpanByText(SpannableString spannableString, String text, CharacterStyle span) {
        // The range is found by searching for the text instead of by index, and it covers the
        // first place the text occurs.
        spannableString.setSpan(span,
                spannableString.toString().indexOf(text),
                spannableString.toString().indexOf(text) + text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
