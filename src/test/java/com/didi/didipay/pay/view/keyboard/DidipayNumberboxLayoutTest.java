/*
 * JUnit builds a fresh instance for each test, so every test gets new boxes and an empty codes
 * list. The initializer block registers a listener that records each completed six-digit password.
 * type feeds the digits one at a time through appendDigit.
 */
package com.didi.didipay.pay.view.keyboard;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The six boxes of the pay password page. */
@RunWith(RobolectricTestRunner.class)
public class DidipayNumberboxLayoutTest {
    private final List<String> codes = new ArrayList<>();
    private final DidipayNumberboxLayout boxes = new DidipayNumberboxLayout(RuntimeEnvironment.getApplication());

    {
        // The instance initializer runs after the field initializers above, so boxes already
        // exists here.
        boxes.setNumberBoxListener(codes::add);
    }

    @Test
    public void sixthDigitCompletesThePassword() {
        type("12345");
        assertEquals(0, codes.size());

        type("6");
        assertEquals("[123456]", codes.toString());
    }

    @Test
    public void deletedDigitIsTypedAgainInItsBox() {
        type("12345");
        boxes.delete();
        boxes.delete();
        type("789");

        // Trace: 12345 followed by two deletes leaves 123, and 789 fills boxes four to six, so
        // only 123789 is reported.
        assertEquals("[123789]", codes.toString());
    }

    @Test
    public void resetStartsAgainAtTheFirstBox() {
        type("123");
        boxes.resetInput();
        type("654321");

        // The reset drops 123 without reporting it, and 654321 then fills all six boxes from the
        // first.
        assertEquals("[654321]", codes.toString());
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            boxes.appendDigit(String.valueOf(c));
        }
    }
}
