/*
 * Answers an HTTP auth request either by proceeding with credentials or by cancelling.
 */
package com.didi.onehybrid.api.wrapper

interface IHttpAuthHandler : IOrigin {
    fun proceed(username: String?, password: String?)
    fun cancel()
    fun useHttpAuthUsernamePassword(): Boolean
}
