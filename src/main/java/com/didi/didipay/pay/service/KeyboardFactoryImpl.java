/*
 * Supplies the two payment keyboard views through a service-provider registration. Each call
 * builds a new view from the given context and attributes: the secret keyboard is a GuomiKeyboard
 * and the number keyboard is a PasswordKeyboard.
 */
package com.didi.didipay.pay.service;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.didipay.pay.biometric.KeyboardFactory;
import com.didi.didipay.pay.view.keyboard.BaseKeyboardView;
import com.didi.didipay.pay.view.keyboard.GuomiKeyboard;
import com.didi.didipay.pay.view.keyboard.PasswordKeyboard;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class KeyboardFactoryImpl implements KeyboardFactory {
    @Override
    public BaseKeyboardView createSecretKeyboard(Context context, AttributeSet attrs) {
        return new GuomiKeyboard(context, attrs);
    }

    @Override
    public BaseKeyboardView createNumberKeyboard(Context context, AttributeSet attrs) {
        return new PasswordKeyboard(context, attrs);
    }
}
