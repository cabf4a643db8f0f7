package com.quavinex.blackhorse.biz.login.cert;

/**
 * @desc : 实名认证状态
 */
public enum CertState {

    /**
     * Only toCertState in CertManager produces these values; server codes 1 and 2 both map to
     * Done.
     */
    Done,  // 已认证
    Doing, // 认证中
    Never, // 没有认证过
    Fail // 认证失败
}
