package com.didi.onehybrid.util.log

/**
 *自定义logger接口
 */
interface FusionLogger {
    /**
     * log打印出的信息
     */
    fun write(msg: String)
}
