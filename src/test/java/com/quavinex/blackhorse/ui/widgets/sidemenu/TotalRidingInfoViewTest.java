/*
 * Checks, in a view built by Robolectric, how TotalRidingInfoView shows its two totals: a distance
 * in metres as metres, kilometres with one decimal or whole kilometres, and a time in minutes as
 * minutes or whole hours, both capped at 999+, with the number styled apart from its unit.
 */
package com.quavinex.blackhorse.ui.widgets.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu's running totals: distance ridden and time ridden. */
@RunWith(RobolectricTestRunner.class)
public class TotalRidingInfoViewTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets a fresh view and no
     * total carries over.
     */
    private final TotalRidingInfoView view = new TotalRidingInfoView(RuntimeEnvironment.getApplication());

    private String miles() {
        return ((TextView) view.findViewById(R.id.miles)).getText().toString();
    }

    private String hours() {
        return ((TextView) view.findViewById(R.id.hours)).getText().toString();
    }

    @Test
    public void totalsAreShownInKilometresAndMinutesOrHoursCappedAt999() {
        // 1530 m is 1.53 km, shown with one decimal as 1.5; 2000 m is exactly 2 km, and the
        // leading space in the check rules out a shown 2.0 km.
        view.setDistance(1530);
        assertTrue(miles(), miles().contains("1.5 km"));
        view.setDistance(2000);
        assertTrue(miles(), miles().contains(" 2 km"));
        view.setDistance(0);
        assertTrue(miles(), miles().contains("0 m"));
        // 1,200,000 m is 1200 km, above the 999 cap.
        view.setDistance(1_200_000);
        assertTrue(miles(), miles().contains("999+ km"));

        // setHours takes minutes: 59 stays in minutes; 1019 minutes is 16.98 hours and shows as 16
        // h, so hours are cut down, not rounded; 60,000 minutes is 1000 h, past the cap.
        view.setHours(59);
        assertTrue(hours(), hours().contains("59 min"));
        view.setHours(1019);
        assertTrue(hours(), hours().contains("16 h"));
        view.setHours(60_000);
        assertTrue(hours(), hours().contains("999+ h"));
    }

    @Test
    public void theNumberIsShownLargeAndBold() {
        view.setDistance(1530);
        Spanned text = (Spanned) ((TextView) view.findViewById(R.id.miles)).getText();
        // The spans must start and end exactly on the three characters of 1.5, so the unit and the
        // words around it keep their own size.
        int start = text.toString().indexOf("1.5");
        AbsoluteSizeSpan[] sizes = text.getSpans(start, start + 3, AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(22, sizes[0].getSize());
        assertEquals(start, text.getSpanStart(sizes[0]));
        assertEquals(start + 3, text.getSpanEnd(sizes[0]));
        StyleSpan[] styles = text.getSpans(start, start + 3, StyleSpan.class);
        assertEquals(Typeface.BOLD, styles[0].getStyle());
        assertTrue(text.toString(), !text.toString().contains("{"));
    }
}
