/*
 * Interface exposing a URL with its host, path, scheme and port. The port is a string.
 */
package com.didi.sdk.module;

/**
 * url 信息
 */
public interface UrlInfo {

    String getUrl();

    String getHost();

    String getPath();

    String getScheme();

    String getPort();
}
