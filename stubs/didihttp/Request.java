// Replacement for the didihttp client's Request: hands on to OkHttp's okhttp3.Request.
package didihttp;

public final class Request {
    final okhttp3.Request ok;

    Request(okhttp3.Request ok) {
        this.ok = ok;
    }

    public String url() {
        return ok.url().toString();
    }

    public String method() {
        return ok.method();
    }

    public Headers headers() {
        return new Headers(ok.headers());
    }

    public String header(String name) {
        return ok.header(name);
    }

    public Object tag() {
        return ok.tag();
    }

    public static class Builder {
        private final okhttp3.Request.Builder ok = new okhttp3.Request.Builder();

        public Builder url(String url) {
            ok.url(url);
            return this;
        }

        public Builder headers(Headers headers) {
            ok.headers(headers.ok);
            return this;
        }

        public Builder header(String name, String value) {
            ok.header(name, value);
            return this;
        }

        public Builder get() {
            ok.get();
            return this;
        }

        public Builder post(RequestBody body) {
            ok.post(body.toOk());
            return this;
        }

        public Builder put(RequestBody body) {
            ok.put(body.toOk());
            return this;
        }

        public Builder tag(Object tag) {
            ok.tag(tag);
            return this;
        }

        public Request build() {
            return new Request(ok.build());
        }
    }
}
