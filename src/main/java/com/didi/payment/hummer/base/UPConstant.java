/*
 * URI scheme name constants: http, https, file and assets.
 */
package com.didi.payment.hummer.base;

public interface UPConstant {

    interface Scheme {
        String HTTP = "http";
        String HTTPS = "https";
        String FILE = "file";
        String ASSETS = "assets";
    }
}
