package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a request or a response: its type, length (-1 when unknown) and content.
 */
public interface HttpEntity extends Closeable {
    MimeType getContentType();

    long getContentLength();

    InputStream getContent() throws IOException;

    static HttpEntity create(MimeType type, byte[] content) {
        return HttpBody.newInstance(type, content);
    }
}
