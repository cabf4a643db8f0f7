package com.didi.sdk.push;

/**
 * The push channel settings, as JSON: {"l":[{channel}, ...]} with the name, version, port, TLS
 * use and timeouts of each channel the client may load.
 */
public interface ISetting {

    String getSettings();
}
