/*
 * Passes proceed with credentials, cancel, and the useHttpAuthUsernamePassword query directly to
 * the wrapped handler, so every answer and effect comes from the delegate.
 */
package com.didi.onehybrid.api.wrapper

class HttpAuthHandlerWrapper(private val delegate: IHttpAuthHandler) : IHttpAuthHandler {
    override val originEntity: Any
        get() = delegate.originEntity

    override fun proceed(username: String?, password: String?) {
        delegate.proceed(username, password)
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun useHttpAuthUsernamePassword(): Boolean = delegate.useHttpAuthUsernamePassword()
}
