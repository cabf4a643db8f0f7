/*
 * Checks CardNoWatcher attached as a TextWatcher. After each change the field is rewritten into
 * groups of four digits with single spaces between them. The digits without spaces go to the check
 * listener. After an append the cursor sits at the end of the text, and after a deletion the
 * remaining digits regroup.
 */
package com.didi.payment.creditcard.china.view.widget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card number field of the add-card page: grouped in fours, its digits sent to the BIN check. */
@RunWith(RobolectricTestRunner.class)
public class CardNoWatcherTest {
    @Test
    public void cardNumberIsGroupedInFoursAndItsDigitsChecked() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        CardNoWatcher watcher = new CardNoWatcher(field);
        List<String> checked = new ArrayList<>();
        watcher.setCheckListener(checked::add);
        field.addTextChangedListener(watcher);

        field.setText("62220212345678");
        assertEquals("6222 0212 3456 78", field.getText().toString());
        // Only the latest reported number is compared, so it does not matter how many callbacks
        // one edit causes.
        assertEquals("62220212345678", checked.get(checked.size() - 1));

        field.setSelection(field.length());
        field.getText().insert(field.getSelectionEnd(), "9012");
        assertEquals("6222 0212 3456 7890 12", field.getText().toString());
        assertEquals(field.getText().length(), field.getSelectionEnd());
    }

    @Test
    public void deletingADigitRegroupsTheRest() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new CardNoWatcher(field));
        field.setText("6222 0212 3456");

        // Removing the second character of "6222 0212 3456" leaves the digits 62202123456. They
        // regroup from the start as 6220 2123 456.
        field.getText().delete(1, 2);

        assertEquals("6220 2123 456", field.getText().toString());
    }
}
