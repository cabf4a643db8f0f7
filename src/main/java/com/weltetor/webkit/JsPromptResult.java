package com.weltetor.webkit;

/**
 * The answer to a page's prompt(): a text, or cancel.
 */
public abstract class JsPromptResult {

    public abstract void confirm(String result);

    public abstract void cancel();
}
