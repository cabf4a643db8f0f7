package com.weltetor.web.core;

/**
 * The package under which the test pages name {@link com.weltetor.web.sdk.DiminaWebSDK}.
 */
public class DiminaWebSDK extends com.weltetor.web.sdk.DiminaWebSDK {
}
