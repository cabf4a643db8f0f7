/*
 * Logging hooks for debug text and for each HTTP request and response with its body.
 */
package com.didi.payment.mpgs;

import java.net.HttpURLConnection;

interface Logger {

    void logDebug(String message);

    void logRequest(HttpURLConnection connection, String body);

    void logResponse(HttpURLConnection connection, String body);
}
