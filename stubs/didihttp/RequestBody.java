// Replacement for the didihttp client's RequestBody: hands on to OkHttp's okhttp3.RequestBody.
package didihttp;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;

public abstract class RequestBody {

    public abstract MediaType contentType();

    /** The number of bytes writeTo writes, or -1 if unknown. */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(MediaType contentType, String content) {
        return wrap(okhttp3.RequestBody.create(contentType == null ? null : contentType.ok, content));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return wrap(okhttp3.RequestBody.create(contentType == null ? null : contentType.ok, content));
    }

    public static RequestBody create(MediaType contentType, File file) {
        return wrap(okhttp3.RequestBody.create(contentType == null ? null : contentType.ok, file));
    }

    static RequestBody wrap(final okhttp3.RequestBody ok) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.of(ok.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return ok.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                ok.writeTo(sink);
            }

            @Override
            okhttp3.RequestBody toOk() {
                return ok;
            }
        };
    }

    /** The OkHttp body that writes this one. */
    okhttp3.RequestBody toOk() {
        final RequestBody self = this;
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                MediaType type = self.contentType();
                return type == null ? null : type.ok;
            }

            @Override
            public long contentLength() throws IOException {
                return self.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                self.writeTo(sink);
            }
        };
    }
}
