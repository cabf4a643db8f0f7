/*
 * Static methods that pass their arguments straight on to the span helpers; several names share a
 * target, so highlight and buildColorSpan are identical, as are bold and buildSpan.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.view.View;

/**
 * Styles the parts of a text that "{...}" (or, for links, "《...》") marks; the names under which
 * the pages call {@link TextSpanUtils} and {@link SpannableTextUtils}.
 */
public class SpanUtil {

    public static CharSequence highlight(CharSequence text, int color) {
        return TextSpanUtils.applyColor(text, color);
    }

    public static CharSequence highlightDefault(CharSequence text) {
        return SpannableTextUtils.highlightDefault(text);
    }

    /**
     * The colour here comes from TextSpanUtils, given the context, rather than from the caller as
     * in highlight.
     */
    public static CharSequence highlightOrange(Context context, CharSequence text) {
        return TextSpanUtils.applyDefaultColor(context, text);
    }

    public static CharSequence buildColorSpan(CharSequence text, int color) {
        return TextSpanUtils.applyColor(text, color);
    }

    /**
     * This and the variants below take a String, not a CharSequence, so spans already on the input
     * cannot be passed in.
     */
    public static CharSequence highlightWithBold(String text, int color) {
        return TextSpanUtils.applyColorBold(text, color);
    }

    public static CharSequence highlightWithClick(String text, int color, View.OnClickListener listener) {
        return TextSpanUtils.applyColorAndClick(text, color, listener);
    }

    public static CharSequence bold(String text) {
        return TextSpanUtils.applyBold(text);
    }

    public static CharSequence buildSpan(String text) {
        return TextSpanUtils.applyBold(text);
    }

    public static CharSequence boldAndScale(String text, float scale) {
        return TextSpanUtils.applySizeBold(text, scale);
    }

    /**
     * The part in 《》 becomes a link in the given colour.
     */
    public static CharSequence getHighlightClickWithBookmark(Context context, String text, int color,
                                                             View.OnClickListener listener) {
        // The context and the listener both go to TextSpanUtils, which builds the link that a tap
        // reaches.
        return TextSpanUtils.applyLinkSpan(context, text, color, listener);
    }
}
