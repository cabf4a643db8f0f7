/*
 * Holds one pass-through string, empty by default, carried inside a request's args.
 */
package com.didi.webx.entity

data class Args(
    var pass_through: String? = ""
)
