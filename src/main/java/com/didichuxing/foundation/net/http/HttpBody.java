/*
 * Builds request and response bodies from text, bytes, a file or an open stream. Each factory
 * returns an anonymous body whose type, length and content come from what it was given, and close
 * does nothing unless the body wraps a stream.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A request or response body held as bytes, a file or a stream.
 */
public abstract class HttpBody implements HttpEntity {

    /** The length in bytes; -1 when the body does not know it (a stream), unless it says. */
    @Override
    public long getContentLength() {
        return -1;
    }

    /**
     * A null type string parses to a null type, and the String overload then encodes the text as
     * UTF-8.
     */
    public static HttpBody newInstance(String type, String content) {
        return newInstance(MimeType.parse(type), content);
    }

    public static HttpBody newInstance(String type, byte[] content) {
        return newInstance(MimeType.parse(type), content);
    }

    public static HttpBody newInstance(MimeType type, String content) {
        // The text is encoded with the type's charset when it names a usable one, otherwise with
        // UTF-8, and null text gives an empty body. With text/plain;charset=us-ascii, an é becomes
        // the single byte '?'.
        Charset charset = type == null || type.getCharset() == null ? StandardCharsets.UTF_8 : type.getCharset();
        return newInstance(type, content == null ? new byte[0] : content.getBytes(charset));
    }

    public static HttpBody newInstance(final MimeType type, final byte[] content) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return type;
            }

            @Override
            public long getContentLength() {
                return content.length;
            }

            @Override
            public InputStream getContent() {
                // Each call opens a fresh stream over the same array, so the body can be read more
                // than once.
                return new ByteArrayInputStream(content);
            }
        };
    }

    public static HttpBody newInstance(final MimeType type, final File file) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return type;
            }

            @Override
            public long getContentLength() {
                // The length is read from the file at each call, and File.length gives 0 for a
                // missing file.
                return file.length();
            }

            @Override
            public InputStream getContent() throws IOException {
                // Each call opens a new FileInputStream that the caller must close.
                return new FileInputStream(file);
            }
        };
    }

    public static HttpBody newInstance(final MimeType type, final InputStream in, final long length) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return type;
            }

            @Override
            public long getContentLength() {
                return length;
            }

            @Override
            public InputStream getContent() {
                // Every call returns the same stream, so its bytes can be read only once; close
                // closes that stream.
                return in;
            }

            @Override
            public void close() throws IOException {
                in.close();
            }
        };
    }

    @Override
    public void close() throws IOException {
    }
}
