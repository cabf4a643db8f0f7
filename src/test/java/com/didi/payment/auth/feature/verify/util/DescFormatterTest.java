/*
 * Checks that DescFormatter.format removes each matched pair of braces and makes the text between
 * them bold. An opening brace with no closing brace stays as plain text, and null becomes empty
 * text. The result is cast to Spanned so that its StyleSpans can be read back.
 */
package com.didi.payment.auth.feature.verify.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pay method's description: the part in braces is shown in bold, without the braces. */
@RunWith(RobolectricTestRunner.class)
public class DescFormatterTest {

    @Test
    public void bracedPartsAreBoldAndAnUnpairedBraceStays() {
        Spanned text = (Spanned) DescFormatter.format("Pay {1 yuan} less, up to {5 yuan} {a day");
        assertEquals("Pay 1 yuan less, up to 5 yuan {a day", text.toString());
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // Only two spans exist because the trailing "{a day" never closes, so it is neither bolded
        // nor stripped.
        assertEquals(2, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("1 yuan", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());
        assertEquals("5 yuan", text.subSequence(text.getSpanStart(bold[1]), text.getSpanEnd(bold[1])).toString());
        assertEquals("", DescFormatter.format(null).toString());
    }
}
