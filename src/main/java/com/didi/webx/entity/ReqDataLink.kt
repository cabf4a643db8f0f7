/*
 * Data-link request made of the inherited parameters plus a back flag defaulting to 0.
 */
package com.didi.webx.entity

class ReqDataLink(
    var back: Int = 0
) : BaseParams() {
    override fun toString(): String {
        return "ReqDataLink(back=$back, ${super.toString()})"
    }
}
