/*
 * Checks that getMoneySS removes the braces and sizes the braced text with an AbsoluteSizeSpan: 50
 * when it is a numeric amount and 30 when it has no digits. It also checks that translateAmount
 * turns a yuan string into fen.
 */
package com.didi.didipay.pay.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DidipayMoneyTextUtilTest {
    @Test
    public void bracedAmountIsShownLargeWithoutBraces() {
        // Trace: "12.5" is four characters at the start, so the span covers offsets 0 to 4.
        SpannableString text = DidipayMoneyTextUtil.getMoneySS("{12.5}元");

        assertEquals("12.5元", text.toString());
        AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(50, spans[0].getSize());
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
    }

    @Test
    public void bracedLabelWithoutDigitsGetsTheLabelSize() {
        // "免费" sits at offsets 2 to 4 and has no digits, so it gets the smaller size of 30.
        SpannableString text = DidipayMoneyTextUtil.getMoneySS("合计{免费}");

        assertEquals("合计免费", text.toString());
        AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(30, spans[0].getSize());
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));
    }

    @Test
    public void yuanAmountIsTranslatedToFen() {
        // Trace: 12.5 × 100 = 1250, written with two decimals.
        assertEquals("1250.00", DidipayMoneyTextUtil.translateAmount("12.5元"));
    }
}
