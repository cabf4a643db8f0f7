// Replacement for the didihttp client: hands each call on to an OkHttp okhttp3.OkHttpClient.
package didihttp;

import okhttp3.OkHttpClient;

public class DidiHttpClient {
    private final OkHttpClient ok;

    public DidiHttpClient() {
        this(new OkHttpClient());
    }

    public DidiHttpClient(OkHttpClient ok) {
        this.ok = ok;
    }

    public Call newCall(Request request) {
        return new RealCall(ok.newCall(request.ok));
    }

    public Dispatcher dispatcher() {
        return new Dispatcher(ok.dispatcher());
    }
}
