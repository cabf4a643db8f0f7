/*
 * Answers, for a given string key, whether it is allowed.
 */
package com.didi.tools.ultron.loader

interface Controller {
    fun controlAllowed(key: String): Boolean
}
