/*
 * Holds process-wide mutable maps of shared request parameters and H5 parameters, plus one key
 * constant.
 */
package com.didi.unifylogin.base.net

/**
 * 通用参数
 */
object LoginCommonParam {
    /** 通用参数 */
    var param: Map<String, Any> = HashMap()
    /** H5参数 */
    var h5Param: Map<String, Map<String, String>> = HashMap()

    const val H5_FOUR_ELEMENT = "h5_four_element"

}
