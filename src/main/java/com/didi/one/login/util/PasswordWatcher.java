/*
 * Reports edits of a password field to a listener, checking validity after each change with
 * PasswordUtils.isValidPassword.
 */
package com.didi.one.login.util;

import android.text.Editable;
import android.text.TextWatcher;

public class PasswordWatcher implements TextWatcher {

    public interface PasswordStatusListener {
        void onInvalidInput();
        void onValidityChanged(boolean valid);
        void onInputChanged();
    }

    private PasswordStatusListener mStatusListener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // onInputChanged fires first on every edit. After it comes either onValidityChanged(true),
        // or onInvalidInput followed by onValidityChanged(false), so an emptied field also
        // triggers the invalid callbacks.
        if (mStatusListener != null) {
            mStatusListener.onInputChanged();
        }

        if (PasswordUtils.isValidPassword(s.toString())) {
            if (mStatusListener != null) {
                mStatusListener.onValidityChanged(true);
            }
        } else {
            if (mStatusListener != null) {
                mStatusListener.onInvalidInput();
                mStatusListener.onValidityChanged(false);
            }
        }
    }

    /**
     * With no listener set, the watcher has no effect.
     */
    public void setStatusListener(PasswordStatusListener listener) {
        mStatusListener = listener;
    }
}
