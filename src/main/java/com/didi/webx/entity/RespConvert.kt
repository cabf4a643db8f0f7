/*
 * Conversion response with a page conf and an untyped dist payload; toString also prints the base
 * fields.
 */
package com.didi.webx.entity

data class RespConvert(
    var conf: Conf? = null,
    var dist: Any? = null
) : BaseParams() {
    override fun toString(): String {
        return "RespConvert(conf=$conf, dist=$dist, ${super.toString()})"
    }
}
