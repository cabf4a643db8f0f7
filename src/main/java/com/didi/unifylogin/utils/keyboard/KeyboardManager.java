package com.didi.unifylogin.utils.keyboard;

import com.didi.unifylogin.utils.keyboard.listener.KeyboardListener;

/**
 * Holds the login activity's secure keyboard for its pages: a page sets the listener that hears
 * the keyboard come up, and releases it when the page goes.
 */
public class KeyboardManager {

    private final LoginKeyboard keyboard;
    private KeyboardListener keyboardListener;

    public KeyboardManager(LoginKeyboard keyboard) {
        this.keyboard = keyboard;
        keyboard.setOnKeyboardShowListener(new LoginKeyboard.OnKeyboardListener() {
            @Override
            public void onShow(String keyboardType) {
                KeyboardListener listener = keyboardListener;
                if (listener != null) {
                    listener.onKeyboardShow(keyboardType);
                }
            }
        });
    }

    public LoginKeyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    /**
     * Hides the keyboard and forgets the page's listener.
     */
    public void release() {
        keyboardListener = null;
        keyboard.hide();
    }
}
