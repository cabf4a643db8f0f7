// Replacement for the didihttp client's Response: hands on to OkHttp's okhttp3.Response.
package didihttp;

import java.io.Closeable;

public final class Response implements Closeable {
    private final okhttp3.Response ok;
    private final ResponseBody body;

    Response(okhttp3.Response ok) {
        this.ok = ok;
        this.body = ResponseBody.wrap(ok.body());
    }

    /**
     * Wraps anew on each call, where OkHttp returns its one stored Request.
     */
    public Request request() {
        return new Request(ok.request());
    }

    public int code() {
        return ok.code();
    }

    public boolean isSuccessful() {
        return ok.isSuccessful();
    }

    public String message() {
        return ok.message();
    }

    public Headers headers() {
        return new Headers(ok.headers());
    }

    public String header(String name) {
        return ok.header(name);
    }

    public ResponseBody body() {
        return body;
    }

    @Override
    public void close() {
        ok.close();
    }
}
