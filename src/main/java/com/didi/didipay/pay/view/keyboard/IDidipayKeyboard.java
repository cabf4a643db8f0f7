package com.didi.didipay.pay.view.keyboard;

public interface IDidipayKeyboard {

    void onClick();

    void delete();

    void renderFinish();

    /**
     * 校验结果，errorMsg为用户展示的错误文案
     * @param code 错误码
     * @param errorMsg 错误文案
     */
    void checkSecurityError(int code, String errorMsg);
}
