/*
 * Contract for anything that can wipe its held state through one call.
 */
package com.didi.mfe.shield.api

interface Clearable {
    fun clear()
}
