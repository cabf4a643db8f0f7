/*
 * Creates the two keyboard views, a secret one and a number one, each from a Context and inflation
 * attributes.
 */
package com.didi.didipay.pay.biometric;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.didipay.pay.view.keyboard.BaseKeyboardView;

public interface KeyboardFactory {

    BaseKeyboardView createSecretKeyboard(Context context, AttributeSet attrs);

    BaseKeyboardView createNumberKeyboard(Context context, AttributeSet attrs);
}
