/*
 * Checks HtmlTextView.setHtmlText, which turns span tags with inline color and font-size styles
 * into a Spanned. Each span's text gets its own ForegroundColorSpan. A px font-size becomes an
 * AbsoluteSizeSpan in dip at half the number. A span without font-size gets no size span. Plain
 * text passes through unchanged and null shows as empty.
 */
package com.didi.payment.wallet.china.wallet.widget;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A wallet row's name and amount, which the server styles with span tags (WalletModuleListAdapter). */
@RunWith(RobolectricTestRunner.class)
public class HtmlTextViewTest {

    @Test
    public void eachSpanGetsItsOwnColourAndHalfItsPixelSizeInDp() {
        HtmlTextView row = new HtmlTextView(RuntimeEnvironment.getApplication());
        row.setHtmlText("<span style=\"color:#FF6435; font-size:28px\">12.50</span>"
                + "<span style=\"color:#999999\">yuan</span>");

        Spanned text = (Spanned) row.getText();
        assertEquals("12.50yuan", text.toString());

        // "12.50" covers characters 0 to 5 and "yuan" covers 5 to 9, so the ranges 0–5 and 6–9
        // each fall within one span.
        ForegroundColorSpan[] amountColour = text.getSpans(0, 5, ForegroundColorSpan.class);
        assertEquals(1, amountColour.length);
        assertEquals(0xFFFF6435, amountColour[0].getForegroundColor());
        AbsoluteSizeSpan[] amountSize = text.getSpans(0, 5, AbsoluteSizeSpan.class);
        // font-size 28px becomes size 14 with dip set, so the number is halved and read as dp.
        assertEquals(14, amountSize[0].getSize());
        assertEquals(true, amountSize[0].getDip());
        // The size span ends at 5, so it does not spill onto the unit text.
        assertEquals(5, text.getSpanEnd(amountSize[0]));

        ForegroundColorSpan[] unitColour = text.getSpans(6, 9, ForegroundColorSpan.class);
        assertEquals(1, unitColour.length);
        assertEquals(0xFF999999, unitColour[0].getForegroundColor());
        // No size span touches "yuan", which shows a missing font-size adds none rather than
        // reusing the previous span's size.
        assertEquals(0, text.getSpans(6, 9, AbsoluteSizeSpan.class).length);
    }

    @Test
    public void plainTextAndNothingAreShownAsTheyAre() {
        HtmlTextView row = new HtmlTextView(RuntimeEnvironment.getApplication());
        row.setHtmlText("Balance");
        assertEquals("Balance", row.getText().toString());
        row.setHtmlText(null);
        assertEquals("", row.getText().toString());
    }
}
