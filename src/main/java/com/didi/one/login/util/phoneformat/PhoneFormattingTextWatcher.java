/*
 * Reformats an editable field after every edit: spaces are stripped, the country's formatter
 * rebuilds the string, and the result replaces the whole content. The formatter is picked from the
 * country code when the watcher is built, with China as the default, and again whenever
 * setCountryCode changes the code. The formatting flag is set around the replace call because
 * replacing the text fires afterTextChanged again, and without the flag that nested call would
 * format the text once more.
 */
package com.didi.one.login.util.phoneformat;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.didi.one.login.globalization.ECountryCode;

public class PhoneFormattingTextWatcher implements TextWatcher {
    private static final String TAG = "PhoneFormatTextWatcher";
    private static int maxLength = 11;

    private static int minLength = 10;

    private ECountryCode countryCode;

    private PhoneFormat phoneFormat;

    public PhoneFormattingTextWatcher() {
        countryCode = ECountryCode.CHINA;
        updateFormat();
    }

    public PhoneFormattingTextWatcher(ECountryCode countryCode) {
        this.countryCode = countryCode;
        updateFormat();
    }

    public void setCountryCode(ECountryCode countryCode) {
        // Setting the same code keeps the current formatter without another factory call.
        if (countryCode != this.countryCode) {
            this.countryCode = countryCode;
            updateFormat();
        }
    }
    private void updateFormat(){
        phoneFormat = PhoneFormatFactoty.create(countryCode);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    boolean formatting = false;
    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }

        String origin = s.toString();
        // Only the space character is removed, so any other separator the user types reaches the
        // formatter unchanged.
        String normal = origin.replaceAll(" ", "");
        Log.d(TAG,"normal :"+normal);
        // phoneFormat is null when the factory knows no format for the country code; the text is
        // then left as typed.
        if (phoneFormat == null) {
            return;
        }
        String formatted = phoneFormat.format(normal);
        Log.d(TAG,"formatted :"+formatted);
        formatting = true;
        s.replace(0, s.length(), formatted, 0, formatted.length());
        formatting = false;
    }
}
