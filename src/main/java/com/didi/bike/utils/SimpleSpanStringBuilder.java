/*
 * Applies color and size spans to a text, either over explicit index ranges or over each match of
 * a regular expression. The regex methods run their pattern against the content captured at
 * construction and use each match's start and end as span indices on this builder, so they assume
 * the builder's text still lines up with that content. The number and character-range helpers only
 * pick a preset pattern and delegate to the general regex methods. Every method returns this, so
 * calls chain.
 */
package com.didi.bike.utils;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleSpanStringBuilder extends SpannableStringBuilder {
    /**
     * Alternatives are tried in order: "12.50" matches the first, "0.5" fails the first and
     * matches the second, and "007" falls through to the digit run. A trailing dot, as in "3.",
     * stays in the match.
     */
    private static final String REGEX_NUM = "([1-9]\\d*\\.\\d*|0\\.\\d*|[0-9]+)";
    /**
     * With no quantifier, each character in the range is matched on its own, so a run of n such
     * characters gets n separate spans.
     */
    private static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]";
    private static final String REGEX_NOT_CHINESE = "[^\\u4e00-\\u9fa5]";

    private CharSequence content;    //所处理文字内容

    public SimpleSpanStringBuilder(CharSequence text) {
        super(text);
        content = text;
    }

    public SimpleSpanStringBuilder(CharSequence text, int start, int end) {
        super(text, start, end);
        // 只保留实际写入的片段，正则匹配的下标才能与本对象对应
        content = text.subSequence(start, end);
    }

    public SimpleSpanStringBuilder spanColor(int color, int start, int end) {
        this.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SimpleSpanStringBuilder spanSize(float mult, int start, int end) {
        this.setSpan(new RelativeSizeSpan(mult), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SimpleSpanStringBuilder spanSize(int textSize) {
        // Covers 0 to the builder's current length, unlike the regex methods, whose indices come
        // from content.
        this.setSpan(new AbsoluteSizeSpan(textSize), 0, this.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SimpleSpanStringBuilder spanRegexColor(String matchRegion, int color){
        // A malformed pattern throws PatternSyntaxException here, before any span is set.
        Pattern pattern = Pattern.compile(matchRegion);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()){
            spanColor(color, matcher.start(), matcher.end());
        }
        return this;
    }

    public SimpleSpanStringBuilder spanRegexSize(String matchRegion, float mult){
        Pattern pattern = Pattern.compile(matchRegion);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()){
            spanSize(mult, matcher.start(), matcher.end());
        }
        return this;
    }

    public SimpleSpanStringBuilder spanChineseSize(String matchRegion, float mult){
        Pattern pattern = Pattern.compile(matchRegion);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()){
            // Only the ScaleSpan is set here; the overload below adds a ForegroundColorSpan on the
            // same range.
            this.setSpan(new ScaleSpan(mult), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SimpleSpanStringBuilder spanChineseSize(String matchRegion, float mult, int color){
        Pattern pattern = Pattern.compile(matchRegion);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()){
            this.setSpan(new ScaleSpan(mult), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanColor(color, matcher.start(), matcher.end());
        }
        return this;
    }

    public SimpleSpanStringBuilder spanRegexSize(String matchRegion, float mult, int color){
        Pattern pattern = Pattern.compile(matchRegion);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()){
            spanSize(mult, matcher.start(), matcher.end());
            spanColor(color, matcher.start(), matcher.end());
        }
        return this;
    }

    public SimpleSpanStringBuilder spanNumsColor(int color) {
        return spanRegexColor(REGEX_NUM, color);
    }

    public SimpleSpanStringBuilder spanNums(int color, float mult) {
        // Runs the pattern twice, so each number range ends up with both a color span and a
        // relative size span; on "3 left", only "3" is colored and scaled.
        return spanRegexColor(REGEX_NUM, color).spanRegexSize(REGEX_NUM, mult);
    }

    public SimpleSpanStringBuilder spanNumSize(float mult){
        return spanRegexSize(REGEX_NUM, mult);
    }

    public SimpleSpanStringBuilder spanChineseSize(float mult){
        return spanChineseSize(REGEX_CHINESE, mult);
    }

    public SimpleSpanStringBuilder spanNotChineseSize(float mult){
        // Uses the ScaleSpan path with the negated range, so every character outside it, spaces
        // and digits included, gets its own span.
        return spanChineseSize(REGEX_NOT_CHINESE, mult);
    }

    public SimpleSpanStringBuilder spanNumSize(float mult, int color){
        return spanRegexSize(REGEX_NUM, mult, color);
    }

    public SimpleSpanStringBuilder spanChineseSize(float mult, int color){
        return spanChineseSize(REGEX_CHINESE, mult, color);
    }
}
