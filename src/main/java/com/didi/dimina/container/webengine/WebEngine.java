package com.didi.dimina.container.webengine;

/**
 * The web view a mini program's pages render in, as the container drives it: it loads the page,
 * carries the user agent and follows the page's life.
 */
public interface WebEngine {

    void loadUrl(String url);

    String getUserAgentString();

    void setUserAgentString(String userAgent);

    boolean tryH5GoBack();

    void dmResume();

    void dmPause();

    void dmDestroy();
}
