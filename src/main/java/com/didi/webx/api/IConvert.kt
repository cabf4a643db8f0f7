package com.didi.webx.api

/**
 * A link conversion that is under way.
 */
interface IConvert {
    fun cancelConvert()
}
