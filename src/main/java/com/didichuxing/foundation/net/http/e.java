package com.didichuxing.foundation.net.http;

/**
 * Obfuscated twin of {@link HttpBody}: {@code a(type, content)} is newInstance.
 */
public interface e extends HttpEntity {

    static e a(String type, String content) {
        return HttpBody.newInstance(type, content);
    }
}
