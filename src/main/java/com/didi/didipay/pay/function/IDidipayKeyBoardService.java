/*
 * Declares a service that builds secure keyboard views from a Context and AttributeSet, through
 * getSmKeyBoard or getNormalKeyBoard.
 */
package com.didi.didipay.pay.function;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.didipay.pay.view.keyboard.DidipayBaseSafeKeyBoardView;

/**
 * 安全键盘服务，供其它product等组件使用
 */
public interface IDidipayKeyBoardService {

    DidipayBaseSafeKeyBoardView getSmKeyBoard(Context context, AttributeSet attr);


    DidipayBaseSafeKeyBoardView getNormalKeyBoard(Context context, AttributeSet attr);

}
