/*
 * Provides the keyboard service through the SPI annotation, building a new keyboard view on each
 * call from the given context and XML attributes. The SM variant and the RSA variant share
 * DidipayBaseSafeKeyBoardView as return type, so callers can switch between them.
 */
package com.didi.didipay.pay.service;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.didipay.pay.function.IDidipayKeyBoardService;
import com.didi.didipay.pay.view.keyboard.DidipayBaseSafeKeyBoardView;
import com.didi.didipay.pay.view.keyboard.DidipayRsaKeyBoardView;
import com.didi.didipay.pay.view.keyboard.DidipaySMKeyboardWithPayView;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IDidipayKeyBoardService.class)
public class DidipayKeyBoardImpl implements IDidipayKeyBoardService{
    @Override
    public DidipayBaseSafeKeyBoardView getSmKeyBoard(Context context, AttributeSet attrs) {
        return new DidipaySMKeyboardWithPayView(context,attrs);
    }

    @Override
    public DidipayBaseSafeKeyBoardView getNormalKeyBoard(Context context, AttributeSet attrs) {
        return new DidipayRsaKeyBoardView(context,attrs);
    }
}
