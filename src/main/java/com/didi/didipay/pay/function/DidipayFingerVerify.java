package com.didi.didipay.pay.function;

/**
 * 生物识别-指纹验证接口
 */
public interface DidipayFingerVerify {


    /**
     * 手动取消指纹识别
     */
    void cancel();


    /**
     *  指纹验证流程
     */
    void authenticate();

}
