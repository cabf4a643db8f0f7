/*
 * Formats tagged or untagged messages and forwards them to the FusionLogger set by setLogger.
 * Messages logged before a logger is set are dropped.
 */
package com.didi.onehybrid.util.log

object LogHelper {
    private var logger: FusionLogger? = null

    fun setLogger(fusionLogger: FusionLogger) {
        logger = fusionLogger
    }

    @JvmStatic
    fun logTagged(tag: String, message: String) {
        format(tag, message)
    }

    @JvmStatic
    fun log(message: String) {
        format("", message)
    }

    private fun format(tag: String, msg: String) {
        val stringBuilder = StringBuilder()
        // logTagged("A", "hi") yields "[ Fusion ] A : hi"; log leaves the tag empty.
        stringBuilder.append("[ Fusion ] ")
                .append(tag)
                .append(" : ")
                .append(msg)
        if (logger != null) {
            logger?.write(stringBuilder.toString())
        }
        stringBuilder.clear()
    }
}
