/*
 * Checks AmountFormatter's two jobs: formatting a pay amount string to two decimals, and enlarging
 * a braced amount in a result text with an AbsoluteSizeSpan.
 */
package com.didi.didipay.pay.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The amounts on the pay page and the pay result page. */
@RunWith(RobolectricTestRunner.class)
public class AmountFormatterTest {
    @Test
    public void payAmountDropsTheUnitAndRoundsHalfUpToCents() {
        // Trace: "12.345元" loses its unit to become 12.345, then rounds half up at two places to
        // 12.35. "3" is padded to 3.00.
        assertEquals("12.35", AmountFormatter.formatAmount("12.345元"));
        assertEquals("3.00", AmountFormatter.formatAmount("3"));
        // Text with no number gives an empty string, and so does null.
        assertEquals("", AmountFormatter.formatAmount("免费"));
        assertEquals("", AmountFormatter.formatAmount(null));
    }

    @Test
    public void resultAmountIsEnlargedBetweenTheBraces() {
        // Trace: "支付" is two characters and "12.50" is five, so the span covers offsets 2 to 7 at
        // an absolute size of 36.
        SpannableString text = AmountFormatter.applyMarkedSizeChecked("支付{12.50}元", 36);

        assertEquals("支付12.50元", text.toString());
        AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(36, spans[0].getSize());
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
    }

    @Test
    public void bracesInTheWrongOrderLeaveThePlainText() {
        // When "}" comes before "{", the braces are still removed but no span is added, so "1}元{"
        // becomes "1元".
        SpannableString text = AmountFormatter.applyMarkedSizeChecked("1}元{", 36);

        assertEquals("1元", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), AbsoluteSizeSpan.class).length);
    }
}
