/*
 * Types digits into the input view and records each number its full listener receives, checking
 * when a number counts as complete and that later digits are dropped.
 */
package com.didi.bike.ebike.widget.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.ride.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Typing the bike number by hand when the code can't be scanned (BHManualInputView confirms on full). */
@RunWith(RobolectricTestRunner.class)
public class ManualInputCodeViewTest {

    @Test
    public void aTypedBikeNumberIsConfirmedOnceItIsComplete() {
        // As bike_scanner_manual_input_view inflates it: the number's length comes from the resources.
        ManualInputCodeView view = new ManualInputCodeView(RuntimeEnvironment.getApplication());
        List<String> confirmed = new ArrayList<>();
        view.setOnFullListener(confirmed::add);

        StringBuilder typed = new StringBuilder();
        // Twenty digits cycle 0 to 9 twice; whatever length the resources give, the confirmed
        // number must be a prefix of what was typed, and only one confirm may fire.
        for (int i = 0; i < 20; i++) {
            typed.append(i % 10);
            view.append(String.valueOf(i % 10));
        }
        assertEquals("the bike number was never complete", 1, confirmed.size());
        String number = confirmed.get(0);
        assertTrue(number.length() > 0);
        assertEquals(typed.substring(0, number.length()), number);
    }

    @Test
    public void deletingAndClearingLetTheNumberBeTypedAgain() {
        // inputDigits of 4 fixes the length here, so the numbers can be traced exactly.
        ManualInputCodeView view = new ManualInputCodeView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.inputDigits, "4").build());
        List<String> confirmed = new ArrayList<>();
        view.setOnFullListener(confirmed::add);

        view.append("1");
        view.append("2");
        view.append("3");
        view.deleteLast();
        // Trace: 1, 2, 3, then delete leaves 12; 4 and 5 make 1245, four digits, which fires the
        // one confirm.
        view.append("4");
        view.append("5");
        view.append("6"); // past the end: dropped, no second confirm
        assertEquals(1, confirmed.size());
        assertEquals("1245", confirmed.get(0));

        // After clear, a fresh four digits confirm again, as the list's second entry.
        view.clear();
        for (String digit : new String[]{"9", "8", "7", "6"}) {
            view.append(digit);
        }
        assertEquals("9876", confirmed.get(1));
    }
}
