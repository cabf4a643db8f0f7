/*
 * Resource load error reduced to a nullable description and an integer code.
 */
package com.didi.onehybrid.api.wrapper

interface IWebResourceError : IOrigin {
    fun getDescription(): CharSequence?
    fun getErrorCode(): Int
}
