/*
 * Collects text segments, each with a pixel size and a color. build() joins them into one
 * SpannableString and puts a color span and an absolute-size span over each segment's range.
 * Color, dimension and string resources are resolved when a segment is appended, not at build
 * time. Segments keep append order, which fixes their position in the output, and clear() empties
 * them so the builder can be reused.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串修饰，用于连接多个带修饰的字符串
 */
public class SpanBuilder {

    private Context context;
    private Resources resources;

    /**
     * Ordered segments. build() reads them without removing them, so calling it twice gives the
     * same text.
     */
    private List<SpanSegment> segments;

    public SpanBuilder(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.segments = new ArrayList<>();
    }

    /**
     * 添加文本
     * @param size R.dimen
     * @param color R.color
     */
    public SpanBuilder appendResText(String text, int size, int color) {
        // Resolves the color resource to an ARGB value.
        int argb = resources.getColor(color);
        // The size becomes pixels through getDimensionPixelSize, which matches AbsoluteSizeSpan's
        // one-argument constructor, since that constructor takes pixels.
        return addSegment(text,
                resources.getDimensionPixelSize(size),
                argb);
    }

    /**
     * 添加颜色文本
     * @param size R.dimen
     * @param colorText #HEX
     */
    public SpanBuilder appendColoredText(String text, int size, String colorText) {
        // Color.parseColor throws IllegalArgumentException for an unknown format. Forms such as
        // "#FF8800" and "#80FF8800" are accepted.
        return addSegment(text,
               resources.getDimensionPixelSize(size),
                Color.parseColor(colorText));
    }

    /**
     * 添加R.string文本
     * @param size R.dimen
     * @param color R.color
     */
    public SpanBuilder appendStringRes(int stringRes, int size, int color) {
        String textRes = context.getString(stringRes);
        return appendResText(textRes, size, color);
    }

    /**
     * 添加任意文本
     */
    public SpanBuilder appendSegment(SpanSegment segment) {

        // A null segment is rejected, but a segment with null or empty text is kept and simply
        // skipped by build().
        if (null == segment) {
            throw new RuntimeException("subString cannot be null.");
        }
        segments.add(segment);
        return this;
    }

    /**
     * 添加任意文本
     */
    private SpanBuilder addSegment(CharSequence cs, int size, int color) {
        segments.add(new SpanSegment(cs, size, color));
        return this;
    }

    /**
     * 流程说明:
     *    1、把每个子串的text拼接起来
     *    2、再把拼接完的字符串用SpannableString处理
     */
    public SpannableString build() {
        // The full text has to be built first because a SpannableString's text is fixed once it is
        // created, so spans can only be added afterwards.
        StringBuilder sb = new StringBuilder();
        for (SpanSegment segment : segments) {
            if (!TextUtils.isEmpty(segment.text)) {
                sb.append(segment.text);
            }
        }

        int start = 0;
        SpannableString string = new SpannableString(sb.toString());
        for (SpanSegment segment : segments) {
            // Empty segments are skipped in both passes, so the offsets here line up with the text
            // joined above.
            if (TextUtils.isEmpty(segment.text)) {
                continue;
            }
            // Offsets advance by each segment's length. Segments "ab", "" and "cde" give "abcde",
            // with spans over 0 to 2 and over 2 to 5.
            int end = start + segment.text.length();
            string.setSpan(new ForegroundColorSpan(segment.color), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            string.setSpan(new AbsoluteSizeSpan(segment.size), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            start = end;
        }
        return string;
    }

    /**
     * 清空子字符串
     */
    public void clear() {
        segments.clear();
    }

    /**
     * 存储字符串段的结构
     */
    public static final class SpanSegment {
        /**
         * 字符串内容
         */
        public CharSequence text;
        /**
         * 字符大小
         */
        public int size;
        /**
         * 字符颜色
         */
        public int color;

        /**
         * The fields are public and mutable, and build() reads them directly, so changes made
         * before build() show up in its output.
         */
        public SpanSegment(CharSequence text, int size, int color) {
            this.text = text;
            this.size = size;
            this.color = color;
        }
    }
}
