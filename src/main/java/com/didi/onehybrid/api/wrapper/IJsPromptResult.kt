/*
 * Replies to a JavaScript prompt with a nullable result string.
 */
package com.didi.onehybrid.api.wrapper

interface IJsPromptResult : IOrigin {
    fun confirm(result: String?)
}
