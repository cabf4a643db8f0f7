// Replacement for the didihttp client's FormBody: hands on to OkHttp's okhttp3.FormBody.
package didihttp;

import java.io.IOException;

import okio.BufferedSink;

public final class FormBody extends RequestBody {
    private final okhttp3.FormBody ok;

    private FormBody(okhttp3.FormBody ok) {
        this.ok = ok;
    }

    @Override
    public MediaType contentType() {
        return MediaType.of(ok.contentType());
    }

    @Override
    public long contentLength() {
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

    public static final class Builder {
        private final okhttp3.FormBody.Builder ok = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            ok.add(name, value);
            return this;
        }

        public Builder addEncoded(String name, String value) {
            ok.addEncoded(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(ok.build());
        }
    }
}
