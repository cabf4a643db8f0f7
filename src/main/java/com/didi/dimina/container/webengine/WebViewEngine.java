package com.didi.dimina.container.webengine;

/**
 * A {@link WebEngine} that is an Android web view: the engine a host's factory creates for the
 * pages of a mini program.
 */
public interface WebViewEngine extends WebEngine {
}
