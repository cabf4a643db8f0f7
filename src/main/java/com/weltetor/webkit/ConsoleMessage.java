/*
 * Immutable holder of one console entry: its text, source id, line number and level, read back
 * through the accessors.
 */
package com.weltetor.webkit;

/**
 * A message that a page's script wrote to its console.
 */
public class ConsoleMessage {

    /**
     * WebView maps the system level to these constants by name with valueOf, so each name must
     * match one in android.webkit.ConsoleMessage.MessageLevel.
     */
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    private final MessageLevel level;
    private final String message;
    private final String sourceId;
    private final int lineNumber;

    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel level) {
        this.message = message;
        this.sourceId = sourceId;
        this.lineNumber = lineNumber;
        this.level = level;
    }

    public MessageLevel messageLevel() {
        return level;
    }

    public String message() {
        return message;
    }

    public String sourceId() {
        return sourceId;
    }

    public int lineNumber() {
        return lineNumber;
    }
}
