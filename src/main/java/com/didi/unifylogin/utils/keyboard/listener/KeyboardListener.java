package com.didi.unifylogin.utils.keyboard.listener;

/**
 * Told when the login's own keyboard comes up, with the kind of keyboard shown.
 */
public interface KeyboardListener {

    void onKeyboardShow(String keyboardType);
}
