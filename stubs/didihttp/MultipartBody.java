// Replacement for the didihttp client's MultipartBody: hands on to OkHttp's okhttp3.MultipartBody.
package didihttp;

import java.io.IOException;

import okio.BufferedSink;

public final class MultipartBody extends RequestBody {
    public static final MediaType FORM = MediaType.parse("multipart/form-data");

    private final okhttp3.MultipartBody ok;

    private MultipartBody(okhttp3.MultipartBody ok) {
        this.ok = ok;
    }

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

    public static final class Builder {
        private final okhttp3.MultipartBody.Builder ok = new okhttp3.MultipartBody.Builder();

        public Builder setType(MediaType type) {
            ok.setType(type.ok);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            ok.addFormDataPart(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            ok.addFormDataPart(name, filename, body.toOk());
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(ok.build());
        }
    }
}
