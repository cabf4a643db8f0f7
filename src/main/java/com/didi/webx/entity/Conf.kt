/*
 * Page configuration from a conversion response: target url, native flag and allowed channels.
 */
package com.didi.webx.entity

data class Conf(
    var url: String? = "", //url
    var native: String? = "", //原生混合页标识
    var entrance_channel: ArrayList<String>? = null // 界面可以被打通的渠道列表
)
