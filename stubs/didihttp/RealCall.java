// Replacement for the didihttp client's call: each one runs an OkHttp okhttp3.Call.
package didihttp;

import java.io.IOException;

final class RealCall implements Call {
    private final okhttp3.Call ok;

    RealCall(okhttp3.Call ok) {
        this.ok = ok;
    }

    /**
     * Gives a new wrapper on each call, not the Request passed to newCall; OkHttp returns that
     * same object.
     */
    @Override
    public Request request() {
        return new Request(ok.request());
    }

    @Override
    public Response execute() throws IOException {
        RequestNotice.getInstance().notify(ok.request());
        Response response = null;
        try {
            response = new Response(ok.execute());
            return response;
        } finally {
            report(response);
        }
    }

    @Override
    public void enqueue(final Callback callback) {
        RequestNotice.getInstance().notify(ok.request());
        ok.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                report(null);
                callback.onFailure(RealCall.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                Response result = new Response(response);
                report(result);
                callback.onResponse(RealCall.this, result);
            }
        });
    }

    /** Tells the statistical callbacks of NetConfig that the call has finished. */
    private void report(Response response) {
        StatisticalContext context = new StatisticalContext(request(), response);
        for (StatisticalCallback callback : didinet.NetConfig.getInstance().getStatisticalCallbacks()) {
            callback.onStatistical(context);
        }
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
