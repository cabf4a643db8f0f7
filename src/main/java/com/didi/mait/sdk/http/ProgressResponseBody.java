/*
 * Type and length come from the wrapped body. source() wraps the wrapped body's source once in a
 * counting source that calls the listener on every read. The total reported is breakpointBytes
 * plus this body's length, so a resumed download reports progress over the whole file.
 */
package com.didi.mait.sdk.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that reports, as it is read, how many bytes of the whole file have arrived; a
 * download resumed at a breakpoint counts the bytes it already had.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        void onProgress(long totalLength, long allBytesRead);
    }

    private final ResponseBody body;
    private final long breakpointBytes;
    private final ProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, long breakpointBytes, ProgressListener listener) {
        this.body = body;
        this.breakpointBytes = breakpointBytes;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built lazily and cached, so every caller reads through one counting source and the count
        // never restarts.
        if (source == null) {
            source = Okio.buffer(counting(body.source()));
        }
        return source;
    }

    private Source counting(Source delegate) {
        return new ForwardingSource(delegate) {
            // Starts at breakpointBytes: with 400 bytes already saved and a 600-byte body, a first
            // 100-byte read reports (1000, 500).
            private long read = breakpointBytes;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                // The -1 at end of stream is not added, yet the listener is still told, repeating
                // the last count.
                if (n > 0) {
                    read += n;
                }
                if (listener != null) {
                    listener.onProgress(breakpointBytes + contentLength(), read);
                }
                return n;
            }
        };
    }
}
