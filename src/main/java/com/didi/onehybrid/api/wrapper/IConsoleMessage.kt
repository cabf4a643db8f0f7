package com.didi.onehybrid.api.wrapper

/**
 * One console message of a page.
 */
interface IConsoleMessage : IOrigin {
    fun message(): String?
    fun lineNumber(): Int
    fun messageLevel(): MessageLevel
    fun sourceId(): String?
}

/**
 * Level of a console message.
 */
enum class MessageLevel {
    TIP, LOG, WARNING, ERROR, DEBUG
}
