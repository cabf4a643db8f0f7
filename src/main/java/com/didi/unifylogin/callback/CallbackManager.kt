/*
 * Declares callback interfaces for login type, agreement dialog and identity verification, with
 * static holders for two of them.
 */
package com.didi.unifylogin.callback

class CallbackManager {
    /** 登录方式回调  */
    interface LoginTypeCallback {
        fun onSuccess()
    }

    /** 协议弹窗的回调  */
    interface LawDialogCallback {
        fun onAgree()
    }

    /** 身份验证的回调  */
    interface VerifyIdentityCallback {
        fun onSuccess()
    }

    /**
     * These holders are global and mutable, and a stored callback stays until it is reassigned.
     */
    companion object {
        var loginTypeCallback: LoginTypeCallback? = null
        var verifyIdentityCallback: VerifyIdentityCallback? = null
    }
}
