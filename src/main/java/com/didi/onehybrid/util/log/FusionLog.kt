package com.didi.onehybrid.util.log

internal object FusionLog {

    /**
     * Stays null until init is called, so every log call before that is dropped without output.
     */
    private var fusionLogger: FusionLogger? = null

    /**
     * 初始化 外部日志
     */
    fun init(fusionLogger: FusionLogger) {
        this.fusionLogger = fusionLogger
    }

    /**
     * 日志打印
     *
     * @param tag 标签
     * @param message 打印信息
     */
    @JvmStatic
    fun log(tag: String = "", message: String = "") {
        logInternal(tag, message)
    }

    /**
     * 日志打印
     *
     * @param message 消息
     */
    @JvmStatic
    fun log(message: String = "") {
        logInternal("", message)
    }

    /**
     * 日志打印
     *
     * @param tag 标签
     * @param msg 消息
     */
    private fun logInternal(tag: String = "", msg: String = "") {
        val builder = StringBuilder()
        // Produces lines like "[ Fusion ] tag : msg", and the separator stays even when the tag is
        // empty.
        builder.append("[ Fusion ] ").append(tag).append(" : ").append(msg)
        fusionLogger?.write(builder.toString())
        builder.clear()
    }
}
