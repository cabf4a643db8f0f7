/*
 * Watches a phone input field. After each edit it enables the next button only when the
 * digits-only form of the text is non-empty and numeric. It then rewrites the text into the
 * formatted form that `PhoneUtils` returns. The `replace` call makes this watcher run again, and a
 * flag stops that nested call from rewriting the text a second time.
 */
package com.didi.unifylogin.utils.phone;

import android.text.Editable;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.utils.customview.LoginCustomButton;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;

public class LoginPhoneTextWatcher extends LoginTextWatcher {

    /**
     * True only while this watcher is replacing the text itself.
     */
    boolean isChanging = false;

    LoginCustomButton nextButton;

    public LoginPhoneTextWatcher(LoginCustomButton nextButton) {
        super();
        this.nextButton = nextButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String strPhone = s.toString();
        // The button state comes from the raw text before it is formatted; the nested call after
        // `replace` checks the formatted text again.
        setButtonEnabled(strPhone);
        String specialPhone = PhoneUtils.toSpecialPhone(strPhone);
        if (!specialPhone.equals(strPhone)) {
            // guard against re-entry from our own replace()
            if (!isChanging) {
                isChanging = true;
                // This `replace` fires `afterTextChanged` again inside this call, so the flag must
                // already be set before it runs.
                s.replace(0, s.length(), specialPhone, 0, specialPhone.length());
                isChanging = false;
            }
        }
    }

    /**
     * A null button makes this a no-op; any non-numeric leftover after normalizing disables the
     * button.
     */
    public void setButtonEnabled(String strPhone) {
        String normalPhone = PhoneUtils.toNormalPhone(strPhone);
        if (nextButton == null) {
            return;
        }
        if (!TextUtil.isEmpty(normalPhone) && PhoneUtils.isNum(normalPhone)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}
