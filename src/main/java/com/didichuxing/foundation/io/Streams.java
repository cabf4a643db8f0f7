/*
 * Reads streams and readers to their end, and closes resources while ignoring close errors. The
 * byte readers leave their stream open, while readString closes its reader.
 */
package com.didichuxing.foundation.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers of the serializers.
 */
public final class Streams {
    private Streams() {
    }

    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is read in 8192-byte chunks until read returns -1, so a 20000-byte body takes
        // at least three reads, e.g. 8192, 8192 and 3616 bytes.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** All the bytes of in, leaving it open. */
    public static byte[] readFullyNoClose(InputStream in) throws IOException {
        return readFully(in);
    }

    public static String readFullyNoClose(InputStream in, Charset charset) throws IOException {
        // A null charset falls back to UTF-8.
        return new String(readFully(in), charset == null ? StandardCharsets.UTF_8 : charset);
    }

    /** All the text of reader, which is closed afterwards. */
    public static String readString(Reader reader) throws IOException {
        try {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
            return text.toString();
        } finally {
            // Closing in finally releases the reader even when a read throws.
            closeQuietly(reader);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Only an IOException from close is dropped; other exceptions still propagate.
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
