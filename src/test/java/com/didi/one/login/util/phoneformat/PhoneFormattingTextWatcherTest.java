/*
 * Attaches PhoneFormattingTextWatcher to a Robolectric EditText and checks the text after each
 * edit. Digits are regrouped with spaces whenever the text changes, and the grouping follows the
 * country code set on the watcher before it is attached.
 */
package com.didi.one.login.util.phoneformat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.didi.one.login.globalization.ECountryCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneFormattingTextWatcherTest {
    @Test
    public void phoneFieldGroupsTheDigitsAsTyped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new PhoneFormattingTextWatcher());
        // Seven digits group as 3+4, so 1381234 becomes 138 1234; appending four more digits gives
        // 3+4+4.
        field.setText("1381234");
        assertEquals("138 1234", field.getText().toString());
        field.append("5678");
        assertEquals("138 1234 5678", field.getText().toString());
    }

    @Test
    public void usNumbersSplitThreeThreeAndAnInvalidOneClearsTheField() {
        PhoneFormattingTextWatcher watcher = new PhoneFormattingTextWatcher();
        watcher.setCountryCode(ECountryCode.UAS);
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(watcher);
        field.setText("2025550123");
        assertEquals("202 555 0123", field.getText().toString());
        // Two digits are not a valid US number, and the watcher empties the field.
        field.setText("12");
        assertEquals("", field.getText().toString());
    }
}
