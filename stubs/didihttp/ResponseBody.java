// Replacement for the didihttp client's ResponseBody: hands on to OkHttp's okhttp3.ResponseBody.
package didihttp;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;

public abstract class ResponseBody implements Closeable {

    public abstract MediaType contentType();

    /** The number of bytes, or -1 if unknown. */
    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    public final byte[] bytes() throws IOException {
        try (BufferedSource source = source()) {
            return source.readByteArray();
        }
    }

    /** The body as text, in the charset of its content type (UTF-8 if none). */
    public final String string() throws IOException {
        MediaType type = contentType();
        java.nio.charset.Charset charset = type == null ? null : type.ok.charset();
        try (BufferedSource source = source()) {
            return source.readString(charset != null ? charset : java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (IOException ignored) {
            // closing a response quietly, as OkHttp does
        }
    }

    static ResponseBody wrap(final okhttp3.ResponseBody ok) {
        if (ok == null) {
            return null;
        }
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return MediaType.of(ok.contentType());
            }

            @Override
            public long contentLength() {
                return ok.contentLength();
            }

            @Override
            public BufferedSource source() {
                return ok.source();
            }
        };
    }
}
