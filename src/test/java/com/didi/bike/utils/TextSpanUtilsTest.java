/*
 * Exercises four TextSpanUtils helpers on sample fee and agreement strings. Braces mark size and
 * bold or colour, <del> tags mark strikethrough, and 《》 marks a clickable link. Each test checks
 * that the markers are gone from the visible text and that the span covers exactly the text that
 * stood between them, read back with the spanned helper.
 */
package com.didi.bike.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The marked-up fee and agreement texts of the unlock and riding pages. */
@RunWith(RobolectricTestRunner.class)
public class TextSpanUtilsTest {
    @Test
    public void estimatedTotalIsShownLargeAndBold() {
        // Trace: "预估总价" is four characters, so once the braces are removed "6.50" occupies offsets
        // 4 to 8.
        Spanned text = (Spanned) TextSpanUtils.applySizeBold("预估总价{6.50}元", 3f);

        assertEquals("预估总价6.50元", text.toString());
        RelativeSizeSpan size = text.getSpans(0, text.length(), RelativeSizeSpan.class)[0];
        // A delta of 0 works because 3f passes through unchanged and is compared exactly.
        assertEquals(3f, size.getSizeChange(), 0);
        assertEquals(4, text.getSpanStart(size));
        assertEquals(8, text.getSpanEnd(size));
        assertEquals(Typeface.BOLD, text.getSpans(0, text.length(), StyleSpan.class)[0].getStyle());
    }

    @Test
    public void eachMarkedPriceGetsItsOwnColour() {
        // Trace: after the braces are removed, "1.5" sits at offsets 3 to 6 and "15" at 8 to 10,
        // giving two separate spans.
        Spanned text = (Spanned) TextSpanUtils.applyColor("起步价{1.5}元/{15}分钟", Color.RED);

        assertEquals("起步价1.5元/15分钟", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // getSpans does not promise an order, so the spans are sorted by start before their texts
        // are compared.
        assertEquals("[1.5, 15]", Arrays.toString(Arrays.stream(spans)
                .sorted(Comparator.comparingInt(text::getSpanStart))
                .map(span -> spanned(text, span)).toArray()));
    }

    @Test
    public void oldDispatchFeeIsStruckThrough() {
        // "调度费" is three characters, so the struck span "¥5" covers offsets 3 to 5. The new fee
        // after it stays plain.
        Spanned text = (Spanned) TextSpanUtils.applyStrikethrough("调度费<del>¥5</del>¥2");

        assertEquals("调度费¥5¥2", text.toString());
        StrikethroughSpan[] spans = text.getSpans(0, text.length(), StrikethroughSpan.class);
        assertEquals(1, spans.length);
        assertEquals("¥5", spanned(text, spans[0]));

        // Parentheses and spaces inside the tags are kept as plain text and fall within the span.
        text = (Spanned) TextSpanUtils.applyStrikethrough("fee <del>(old) 5</del> now 2");
        assertEquals("fee (old) 5 now 2", text.toString());
        spans = text.getSpans(0, text.length(), StrikethroughSpan.class);
        assertEquals("(old) 5", spanned(text, spans[0]));
    }

    @Test
    public void insuranceAgreementTitleBecomesALink() {
        int[] clicks = new int[1];
        // The title between 《 and 》 becomes the link, and the brackets are removed from the text.
        Spanned text = (Spanned) TextSpanUtils.applyLinkSpan(RuntimeEnvironment.getApplication(),
                "开锁即同意《骑行保险协议》", Color.RED, v -> clicks[0]++);

        assertEquals("开锁即同意骑行保险协议", text.toString());
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("骑行保险协议", spanned(text, link));
        // Calling onClick directly should reach the listener exactly once.
        link.onClick(new View(RuntimeEnvironment.getApplication()));
        assertEquals(1, clicks[0]);

        // With 》 before 《 no link is made and the text comes back unchanged, brackets included. A
        // null listener is accepted on this path.
        assertEquals("》《 out of order", "见》协议《",
                TextSpanUtils.applyLinkSpan(RuntimeEnvironment.getApplication(), "见》协议《", Color.RED, null).toString());
    }

    /**
     * Returns the substring that a span covers in the given text.
     */
    private static String spanned(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
