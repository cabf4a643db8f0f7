/*
 * Passes every IConsoleMessage query straight to the wrapped message, so the text, line number,
 * level and source id come from it unchanged.
 */
package com.didi.onehybrid.api.wrapper

class ConsoleMessageWrapper(private val delegate: IConsoleMessage) : IConsoleMessage {
    override val originEntity: Any
        get() = delegate.originEntity

    override fun message(): String? = delegate.message()

    override fun lineNumber(): Int = delegate.lineNumber()

    override fun messageLevel(): MessageLevel = delegate.messageLevel()

    override fun sourceId(): String? = delegate.sourceId()
}
