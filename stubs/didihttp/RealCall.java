// Replacement for the didihttp client's call: each one runs an OkHttp okhttp3.Call.
package didihttp;

import java.io.IOException;

final class RealCall implements Call {
    private final okhttp3.Call ok;

    RealCall(okhttp3.Call ok) {
        this.ok = ok;
    }

    @Override
    public Request request() {
        return new Request(ok.request());
    }

    @Override
    public Response execute() throws IOException {
        RequestNotice.getInstance().notify(ok.request());
        return new Response(ok.execute());
    }

    @Override
    public void enqueue(final Callback callback) {
        RequestNotice.getInstance().notify(ok.request());
        ok.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(RealCall.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(RealCall.this, new Response(response));
            }
        });
    }

    @Override
    public void cancel() {
        ok.cancel();
    }

    @Override
    public boolean isCanceled() {
        return ok.isCanceled();
    }
}
